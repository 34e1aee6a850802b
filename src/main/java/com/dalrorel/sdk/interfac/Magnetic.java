package com.dalrorel.sdk.interfac;

/**
 * 刷卡器的接口。
 *
 */
public interface Magnetic {

	/**
	 * 获取刷卡返回数据。
	 * 
	 * @return byte[]
	 */
	byte[] readCard();

	/**
	 * 获取track数据。
	 * 
	 * @param data
	 * @param trackNum
	 * @return
	 */
	String getTrackData(byte[] data, int trackNum);

	/**
	 * 银行卡信息解析。
	 * 
	 * @param track2date
	 * @return
	 */
	BankcardTrack2 decodeBankcardTrack2(String track2date);

	/**
	 * 替换Stm32的版本。
	 * 
	 * @param path
	 * @return
	 */
	int replaceStm32Version(String path);

	/**
	 * iBeacon设置。
	 * 
	 * @param command
	 * @return
	 */
	String ibeaconSet(String command);

	/**
	 * Plain holder for parsed track 2 fields; every field is null until its setter is called.
	 */
	class BankcardTrack2 {
		private String pan;
		private String ed;
		private String sc;
		private String ad;

		public String getPan() {
			return pan;
		}

		public void setPan(String pan) {
			this.pan = pan;
		}

		public String getEd() {
			return ed;
		}

		public void setEd(String ed) {
			this.ed = ed;
		}

		public String getSc() {
			return sc;
		}

		public void setSc(String sc) {
			this.sc = sc;
		}

		public String getAd() {
			return ad;
		}

		public void setAd(String ad) {
			this.ad = ad;
		}

	}

}
