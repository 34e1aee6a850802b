package com.dalrorel.sdk.interfac;

import android.content.Context;

import com.dalrorel.sdk.exception.DeviceStatusException;

/**
 * 主类。
 * 
 */
public interface Spos {
	/**
	 * 释放Spos。
	 */
	void destroy();

	/**
	 * 初始化。
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            监听
	 */
	void init(Context context, OnInitListener listener);

	/**
	 * 设置初始化监听。
	 */
	void setOnInitListener(OnInitListener listener);

	/**
	 * 监听接口定义。
	 * 
	 * 
	 */
	interface OnInitListener {
		/**
		 * 初始化完成。
		 */
		void onInitOk();

		/**
		 * 初始化失败。
		 */
		void onError(String err);
	}

	/**
	 * 打开摄像组件。
	 */
	PhotoGraph openPhotograph() throws DeviceStatusException;

	/**
	 * 打开打印组件。
	 */
	Printer openPrinter() throws DeviceStatusException;

	/**
	 * 打开刷卡器组件。
	 */
	Magnetic openMagnetic() throws DeviceStatusException;
}
