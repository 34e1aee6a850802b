package com.dalrorel.sdk.interfac;

/**
 * 摄像头设备。
 * 
 */
public interface PhotoGraph {

	/**
	 * Result codes passed to OnResultListener.onResult; success is 1, not 0.
	 */
	int RESULT_OK = 1;
	int RESULT_ERR = 0;
	int RESULT_CANCEL = 2;

	/**
	 * 拍照。
	 * 
	 * @param sdcard
	 *            true 存SDcard
	 */
	void takePicture(boolean sdcard);

	/**
	 * 设置监听。
	 * 
	 * @param listener
	 */
	void setResultListener(OnResultListener listener);

	/**
	 * 选取图片。
	 * 
	 * @param fromSdcard
	 */
	void pickImage(boolean fromSdcard);

	interface OnResultListener {
		/**
		 * 回调方法。
		 * 
		 * @param resultCode
		 *            结果码，RESULT_OK成功
		 * @param image
		 *            图像
		 * @param file
		 *            图像路径
		 */
		void onResult(int resultCode, byte[] image, String file);
	}

}
