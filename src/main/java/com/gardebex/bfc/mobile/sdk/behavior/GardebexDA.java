/*
 * Sets up behaviour collection for an application. Init stores the Application in a static field,
 * then gives BehaviorCollector an IGetter whose callbacks build the application and device
 * descriptors from that stored context each time they are called. It also turns on activity
 * duration tracking and installs CrashHandler's handler. The device builders share one fallback
 * pattern: take a telephony device id or the build serial, else the Wi-Fi MAC, else a fixed
 * placeholder id. Init must run before any callback or getChannleId, because they read
 * DAappContext.
 */
package com.gardebex.bfc.mobile.sdk.behavior;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.exception.CrashHandler;
import com.gardebex.bfc.mobile.sdk.behavior.share.ApplicationAttr;
import com.gardebex.bfc.mobile.sdk.behavior.share.MachineAttr;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.util.Utils;

/**
 * 行为分析总管理类，可通过该类对SDK进行相应配置
 */
public class GardebexDA {
    /**
     * Set by Init and read by getChannleId and the getter callbacks, so those calls throw a null
     * pointer exception if Init has not run.
     */
    static Application DAappContext;

    public static void Init(Application app) {
        // A null moduleName makes makeApplicationAttr use the name from Utils.getAppName instead.
        Init(app, null);
    }

    public static void Init(Application app, final String moduleName) {
        LogUtil.i("hang-up-debug", "正在初始化SDK2...");
        DAappContext = app;
        // The callbacks capture moduleName and build new descriptor objects on every call rather
        // than caching them.
        GardebexDA.initApplication(DAappContext, new IGetter() {
            @Override
            public ApplicationAttr getApplicationAttr() throws Exception {
                return makeApplicationAttr(DAappContext, moduleName);
            }

            @Override
            public MachineAttr getMachineAttr() {
                // Uses the variant that tries the telephony device id and then the Wi-Fi MAC,
                // without reading Build.SERIAL.
                return makeMachinceAttrJydz(DAappContext);
            }
        });
        LogUtil.i("hang-up-debug", "SDK初始化完成2！");
    }

    /**
     * 获取渠道号
     */
    private static String getChannleId() {
        // Stays empty when the package lookup fails or there is no meta-data. It becomes null when
        // the bundle has no ChannleId key, because Bundle.getString returns null for a missing
        // key.
        String channleId = "";
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed, because without it ApplicationInfo.metaData is not filled
            // in.
            appInfo = DAappContext.getPackageManager().getApplicationInfo(DAappContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                channleId = appInfo.metaData.getString("ChannleId");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channleId;
    }

    private static void initApplication(Application application, IGetter getter) {
        // With a null application, neither the collector nor the crash handler is set up.
        if (application == null) {
            return;
        }

        BehaviorCollector.getInstance().init(application);
        BehaviorCollector.getInstance().setGetter(getter);
        BehaviorCollector.getInstance().openActivityDurationTrack(true);
        CrashHandler.getInstance().setCustomCrashHanler(application);
    }

    /**
     * A non-null moduleName overrides the app name. Any exception from the Utils lookups passes on
     * to the caller of getApplicationAttr.
     */
    static ApplicationAttr makeApplicationAttr(Context pContext, String moduleName) throws Exception {
        String appName = null;

        if (moduleName == null) {
            appName = Utils.getAppName(pContext);
        } else {
            appName = moduleName;
        }
        return new ApplicationAttr().setAppId(Utils.getPackageMd5(pContext))
                .setAppVersion(Utils.getVersionName(pContext))
                .setModuleName(appName)
                .setchannleId(getChannleId())
                .setPackageName(pContext.getPackageName());
    }

    /**
     * Priority here is Build.SERIAL, then the telephony device id, then the Wi-Fi MAC. Only the
     * device-id branch records Build.VERSION.RELEASE; the others record Build.VERSION.INCREMENTAL.
     */
    private static MachineAttr makeMachinceAttrImoo(Context pContext) {
        MachineAttr attr;
        TelephonyManager telephonyManager = (TelephonyManager) pContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        String serial = Build.SERIAL;

        if (!TextUtils.isEmpty(serial)) {//SERIAL不为空以serial为mid
            attr = new MachineAttr().setmId(serial)
                    .setOsVersion(Build.VERSION.INCREMENTAL)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        } else if (!TextUtils.isEmpty(imei)) {
            attr = new MachineAttr().setmId(imei)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        } else {
            String MAC = null;
            WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();

            // An empty MAC string leaves MAC null, so it is treated the same as no Wi-Fi info.
            if (info != null && info.getMacAddress() != null
                    && !TextUtils.isEmpty(info.getMacAddress()))
                MAC = info.getMacAddress();

            // Every branch sets some mId; when no identifier is available, all such devices share
            // this fixed value.
            if (MAC == null) {
                MAC = "unknow_machineid";
            }
            attr = new MachineAttr()
                    .setmId(MAC)
                    .setOsVersion(Build.VERSION.INCREMENTAL)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        }
        return attr;
    }

    /**
     * Catching SecurityException means that, when the phone-state permission is missing, the
     * method falls through to the Wi-Fi MAC path instead of failing.
     */
    static MachineAttr makeMachinceAttrJydz(Context pContext) {
        MachineAttr attr = new MachineAttr();
        TelephonyManager telephonyManager = (TelephonyManager) pContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty covers both null and "", so a denied or blank device id both take the
        // MAC path.
        if (!TextUtils.isEmpty(imei)) {
            attr.setmId(imei)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        } else {
            String MAC = null;
            WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();

            if (info != null && info.getMacAddress() != null
                    && !TextUtils.isEmpty(info.getMacAddress()))
                MAC = info.getMacAddress();

            if (MAC == null) {
                MAC = "unknow_machineid";
            }
            attr.setmId(MAC)
                    .setOsVersion(Build.VERSION.INCREMENTAL)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        }
        return attr;
    }

    /**
     * Priority is the reverse of the serial-first variant: telephony device id first, then
     * Build.SERIAL, then the Wi-Fi MAC.
     */
    private static MachineAttr makeMachinceAttrWatchPhone(Context pContext) {
        MachineAttr attr = new MachineAttr();
        TelephonyManager telephonyManager = (TelephonyManager) pContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        String serial = Build.SERIAL;

        if (!TextUtils.isEmpty(imei)) {
            attr.setmId(imei)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        } else if (!TextUtils.isEmpty(serial)) {//SERIAL不为空以serial为mid
            attr.setmId(serial)
                    .setOsVersion(Build.VERSION.INCREMENTAL)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        } else {
            String MAC = null;
            WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();

            if (info != null && info.getMacAddress() != null
                    && !TextUtils.isEmpty(info.getMacAddress())) {
                MAC = info.getMacAddress();
            }

            if (MAC == null) {
                MAC = "unknow_machineid";
            }
            attr.setmId(MAC)
                    .setOsVersion(Build.VERSION.INCREMENTAL)
                    .setDevName(Build.MODEL)
                    .setBrand(Build.BRAND);
        }
        return attr;
    }
}
