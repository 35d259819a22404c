/*
 * Gathers device facts for the push client. These include Build fields, screen size, and telephony
 * identifiers that are gated on READ_PHONE_STATE. They also include the Wi-Fi MAC address, system
 * properties read by reflection, and a lasting device id. On platform 8 the device id comes from a
 * system property. Otherwise it comes from app preferences mirrored to an SD card file, so it
 * survives either store being cleared. When both stores are empty, an MD5 of a fresh UUID is
 * written to both.
 */
package com.brirevan.im.core.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.push.store.PushPreference;
import com.brirevan.im.core.push.store.SDCardFile;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.MD5Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 说明：设备工具类，获取设备相关信息
 */
public class DeviceUtil {

    private static final String TAG = LogTag.tag("DeviceUtil");

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getModelNumber() {
        return Build.MODEL;
    }

    /**
     * 获取sdk版本
     *
     * @return sdk版本号
     */
    public static int getSysSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取android操作系统版本号
     *
     * @return android操作系统版本号
     */
    public static String getAndroidOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取屏幕分辨率
     *
     * @param context 上下文
     * @return 宽*高
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width comes first, so a display 480 pixels wide and 800 high gives "480*800".
        return width + "*" + height;
    }

    /**
     * 获取设备deviceId
     *
     * @param platForm 平台
     * @return deviceId
     */
    public static String getDeviceId(Context context, int platForm) {
        String deviceId;
        // 手表平台从系统属性读取绑定号
        if (platForm == 8) {
            // This is null when the reflective lookup fails, because getSystemProperty then
            // returns its initial null.
            deviceId = getSystemProperty("ro.boot.bindnumber");
        } else {
            deviceId = readDeviceId(context);
        }
        LogUtil.i(TAG, "get deviceId:" + deviceId);
        return deviceId;
    }

    @TargetApi(19)
    private static String getSystemProperty(String propertyName) {
        String propertyValueString = null;
        try {
            // SystemProperties is not part of the public SDK, so it is reached through reflection.
            // Each checked failure is logged, and null is returned.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            // get is static, so the first invoke argument is not used as a receiver.
            propertyValueString = (String) method.invoke(clazz, propertyName);
            LogUtil.i(TAG, "get bind number propertyName:" + propertyValueString);
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, e);
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, e);
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, e);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        return propertyValueString;
    }

    /**
     * 获取设备唯一标识
     *
     * @param ctx 上下文环境
     * @return 设备唯一标识
     */
    private static String readDeviceId(Context ctx) {
        PushPreference preference = PushPreference.getInstance(ctx);

        // Preferences are read first. The SD card copy is only a fallback.
        String deviceId = preference.getString("device_id", null);

        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.w(TAG, "deviceId in preference is empty,then read from sdcard");
            deviceId = SDCardFile.getString("device_id");
            // The SD card value, which may itself be empty, is copied back into preferences.
            preference.putString("device_id", deviceId);
        } else {
            //避免删除文件重新生成,将文本写入sd中
            SDCardFile.putString("device_id", deviceId);
        }

        // Reached when neither store held an id. Both stores are then written, so later calls take
        // the preference branch.
        if (TextUtils.isEmpty(deviceId)) {
            String uuid = IDUtil.getUUID();
            String md5 = MD5Util.md5(uuid);
            deviceId = md5;
            LogUtil.i(TAG, "create new deviceId:" + deviceId);

            //写入系统和sdcard中
            preference.putString("device_id", deviceId);
            SDCardFile.putString("device_id", deviceId);
        }
        LogUtil.i(TAG, "deviceId:" + deviceId);
        return deviceId;
    }

    /**
     * 获取deviceId
     *
     * @param context 上下文环境
     * @return deviceId
     */
    public static String getImei(Context context) {
        String imei = null;
        int permissionCheck = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        // Without the permission, null is returned instead of calling TelephonyManager.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } else {
            LogUtil.w(TAG, "权限未被授予");
        }

        return imei;
    }

    public static String getImsi(Context context) {
        String imsi = null;
        int permissionCheck = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager mTelephonyMgr = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = mTelephonyMgr.getSubscriberId();
        } else {
            LogUtil.w(TAG, "权限未被授予");
        }

        return imsi;
    }

    /**
     * 获取mac地址
     *
     * @param context 上下文环境
     * @return mac地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Null when WifiManager reports no connection info.
        return wifiInfo != null ? wifiInfo.getMacAddress() : null;
    }

    /**
     * 获取android系统名称
     *
     * @return android系统名称
     */
    public static String getAndroidSysName() {
        return Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getBasebandVersion() {
        String basebandVersion = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object object = null;
            // The two-argument get takes a default, so an unset property yields "no message".
            Method getter = clazz.getMethod("get", String.class, String.class);
            // The invoke receiver is null because get is static. Any failure, including a null
            // result, is caught and leaves null.
            basebandVersion = getter.invoke(object, "gsm.version.baseband", "no message").toString();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return basebandVersion;
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }
}
