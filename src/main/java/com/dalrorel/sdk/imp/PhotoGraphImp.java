/*
 * Asks a remote photo service to take or pick a picture and relays its results. A callback stub is
 * registered with the service at bind time. Each onResult arrives on a binder thread, goes
 * straight to the optional OnResultListener and is also posted to a main-looper Handler that only
 * logs it. takePicture and pickImage rebind through checkSelf when the service proxy is missing or
 * its binder has died.
 */
package com.dalrorel.sdk.imp;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dalrorel.sdk.debug.Alog;
import com.dalrorel.sdk.interfac.PhotoGraph;
import com.dalrorel.service.ISposService;
import com.dalrorel.service.photo.IPhotoGraph;
import com.dalrorel.service.photo.IPhotoGraphCallBack;

/**
 * 
 * 照片辨别
 *
 */
public class PhotoGraphImp implements PhotoGraph,Handler.Callback{
	private static String TAG = "PhotoGraphImp";	
	private SposManager mSposManager;
	private IPhotoGraph mIPhotoGraph;
	/**
	 * One stub instance is kept, so every rebind registers the same callback object with the
	 * service.
	 */
	private IPhotoGraphCallbackImpl mIPhotoGraphCallBack = new IPhotoGraphCallbackImpl();
	class IPhotoGraphCallbackImpl extends IPhotoGraphCallBack.Stub {

		@Override
		public void onResult(int respCode, String resultString)
				throws RemoteException {
			Alog.d(TAG,  "IPhotoCallbackImpl===onResult");
			if(mOnResultListener != null){
				// The listener gets the result text twice, once as its default-charset bytes and
				// once as the string.
				mOnResultListener.onResult(respCode, resultString.getBytes(), resultString);
			}
			// obtainMessage puts respCode in what and the text in obj, which handleMessage logs on
			// the main thread.
			mHandler.sendMessage(mHandler.obtainMessage(respCode, resultString));
		}
	}
	
	private Handler mHandler;
	private OnResultListener mOnResultListener;
	
	public PhotoGraphImp(SposManager parentImp){
		this.mSposManager = parentImp;
		if(mSposManager.checkSposService()){
			init();
		}
	}
	
	private void init(){
		ISposService spos = mSposManager.getISposService();
		IBinder binder = null;
		try {
			binder = spos.getService(SposManager.PHOTOGRAPH_SERVICE_NAME);
			if(binder != null){
				mIPhotoGraph = IPhotoGraph.Stub.asInterface(binder);
				mHandler = new Handler(Looper.getMainLooper(), this);			
				// The Handler is created before the callback is registered, so onResult never
				// finds mHandler unset.
				mIPhotoGraph.setCallBack(mIPhotoGraphCallBack);
			}else{
				mSposManager.sendErrorMsg(SposManager.ERROR_NOT_SUPPORT);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			mSposManager.sendErrorMsg(e.getMessage());
		}
	}
	
	@Override
	public void takePicture(boolean sdcard) {
		Alog.d(TAG,  "takePicture");
		if (!mSposManager.checkSposService() || mSposManager == null) {
			return;
		}
		try {
			checkSelf();
			if(mIPhotoGraph == null){
				return;
			}
			mIPhotoGraph.takePicture(sdcard);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setResultListener(OnResultListener listener){
		Alog.d(TAG,  "setResultListener");
		mOnResultListener = listener;
	}

	@Override
	public void pickImage(boolean fromSdcard) {
		Alog.d(TAG,  "pickImage");
		if(!mSposManager.checkSposService() || mSposManager == null){
			return;
		}
		try {
			checkSelf();
			if(mIPhotoGraph == null){
				return;
			}
			mIPhotoGraph.pickPicture(fromSdcard);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler's own handleMessage run as well.
		Alog.d(TAG,  msg.what+"", (String)msg.obj);
		return false;
	}
	
	/**
	 * Rebinds when the proxy is null or its binder has died; init can leave it null again, which
	 * callers check afterwards.
	 */
	private void checkSelf() {
		if(mIPhotoGraph == null || (mIPhotoGraph != null && !mIPhotoGraph.asBinder().isBinderAlive())){
			mIPhotoGraph = null;
			init();
		}
	}
	
}
