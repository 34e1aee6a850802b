package com.dalrorel.sdk.interfac;

public interface PrinterBase {

	/**
	 * Event codes delivered to OnEventListener.onEvent; EVENT_OK is 3, so 0 means unknown rather
	 * than success.
	 */
	int EVENT_UNKNOW = 0;
	int EVENT_NO_PAPER = 1;
	int EVENT_PAPER_JAM = 2;
	int EVENT_OK = 3;
	int EVENT_HIGH_TEMP = 4;
	int EVENT_CONNECTED = 5; // 上电完成，连接成功。
	int EVENT_CONNECT_FAILD = 6; // 连接失败。

	/**
	 * 设置事件监听。
	 * 
	 * @param listener
	 */
	void setOnEventListener(OnEventListener listener);

	/**
	 * 所有打印回调。
	 * 
	 * 
	 */
	interface OnEventListener {
		/**
		 * 
		 * @param event
		 *            事件编号。
		 * @param msg
		 *            描述。
		 */
		void onEvent(int event, String msg);
	}

	/**
	 * 换行。
	 */
	void startNewLine();

	/**
	 * 打印二维码。
	 * 
	 * @param message
	 *            字符串。
	 * @param height
	 *            高度。
	 * @param gravity
	 *            对齐方式。
	 */
	void printQrCode(String message, int height, Gravity gravity);

	/**
	 * 打印图片
	 * 
	 * @param buff
	 *            图像2进制。
	 * @param gravity
	 *            对齐方式。
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	void printImage(byte[] buff, Gravity gravity, int width, int height);

	/**
	 * 切纸。
	 */
	void cutting();

	/**
	 * 走纸。
	 * 
	 * @param lines
	 *            行数。
	 */
	void feed(int lines);

	/**
	 * 复位打印机，将打印机设置到默认状态。
	 */
	void printReset();

	/**
	 * 字体对齐方式。
	 * 
	 */
	public enum Gravity {
		/**
		 * Shared by text, QR code and image printing for horizontal placement.
		 */
		LEFT, CENTER, RIGHT
	}

}
