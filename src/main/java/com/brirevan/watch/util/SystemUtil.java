/*
 * Reads runtime facts about the device and this app: the class of the foreground task's top
 * activity, whether that activity is this package's ChatActivity, a fixed version string and code,
 * build model, brand, SDK level and release, the IMEI and the Wi-Fi MAC address. Each method is a
 * standalone static call with no shared state. The IMEI and MAC getters take the application
 * context from XtcApplication instead of a context argument.
 */
package com.brirevan.watch.util;

import com.brirevan.common.util.VersionUtil;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.view.weichat.activity.ChatActivity;

import java.util.List;

/**
 * [获取系统属性信息工具类]
 * 
 */
@SuppressWarnings("deprecation")
public class SystemUtil{

	/**
     * 获取系统当前运行的activity的类名
     */
    public static String getRunningActivityName(Context context) {

		LogUtil.v("获取当前界面的名称");
		ActivityManager tActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks ActivityManager for a one-entry task list, takes that entry (the foreground task)
		// and returns the fully qualified class name of its top activity.
		return tActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
	}

	public static boolean isOnChatActivity(Context context){
		LogUtil.v("判断是否在微聊主界面");
		ActivityManager tActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = tActivityManager.getRunningTasks(1);
		// A match needs both this app's package and ChatActivity's fully qualified name on the top
		// activity; a null or empty task list gives false.
		if(runningTaskInfos != null && runningTaskInfos.size()>0){
			ComponentName componentName = runningTaskInfos.get(0).topActivity;
			String className = ChatActivity.class.getName();
			return context.getPackageName().equals(componentName.getPackageName())
					&& className.equals(componentName.getClassName());
		}
		return false;
	}
    
   /**
    * 获取当前应用程序的版本号
    * @return 应用程序的版本号
    */
	public static  String getVersion(Context context){
		// The text comes from a fixed version string passed through VersionUtil, with A_ in front,
		// not from package metadata.
		return "A_"+ VersionUtil.getVersionName("4.4.5");
	}

	public static int getVersionCode() {
		// A fixed number, not read from the package manager.
		return 4450;
	}
	
	/**
	 * 获取手机型号
	 * @return 手机型号
	 */
	public static String getPhoneModel(){
		return Build.MODEL;
	}

	/**
	 * 获取手机品牌
	 * @return 手机品牌
	 */
	public static String getPhoneBrand(){
		return Build.BRAND;
	}

	/**
	 * 获取手机Android SDK的int值
	 * @return Android SDK的int值
	 */
	public static int getSDKVersionInt(){	
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * 获取原生的系统版本（如：2.3.5）
	 * @return Android的系统版本
	 */
	public static String getAndroidOsVersion(){
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 获取imei
	 */
	public static String getImei(){
		TelephonyManager tm = (TelephonyManager)XtcApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) XtcApplication.getContext().getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager or missing connection info leaves the result null, and the value
		// is logged before it is returned.
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		String macAddress = null;
		if (wifiInfo != null) {
			macAddress = wifiInfo.getMacAddress();
		}
		LogUtil.d("getMacAddress === " + macAddress);
		return macAddress;
	}
}
