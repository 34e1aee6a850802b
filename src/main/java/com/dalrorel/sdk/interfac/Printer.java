package com.dalrorel.sdk.interfac;

/**
 * 打印机类。
 * 
 */
public interface Printer extends PrinterBase {
	/**
	 * 黑标打印。
	 */
	void goBlackLabel();

	/**
	 * 写数据到打印机。
	 * 
	 * @param tlvData
	 *            流数据。
	 * @param len
	 *            长度。
	 */
	void writeData(byte[] tlvData, int len);

	/**
	 * 读取数据。
	 * 
	 * @param readData
	 *            读取的byte数组。
	 * @param timeOut
	 *            超时时间。
	 * @return 读取到的长度。
	 */
	int readData(byte[] readData, int timeOut);

	/**
	 * 打印字体
	 * 
	 * @param text
	 *            要打印的内容。
	 * @param fontFamily
	 *            字体族。
	 * @param textSize
	 *            字号，四种固定大小。
	 * @param fontStyle
	 *            字体样式。
	 * @param gravity
	 *            字体对齐方式。
	 */
	void printText(String text, Printer.FontFamily fontFamily,
			Printer.FontSize textSize, Printer.FontStyle fontStyle,
			Printer.Gravity gravity);

	/**
	 * 字号。
	 * 
	 */
	public enum FontSize {
		/**
		 * Four fixed sizes; printText accepts only these values, not arbitrary point sizes.
		 */
		SMALL, MEDIUM, LARGE, EXTRALARGE
	}

	/**
	 * 字体族。
	 * 
	 */
	public enum FontFamily {
		SONG, HEI, KAI
	}

	/**
	 * 字体样式。
	 * 
	 */
	public enum FontStyle {
		/**
		 * Stray semicolon after the enum body is a legal empty declaration.
		 */
		NORMAL, ITALIC, OBLIQUE, INHERIT
	};
}
