/*
 * Reads magnetic stripe cards through a remote magnetic service obtained from SposManager's
 * service registry, and parses the raw read. The constructor binds only when SposManager reports
 * its service available. readCard, replaceStm32Version and ibeaconSet return null or -1 while the
 * binding is absent, and this class never rebinds later. getTrackData cuts one track out of the
 * bytes readCard returns, and decodeBankcardTrack2 splits a track 2 string into its fields.
 */
package com.dalrorel.sdk.imp;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dalrorel.sdk.debug.Alog;
import com.dalrorel.sdk.interfac.Magnetic;
import com.dalrorel.service.ISposService;
import com.dalrorel.service.magnetic.IMagneticService;

/**
 * 磁条卡
 *
 */
public class MagneticImp implements Magnetic, Handler.Callback {
	private static String TAG = "MagneticImp";	
	private SposManager mSposManager;
	private IMagneticService mMagneticService;
	
	public MagneticImp(SposManager parentImp){
		this.mSposManager = parentImp;
		if(mSposManager.checkSposService()){
			init();
		}
	}
	
	/**
	 * On a missing binder or a RemoteException, mMagneticService stays null and the error goes to
	 * SposManager; later readCard and ibeaconSet then return null and replaceStm32Version -1.
	 */
	private void init(){
		 Alog.d(TAG, "init");
		 ISposService spos = mSposManager.getISposService();
		 IBinder binder = null;
		try {
			binder = spos.getService(SposManager.MAGNETIC_SERVICE_NAME);
			if (binder != null) {
				mMagneticService = IMagneticService.Stub.asInterface(binder);
				new Handler(Looper.getMainLooper(), this);
			} else {
				mSposManager.sendErrorMsg(SposManager.ERROR_NOT_SUPPORT);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			mSposManager.sendErrorMsg(e.getMessage());
		}
		
	}
	
	@Override
	public byte[] readCard() {
		if(mMagneticService == null){
			return null;
		}
		try {
			// Returns whatever the service produced; a RemoteException is only printed and turns
			// into null.
			return mMagneticService.readCard();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}

	/**
	 * Returns 0 once the service took the file, -1 without the service or when the remote call threw.
	 */
	@Override
	public int replaceStm32Version(String fileName) {
		if(mMagneticService == null){
			return -1;
		}
		try {
			mMagneticService.replaceStm32Version(fileName);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	@Override
	public String ibeaconSet(String param) {
		if(mMagneticService == null){
			return null;
		}
		try {
			return mMagneticService.ibeaconSet(param);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getTrackData(byte[] data ,int number) {
		
		// Only tracks 1 to 3 are accepted; any other number returns null before data is touched.
		if(number>3 ||number<=0){
			return null;
		}
		// Tracks are found by a header such as "T2:"; for example data "T1:abc\r\nT2:123=456\r\n"
		// with number 2 yields "123=456".
		String trackHead = "T"+Integer.toString(number)+":";
		
		// Decodes with the platform default charset; data must not be null.
		String temp = new String(data);
		int i = temp.indexOf(trackHead);
		
		if(-1 == i){
			return null;
		}else{
			// Skips the three-character header, then cuts at the first CRLF; a track with no CRLF
			// after it gives null.
			temp = temp.substring(i+3);
			i = temp.indexOf("\r\n");
			if(-1 == i){
				return null;
			}else{
				temp = temp.substring(0,i);
			}
		}
		return temp;
	}

	@Override
	public BankcardTrack2 decodeBankcardTrack2(String trackData) {
		// Fields are filled left to right and parsing stops at the first missing piece, so a
		// malformed string yields an object with only its leading fields set; trackData must not
		// be null.
		BankcardTrack2 bankcardTrack2 = new BankcardTrack2();
				
		String trackdata = trackData;
		
		// Without the leading ';' the returned object has no field set.
		if( !trackdata.startsWith(";")){
			return bankcardTrack2;
		}
		
		trackdata = trackdata.substring(1);
		if(trackdata == null){
			return bankcardTrack2;
		}
		
		// Example: ";1234567890123456=2512101123?" gives Pan "1234567890123456", then Ed "2512",
		// Sc "101" and Ad "123".
		int i = trackdata.indexOf("=");
		if(-1 == i){
			return bankcardTrack2;
		}else{
			bankcardTrack2.setPan(trackdata.substring(0,i));
			trackdata = trackdata.substring(i+1);
		}
		
		
		if( trackdata == null || trackdata.length() < 4 ){
			return bankcardTrack2;
		}else{
			// Ed and Sc are fixed widths of 4 and 3 characters right after the '=' separator.
			bankcardTrack2.setEd(trackdata.substring(0,4));
			trackdata = trackdata.substring(4);
		}
		
		
		if(trackdata == null || trackdata.length() < 3){
			return bankcardTrack2;
		}else{
			bankcardTrack2.setSc(trackdata.substring(0,3));
			trackdata = trackdata.substring(3);
		}
		
		
		if(trackdata == null){
			return bankcardTrack2;
		}else{
			// Ad is everything up to the '?'; without a '?' Ad stays unset.
			i = trackdata.indexOf("?");
			if(-1 == i){
				return bankcardTrack2;
			}else{
				bankcardTrack2.setAd(trackdata.substring(0,i));
			}
		}
		
		return bankcardTrack2;
	}
	
	
	
}
