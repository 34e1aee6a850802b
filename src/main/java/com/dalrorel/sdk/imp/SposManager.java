/*
 * Binds the app to a remote service through an action intent, keeps the returned proxy and a
 * three-value connection state, and hands out lazily created magnetic, photograph and printer
 * objects that each receive this manager. init starts a bind only while disconnected;
 * onServiceConnected registers a death recipient, stores the proxy and calls onInitOk. Binder
 * death and checkSposService both rebind by calling init again with the stored context and
 * listener. Errors are posted to a main-looper handler, so onError runs on the main thread.
 */
package com.dalrorel.sdk.imp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.dalrorel.sdk.debug.Alog;
import com.dalrorel.sdk.exception.DeviceStatusException;
import com.dalrorel.sdk.interfac.Initializer;
import com.dalrorel.sdk.interfac.Magnetic;
import com.dalrorel.sdk.interfac.PhotoGraph;
import com.dalrorel.sdk.interfac.Printer;
import com.dalrorel.sdk.interfac.Spos;
import com.dalrorel.service.ISposService;

/**
 * Implements Handler.Callback so that handleMessage, run on the main looper, forwards error
 * strings to the current init listener.
 */
public class SposManager implements Spos, Handler.Callback {

    private static String TAG = "SposManager";
    private Handler mHandler = null;
    private OnInitListener mOnInitListener = null;
    private static SposManager instance = null;
    private Context mContext;
    private String pkgName;
    static final int STATE_DISCONNECTED = 0;
    static final int STATE_CONNECTTING = 1;
    static final int STATE_CONNECTED = 2;
    /**
     * Moves from disconnected to connecting in init, to connected in onServiceConnected, and back
     * to disconnected on destroy, on binder death or before a rebind.
     */
    private int state = STATE_DISCONNECTED;

    public static String ERROR_CONTEXT = "context不能为空，请传入正确的context";
    public static String ERROR_NOT_SUPPORT = "不支持此能力！";

    public static final String PHOTOGRAPH_SERVICE_NAME = "photo_service";
    public static final String PRINT_SERVICE_NAME = "print_service";
    public static final String MAGNETIC_SERVICE_NAME = "magnetic_service";
    /**
     * Non-null only after onServiceConnected; isInit reports exactly this.
     */
    private ISposService mISposService;
    private PhotoGraph mPhotoGraph;

    /**
     * Held as Initializer so destroy can call destory on it; openPrinter casts it back to Printer.
     */
    private Initializer mPrinterImpl;

    private Magnetic mMagnetic;

    private SposManager() {
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public final static SposManager getInstance() {
        if (instance == null)
            instance = new SposManager();
        return instance;

    }

    public static final boolean IsSposDevice() {
        return true;
    }

    protected ISposService getISposService() {
        return mISposService;
    }

    public boolean isInit() {
        if (mISposService != null) {
            return true;
        }
        return false;
    }

    /**
     * 检查服务是否已绑定，未绑定时重新绑定。
     */
    protected boolean checkSposService() {
        Alog.e(TAG, "checkSposService!");
        if (!isInit()) {
            // 重新bind Service。
            Alog.e(TAG, "to init!");
            state = STATE_DISCONNECTED;
            // Rebinds with the context and listener from the last init; isInit is true only once
            // onServiceConnected has stored the proxy.
            init(mContext, mOnInitListener);
            return isInit();
        }
        return true;
    }

    /**
     * 回调错误。
     *
     * @param errorString
     */
    protected void sendErrorMsg(String errorString) {
        // The string travels as the message obj; handleMessage casts it back to String.
        mHandler.sendMessage(mHandler.obtainMessage(0, errorString));
    }

    protected String getPkgName() {
        return pkgName;
    }

    /**
     * Registered on each new binder in onServiceConnected; it resets state first so that init
     * really binds again.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {

        /**
         * binder 死亡，重新绑定service
         */
        @Override
        public void binderDied() {
            Alog.e(TAG, "binderDied!restart bind Service!");
            state = STATE_DISCONNECTED;
            init(mContext, mOnInitListener);
        }
    };
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Alog.e(TAG, "onServiceConnected!");
            try {
                // A failed link is only logged; the proxy is still stored and onInitOk still
                // fires.
                service.linkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mISposService = ISposService.Stub.asInterface(service);
            state = mISposService != null ? STATE_CONNECTED : STATE_DISCONNECTED;
            // Called regardless of which state was just set.
            if (mOnInitListener != null)
                mOnInitListener.onInitOk();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Alog.e(TAG, "onServiceDisconnected!");
            // Drops the cached component objects but leaves state and mISposService unchanged.
            innerDestroy();
        }

    };

    @Override
    public boolean handleMessage(Message msg) {
        if (mOnInitListener != null) {
            mOnInitListener.onError((String) msg.obj);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void init(Context mContext, OnInitListener mOnInitListener) {
        Alog.d(TAG, "SposManager init!");
        // The listener is stored before the null check so the context error can still reach it
        // through sendErrorMsg.
        this.mOnInitListener = mOnInitListener;
        if (mContext == null) {
            sendErrorMsg(ERROR_CONTEXT);
            return;
        }
        this.mContext = mContext;
        pkgName = mContext.getPackageName();
        Alog.w(TAG, "this.pkgName" + pkgName);
        try {
            // While connecting or connected, a repeat call only updates the context, package name
            // and listener.
            if (state == STATE_DISCONNECTED) {
                Alog.d(TAG, "bindService init!");
                Intent it = new Intent("com.dalrorel.service.SposService");
                it.setPackage("com.dalrorel.service");
                mContext.bindService(it, mConnection, Context.BIND_AUTO_CREATE);
                state = STATE_CONNECTTING;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // If bindService throws, state stays disconnected and the exception message goes to
            // onError.
            sendErrorMsg(e.getMessage());
        }
    }

    @Override
    public void destroy() {
        Alog.e(TAG, "SposManager destroy!");
        if (mPrinterImpl != null) {
            // Only the printer gets a release call; the photograph and magnetic objects are simply
            // dropped by innerDestroy.
            mPrinterImpl.destory();
        }
        try {
            // A bind still pending in the connecting state is unbound too, so it can't connect
            // after destroy.
            if (state != STATE_DISCONNECTED) {
                mContext.unbindService(mConnection);
                // The proxy can still be null when destroy runs during the connecting state.
                if (mISposService != null)
                    mISposService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        innerDestroy();
        // Reset last, so a later init binds again.
        state = STATE_DISCONNECTED;
    }

    /**
     * 内部的销毁。
     */
    private void innerDestroy() {
        mPhotoGraph = null;
        mPrinterImpl = null;
        mMagnetic = null;
    }

    @Override
    public void setOnInitListener(OnInitListener mOnInitListener) {
        // Replaces the listener used by handleMessage, onServiceConnected and later rebinds.
        this.mOnInitListener = mOnInitListener;
    }

    @Override
    public Magnetic openMagnetic() throws DeviceStatusException {
        Alog.d(TAG, "openMagnetic!");
        // Returns the same object on repeat calls until innerDestroy clears it.
        if (mMagnetic == null)
            mMagnetic = new MagneticImp(this);
        return mMagnetic;
    }

    @Override
    public PhotoGraph openPhotograph() throws DeviceStatusException {
        Alog.d(TAG, "openPhotograph!");
        if (mPhotoGraph == null)
            mPhotoGraph = new PhotoGraphImp(this);
        return mPhotoGraph;
    }

    @Override
    public Printer openPrinter() throws DeviceStatusException {
        Alog.d(TAG, "openPrinter!");
        if (mPrinterImpl == null) {
            Alog.d(TAG, "start openPrinter!");
            mPrinterImpl = new PrinterImp(this);
        }
        // The field is only ever assigned a PrinterImp here, so this cast relies on PrinterImp
        // implementing Printer.
        return (Printer) mPrinterImpl;
    }

}
