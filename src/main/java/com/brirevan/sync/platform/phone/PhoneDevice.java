/*
 * Answers device-information queries on a phone by reading Build constants, display metrics, Wi-Fi
 * and telephony services, and system properties reached through reflection. The one piece of state
 * it manages is a device ID. getDeviceId reads it from a system property on one platform;
 * otherwise it looks on the SD card, then in preferences, and creates and stores a new one if both
 * are empty. saveDeviceId, readDeviceId and clearDeviceId share the preference key
 * "sync_push_device_id" with that flow.
 */
package com.brirevan.sync.platform.phone;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brirevan.watch.util.MD5Util;
import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.DevicePlatform;
import com.brirevan.sync.platform.Device;
import com.brirevan.sync.util.DataStoreUtil;
import com.brirevan.sync.util.IDUtil;
import com.brirevan.sync.util.SDCardUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneDevice implements Device {

    private Context context;

    public PhoneDevice(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getModelNumber() {
        return android.os.Build.MODEL;
    }

    @Override
    public int getSysSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getAndroidOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getScreenResolution() {
        // The result is "width*height" in pixels, e.g. a 1080 by 1920 display gives "1080*1920".
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        return screenWidth + "*" + screenHeigh;
    }

    @Override
    public String getMacAddress() {
        String macAddress = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Returns null when there is no connection info or it reports no MAC address.
        if (null != info && null != info.getMacAddress()) {
            macAddress = info.getMacAddress();
        }
        return macAddress;
    }

    @Override
    public String getDeviceId() {
        String deviceId = null;
        if(DevicePlatform.getPlatform() == 8){//该平台上读取特定的bindNumber属性
            deviceId = getSystemProperty("ro.boot.bindnumber");
        }else{
            // On other platforms a stored ID is reused; only when none is found is a new one made,
            // by hashing a fresh UUID with MD5, and then written to both preferences and the SD
            // card so later calls return the same value.
            deviceId = readDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                String uniqueId = IDUtil.generateUuid();
                deviceId = MD5Util.md5(uniqueId);
                saveDeviceId(deviceId);
            }
        }
        LogUtil.i("SYNC-PUSH", "get deviceId:" + deviceId);
        return deviceId;
    }

    /**
     * Looks up SystemProperties.get(String) by reflection; because it is static, the receiver
     * passed to invoke is ignored. Any reflection failure is logged and null is returned, so on
     * platform 8 getDeviceId can return null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getSystemProperty(String propertyName){
        String bindNumber = null;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get",String.class);
            bindNumber = (String) getMethod.invoke(classType, propertyName);
            LogUtil.i("SYNC-PUSH","get bind number propertyName:"+bindNumber);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            LogUtil.e("SYNC-PUSH", e);
        }
        return bindNumber;
    }

    private void saveDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.e("SYNC-PUSH", "deviceId is null");
            return;
        }

        // commit writes synchronously, so the preference copy is stored before the SD card copy is
        // written.
        SharedPreferences.Editor editor = DataStoreUtil.getInstance(context).edit();
        editor.putString("sync_push_device_id", deviceId);
        editor.commit();

        SDCardUtil.saveDeviceId(deviceId);
    }

    /**
     * Removes only the preference entry; readDeviceId checks the SD card first, so an ID still
     * saved there keeps being returned.
     */
    public boolean clearDeviceId() {
        SharedPreferences.Editor editor = DataStoreUtil.getInstance(context).edit();
        editor.remove("sync_push_device_id");
        return editor.commit();
    }

    /**
     * The SD card copy takes priority over the preference copy.
     */
    private String readDeviceId() {
        String deviceId = SDCardUtil.readDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DataStoreUtil.getInstance(context).getString(
                    "sync_push_device_id", null);
            // 将从preference里读取到的deviceId更新到sdcard里
            SDCardUtil.saveDeviceId(deviceId);
        }
        LogUtil.i("SYNC-PUSH", "deviceId:" + deviceId);
        return deviceId;
    }

    @Override
    public String getImei() {
        // Returns whatever TelephonyManager reports, which may be null.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    @Override
    public String getImsi() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }

    @Override
    public String getAndroidSysName() {
        // Joins model and release with a space, e.g. model "X" and release "9" give "X 9".
        return android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getBasebandVersion() {
        String bandVersion = null;

        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Object obj = null;
            // Uses the two-argument SystemProperties.get, so a missing property yields "no
            // message" rather than null; a null receiver works because the method is static. A
            // reflection failure leaves the result null.
            Method getMethod = classType.getMethod("get", String.class, String.class);
            bandVersion = getMethod.invoke(obj, "gsm.version.baseband", "no message").toString();

        } catch (ClassNotFoundException e) {
            LogUtil.e("SYNC-PUSH", e);
        } catch (InvocationTargetException e) {
            LogUtil.e("SYNC-PUSH", e);
        } catch (NoSuchMethodException e) {
            LogUtil.e("SYNC-PUSH", e);
        } catch (IllegalAccessException e) {
            LogUtil.e("SYNC-PUSH", e);
        }

        return bandVersion;
    }

    @Override
    public String getBuildNumber() {
        return Build.DISPLAY;
    }

}
