/*
 * Printer client bound to the print service name. It adds text printing, black-label positioning
 * and raw data write and read on top of the binding and event handling it inherits from
 * PrinterBaseImp. Remote failures in these commands become EVENT_UNKNOW events through
 * sendEventMsg.
 */
package com.dalrorel.sdk.imp;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.dalrorel.sdk.debug.Alog;
import com.dalrorel.sdk.exception.DeviceStatusException;
import com.dalrorel.sdk.interfac.Printer;
import com.dalrorel.sdk.interfac.PrinterBase;

/**
 * @className PrinterImp
 * @Description 打印机实现类
 */
public class PrinterImp extends PrinterBaseImp implements Printer {

	public static String TAG2 = "PrinterImp";

	/**
	 * The base constructor binds immediately when SposManager's service is available.
	 */
	protected PrinterImp(SposManager parent) throws DeviceStatusException {
		super(parent);
	}

	public void printText(String data, FontFamily fontFamily, FontSize textSize, FontStyle fontStyle, PrinterBase.Gravity gravity) {
		Alog.e(TAG2, "printText ===" + data);
		if (data == null) {
			sendEventMsg(EVENT_UNKNOW, "打印内容为空！ ");
			return;
		}
		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return;
		}
		try {
			checkSelf();
			// Font family, size, style and gravity go to the service as enum ordinals, so their
			// declaration order is the value sent.
			mIPrintService.printText(data, fontFamily.ordinal(), textSize.ordinal(), fontStyle.ordinal(),
					gravity.ordinal());
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数printText异常！ " + e.getMessage());
		}
	}

	public void goBlackLabel() {
		Alog.e(TAG2, "goBlackLabel()");
		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return;
		}
		try {
			checkSelf();
			if (mIPrintService == null) {
				return;
			}
			mIPrintService.goBlackLabel();
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数goBlackLabel异常！ " + e.getMessage());
		}
	}

	@Override
	public void writeData(byte[] data, int length) {
		Alog.e(TAG2, "writeData()");
		// The availability result is ignored; checkSelf runs first, so this call also rebinds a
		// null proxy.
		mSposManager.checkSposService();

		checkSelf();
		if (mIPrintService == null) {
			return;
		}
		try {
			mIPrintService.writeData(data, length);
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数writeData异常！ " + e.getMessage());
		}
	}

	@Override
	public int readData(byte[] returndata, int timeOut) {
		Alog.e(TAG2, "readData()");
		// Returns 0 when the service is unavailable or the remote call fails, otherwise the length
		// the service returns for returndata.
		int length = 0;
		if (!mSposManager.checkSposService() || mIPrintService == null) {
			return length;
		}
		try {
			checkSelf();
			if (mIPrintService == null) {
				return length;
			}
			length = mIPrintService.readData(returndata, timeOut);
		} catch (DeadObjectException e1) {
			e1.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "服务异常，请稍后调用！ " + e1.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			sendEventMsg(EVENT_UNKNOW, "调用函数readData异常！ " + e.getMessage());
		}
		return length;
	}

	@Override
	protected String getServiceName() {
		// Selects which registry entry init binds to for this printer.
		return SposManager.PRINT_SERVICE_NAME;
	}
}
