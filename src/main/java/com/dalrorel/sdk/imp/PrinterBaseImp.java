/*
 * Shared client for a remote print service: subclasses name the service, and this class binds to
 * it, sends print commands and turns failures and service events into listener calls. Binding
 * happens in the constructor when SposManager's service is available, and again through checkSelf
 * whenever the proxy is null or its binder has died. Events, whether from the remote
 * IEventCallBack or from local errors, go through sendEventMsg to a main-looper Handler, and
 * handleMessage hands them to the OnEventListener on that thread. destory disconnects and drops
 * the proxy.
 */
package com.dalrorel.sdk.imp;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dalrorel.sdk.debug.Alog;
import com.dalrorel.sdk.exception.DeviceStatusException;
import com.dalrorel.sdk.interfac.Initializer;
import com.dalrorel.sdk.interfac.PrinterBase;
import com.dalrorel.service.ISposService;
import com.dalrorel.service.printer.IEventCallBack;
import com.dalrorel.service.printer.IPrintService;

/**
 * 
 * 打印机基础实现类
 *
 */
public abstract class PrinterBaseImp implements Initializer, Handler.Callback,PrinterBase {

	public static String TAG = "PrinterBaseImp";
	SposManager mSposManager;
	private OnEventListener mOnEventListener;

	/**
	 * One stub instance is kept, so every registration, including those after rebinds, hands the
	 * service the same callback.
	 */
	private IEventCallbackImpl mIEventCallbackImpl = new IEventCallbackImpl();
	
	/**
	 * Stays null until a bind succeeds; until then sendEventMsg drops every event.
	 */
	private Handler mHandler = null;
	
	IPrintService mIPrintService;
	class IEventCallbackImpl extends IEventCallBack.Stub {

		@Override
		public void onEvent(int respCode, String msg) throws RemoteException {
			Alog.d(TAG, " onEvent()");
			// Runs on a binder thread, so the event is handed to the main thread through the
			// Handler.
			sendEventMsg(respCode, msg);			
		}
	}

	protected PrinterBaseImp(SposManager parent)
			throws DeviceStatusException {
		this.mSposManager = parent;
		if (mSposManager.checkSposService()) {
			init();
		}

	}

	/**
	 * Called from init, which runs inside the base constructor, so an override must not rely on
	 * subclass instance fields.
	 */
	protected abstract String getServiceName();
	
	private void init() throws DeviceStatusException {
		Alog.d(TAG, " init()");

		ISposService spos = mSposManager.getISposService();
		IBinder binder = null;
		try {
			binder = spos.getService(getServiceName());
			if (binder != null) {
				mIPrintService = IPrintService.Stub.asInterface(binder);
				if (mIPrintService != null) {
					// connect registers this app's package name; destory sends the same name to
					// disconnect.
					mIPrintService.connect(mSposManager.getPkgName());
				}
				mHandler = new Handler(Looper.getMainLooper(), this);
				// Without a listener the callback is not registered here; setOnEventListener
				// registers it when a listener arrives.
				if (mOnEventListener != null) {
					mIPrintService.setEventCallback(mIEventCallbackImpl);
				}
			}else {
				mSposManager.sendErrorMsg(SposManager.ERROR_NOT_SUPPORT);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			mSposManager.sendErrorMsg(e.getMessage());
		}

	}

	@Override
	public void setOnEventListener(OnEventListener onEventListener) {
		Alog.d(TAG, " setOnEventListener()");
		mOnEventListener = onEventListener;
		// A rebind in checkSelf registers the callback again once a listener is set.
		checkSelf();
		if (mIPrintService == null) {
			return;
		}
		try {
			mIPrintService.setEventCallback(mIEventCallbackImpl);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startNewLine() {
		Alog.d(TAG, " startNewLine()");
		mSposManager.checkSposService();

		checkSelf();
		if (mIPrintService == null) {
			return;
		}
		try {
			mIPrintService.startNewLine();
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数startNewLine异常！ " + e.getMessage());
		}
	}

	@Override
	public void printQrCode(String data, int qrCodeSize, Gravity gravity) {
		Alog.d(TAG, " printQrCode()");
		if (data == null) {
			sendEventMsg(EVENT_UNKNOW, "打印内容为空！ ");
			return;
		}
		// Since a null proxy returns here, the checkSelf below only rebinds a binder that has
		// died.
		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return;
		}

		try {

			checkSelf();
			if (mIPrintService == null) {
				return;
			}
			// Gravity is sent as its ordinal, so reordering the enum constants changes the value
			// the service receives.
			mIPrintService.printQrCode(data, qrCodeSize, gravity.ordinal());
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数printQrCode异常！ " + e.getMessage());
		}
	}

	@Override
	public void printImage(byte[] image, Gravity gravity, int reWidth,
			int reHeight) {
		Alog.d(TAG, " printImage()");
		if (image == null) {
			sendEventMsg(EVENT_UNKNOW, "打印内容为空！ ");
			return;
		}
		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return;
		}

		try {
			checkSelf();
			mIPrintService
					.printImage(image, gravity.ordinal(), reWidth, reHeight);
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数printImage异常！ " + e.getMessage());
		}
	}

	public void cutting() {
		Alog.d(TAG, " cutting()");

		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return;
		}
		try {
			checkSelf();
			if (mIPrintService == null) {
				return;
			}
			mIPrintService.cutting();
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数cutting异常！ " + e.getMessage());
		}

	}

	@Override
	public void feed(int steps) {
		Alog.d(TAG, " feed()");

		// Zero or negative steps are ignored without any event.
		if (steps <= 0) {
			return;
		}
		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return;
		}
		try {
			checkSelf();
			if (mIPrintService == null) {
				return;
			}
			mIPrintService.feed(steps);
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数feed异常！ " + e.getMessage());
		}

	}

	@Override
	public void printReset() {
		Alog.d(TAG, " printReset()");

		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return;
		}
		try {
			checkSelf();
			if (mIPrintService == null) {
				return;
			}
			mIPrintService.printReset();
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数printReset异常！ " + e.getMessage());
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the event code and obj the text, as packed by sendEventMsg.
		if (mOnEventListener != null) {
			mOnEventListener.onEvent(msg.arg1, (String) msg.obj);
		}
		return false;
	}
	/**
	 * Posts rather than calls the listener, so events reach it on the main thread even when raised
	 * from a binder thread.
	 */
	void sendEventMsg(int code, String what) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = code;
			msg.obj = what;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void destory() {
		if (mIPrintService != null) {
			try {
				mIPrintService.disconnect(mSposManager.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// After this, methods that test the proxy before checkSelf return early, while
		// startNewLine, setOnEventListener and writeData rebind through checkSelf.
		mIPrintService = null;
	}

	protected void checkSelf() {
		// init may fail and leave the proxy null, so callers check it again afterwards.
		if (mIPrintService == null	|| (mIPrintService != null && !mIPrintService.asBinder().isBinderAlive())) {
			mIPrintService = null;
			init();
		}
	}
}
