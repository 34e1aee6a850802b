package com.dalrorel.sdk.debug;

import android.util.Log;

/**
 * @className Alog
 * @description log 说明类
 */
public class Alog {
	/** 是否开启debug模式 */
	private static boolean debugFlag = true;

	/**
	 * 是否开启debug模式
	 * 
	 * @param flag
	 *            : boolean
	 * @return : void
	 */
	public static void setDebugMode(boolean flag) {
		// Global switch shared by every caller in the process; when false, all e/d/i/w methods
		// below become no-ops, including error logs.
		debugFlag = flag;
	}

	/** ******E****** */
	/**
	 * log.E
	 * 
	 * @param tag
	 *            : String
	 * @param msg
	 *            : String
	 * @return : void
	 */
	public static void e(String tag, String msg) {
		// Every message is prefixed with "--------" so SDK lines stand out in logcat; tag and
		// message go to Log unchanged otherwise.
		if (debugFlag)
			Log.e(tag, "--------" + msg);
	}

	/**
	 * log.E
	 * 
	 * @param tag
	 *            : String
	 * @param key
	 *            : String
	 * @param value
	 *            : String
	 * @return : void
	 */
	public static void e(String tag, String key, String value) {
		// Key/value form logs as "--------key:=====value"; a null key or value is printed as the
		// text "null" by string concatenation.
		if (debugFlag)
			Log.e(tag, "--------" + key + ":=====" + value);
	}

	/** ******D****** */
	/**
	 * log.d
	 * 
	 * @param tag
	 *            : String
	 * @param msg
	 *            : String
	 * @return : void
	 */
	public static void d(String tag, String msg) {
		// Gated by debugFlag like every other level, so debug output vanishes entirely once
		// setDebugMode(false) is called.
		if (debugFlag)
			Log.d(tag, "--------" + msg);
	}

	/**
	 * log.d
	 * 
	 * @param tag
	 *            : String
	 * @param key
	 *            : String
	 * @param value
	 *            : String
	 * @return : void
	 */
	public static void d(String tag, String key, String value) {
		if (debugFlag)
			Log.d(tag, "--------" + key + ":=====" + value);
	}

	/** ******I****** */
	/**
	 * log.i
	 * 
	 * @param tag
	 *            : String
	 * @param msg
	 *            : String
	 * @return : void
	 */
	public static void i(String tag, String msg) {
		if (debugFlag)
			Log.i(tag, "--------" + msg);
	}

	/**
	 * log.i
	 * 
	 * @param tag
	 *            : String
	 * @param key
	 *            : String
	 * @param value
	 *            : String
	 * @return : void
	 */
	public static void i(String tag, String key, String value) {
		if (debugFlag)
			Log.i(tag, "--------" + key + ":=====" + value);
	}

	/** ******W****** */
	/**
	 * log.w
	 * 
	 * @param tag
	 *            : String
	 * @param msg
	 *            : String
	 * @return : void
	 */
	public static void w(String tag, String msg) {
		if (debugFlag)
			Log.w(tag, "--------" + msg);
	}

	/**
	 * log.w
	 * 
	 * @param tag
	 *            : String
	 * @param key
	 *            : String
	 * @param value
	 *            : String
	 * @return : void
	 */
	public static void w(String tag, String key, String value) {
		if (debugFlag)
			Log.w(tag, "--------" + key + ":=====" + value);
	}
}
