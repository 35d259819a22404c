/*
 * Single shared entry point for phone calls: call() runs three checks in order, a non-empty
 * number, a telephony-capable device and no call in progress, then dials, or else shows a toast
 * naming the first check that failed. Checks use TelephonyManager, plus the hidden ITelephony
 * binder reached by reflection for the call state. It also holds a PhoneService, PhoneServiceImpl
 * by default, and two pieces of request state, phoneRequest and callInfo, read and written through
 * synchronized accessors.
 */
package com.brirevan.watch.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.brirevan.watch.common.util.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneController {
	private PhoneService phoneService;
	private static PhoneController phoneController;

	//正在请求拨打状态,用于请求状态反馈前
	private volatile boolean phoneRequest;

	//取消请求时请求结果还未反馈而保存的当前请求的通话信息
	private Call callInfo;

	private PhoneController() {
		phoneRequest = false;
		phoneService = new PhoneServiceImpl();
	}

	/**
	 * Created lazily on first use; the second null check inside the lock stops two threads that
	 * both passed the first check from each building an instance.
	 */
	public static PhoneController getInstance() {
		if (phoneController == null) {
			synchronized (PhoneController.class) {
				if (phoneController == null) {
					phoneController = new PhoneController();
				}
			}
		}
		return phoneController;
	}

	/**
	 * 检测设备是否支持拨打电话
	 *
	 * @param activity {@link Activity}
	 * @return true: 支持; false: 不支持
	 */
	public boolean supportCall(Activity activity) {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// PHONE_TYPE_NONE means the device has no voice radio.
		return telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * 通过ITelephony判断本机是处于闲置或通话状态
	 *
	 * @return true; 通话, false; 闲置.
	 */
	public boolean isOnCalling() {
		boolean isOnCall = false;
		try {
			// Gets the telephony binder from the hidden ServiceManager.getService through
			// reflection and wraps it as ITelephony; any reflective or remote failure is printed
			// and the method reports idle, so call() goes on to dial.
			Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			IBinder binder = (IBinder) method.invoke(null, new Object[]{Context.TELEPHONY_SERVICE});
			ITelephony telephony = ITelephony.Stub.asInterface(binder);
			if (telephony != null) {
				isOnCall = telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return isOnCall;
	}

	/**
	 * 获取本机电话号码
	 *
	 * @return 本机电话号码
	 */
	public String getLocalPhoneNumber(Activity activity) {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony.getLine1Number();
	}

	/**
	 * 拨打电话
	 *
	 * @param phoneNum 电话号码
	 */
	public void call(Activity activity, String phoneNum) {
		//号码检验
		if (phoneNum != null && !phoneNum.equals("")) {
			//手机设备可用
			if (supportCall(activity)) {
				//非通话状态
				if (!isOnCalling()) {
					//开始拨打电话
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));

					// ACTION_CALL dials at once without the dialer's confirmation and needs the
					// CALL_PHONE permission.
					activity.startActivity(intent);
				} else {
					ToastUtil.showToast("您正在通话中,无法重复拨打电话");
				}
			} else {
				ToastUtil.showToast("您的设备不支持电话功能,请使用手机设备并保证SIM卡正常使用");
			}
		} else {
			// A null number and an empty string both end here.
			ToastUtil.showToast("未检测到手表号码,您可在宝贝资料中手动输入");
		}
	}

	/*getter and setter*/

	public synchronized boolean isPhoneRequest() {
		return phoneRequest;
	}

	/**
	 * The field is volatile and is also read and written under the instance lock.
	 */
	public synchronized void setPhoneRequest(boolean phoneRequest) {
		this.phoneRequest = phoneRequest;
	}

	public synchronized Call getCallInfo() {
		return callInfo;
	}

	public synchronized void setCallInfo(Call callInfo) {
		this.callInfo = callInfo;
	}

	public synchronized PhoneService getPhoneService() {
		return phoneService;
	}

	/**
	 * Replaces the default PhoneServiceImpl for every later getPhoneService caller.
	 */
	public synchronized void setPhoneService(PhoneService phoneService) {
		this.phoneService = phoneService;
	}
}
