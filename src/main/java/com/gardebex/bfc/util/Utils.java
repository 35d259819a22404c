/*
 * Static Android helpers that classify a file's media type by extension, cut the last segment from
 * a URL path, match the build's brand and model, check for an active network, and read the app's
 * name, version name and version code from PackageManager. A device id is derived by hashing the
 * IMEI or a random UUID through MD5Coder, or by falling back to ANDROID_ID, and is then stored in
 * system settings. The package-name hash also goes through MD5Coder. Package lookup failures are
 * printed and turned into empty strings or -1 rather than thrown.
 */
package com.gardebex.bfc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardebex.bfc.util.coder.MD5Coder;

import java.io.File;
import java.util.Stack;
import java.util.UUID;

/**
 * 辅助工具类
 */
public class Utils {
    Stack<Long> stack;

    /**
     * 根据文件名获取文件的MIME类型
     *
     * @param file 要进行MIME分析的文件
     *
     * @return 返回mime类型字符串
     */
    public static String getMediaMimeType(File file) {
        String filename = file.getName();
        // The extension is everything after the last dot, lowercased; a name with no dot makes
        // lastIndexOf return -1, so the whole name becomes the extension.
        String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();

        String type = "*";
        if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") || extension.equals("xmf") || extension.equals("ogg")
                || extension.equals("wav")) {
            type = "audio";
        } else if (extension.equals("3gp") || extension.equals("mp4")) {
            type = "video";
        } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg") || extension.equals("bmp")) {
            type = "image";
        }

        type += "/*";
        return type;
    }

    public static String getPathTail(String url) {
        // The result keeps the slash, so "a/b/c.png" gives "/c.png"; a string with no slash makes
        // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
        return url.substring(url.lastIndexOf("/"), url.length());
    }

    /**
     * 判断当前设备是否为指定品牌或机型
     */
    public static boolean isBbkDevice() {

        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        System.out.println("brand:" + brand);

        // Matching is case-insensitive: model H5 or H8 on any brand, the one named brand with any
        // model, or brand BBK with a model starting with H.
        if (("H5".equals(model.toUpperCase()) || "H8".equals(model.toUpperCase())) || "GARDEBEX".equals(brand.toUpperCase())
                || ("BBK".equals(brand.toUpperCase()) && model.toUpperCase().startsWith("H"))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean status = false;
        // A null context and the absence of an active network both report false.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                status = networkInfo.isAvailable();
            }
        }

        return status;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        String appName = "";

        try {
            // Any failure, including an unknown package name, is printed and leaves the empty
            // string as the result.
            appName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();

            if (TextUtils.isEmpty(appName)) {
                appName = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * 获取应用程序包名的MD5值
     */
    public static String getPackageMd5(Context context) throws Exception {
        // Radix 16 prints the absolute value of the signed digest in hex with leading zeros
        // dropped, so the string can be shorter than 32 characters.
        String packageMd5 = new MD5Coder(16).hash(context.getPackageName().getBytes());

        return packageMd5;
    }

    /**
     * 获取应用程序版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 获取设备标识，生成后保存到系统设置中
     */
    public static String getDeviceId2(Context context) {

        context.getContentResolver().delete(Settings.System.getUriFor("com.gardebex.deviceid"), null, null);
        String deviceId = Settings.System.getString(context.getContentResolver(), "com.gardebex.deviceid");

        // When nothing is stored, the id is chosen in this order: MD5 in radix 36 of the IMEI if
        // present, otherwise ANDROID_ID if non-empty, otherwise MD5 of a fresh random UUID.
        if (TextUtils.isEmpty(deviceId)) {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null IMEI becomes empty so that the isEmpty test below moves on to the next
            // source.
            imei = imei == null ? "" : imei;

            String androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = androidid;
            System.out.println("androidid:" + androidid);

            System.out.println("serial:" + android.os.Build.SERIAL);

            String uuid = UUID.randomUUID().toString();

            try {
                if (!TextUtils.isEmpty(imei)) {
                    deviceId = new MD5Coder().hash(imei.getBytes());
                } else if (TextUtils.isEmpty(androidid)) {
                    deviceId = new MD5Coder().hash(uuid.getBytes());
                }
            } catch (Exception e) {
                // A hashing failure leaves a null id, which is then neither stored nor replaced.
                deviceId = null;
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(deviceId)) {
                Settings.System.putString(context.getContentResolver(), "com.gardebex.deviceid", deviceId);
            }

        }

        return deviceId;
    }

    /**
     * 获取应用程序版本号
     */
    public static int getVersionCode(Context context) {
        // -1 is returned when the package lookup fails.
        int versionCode = -1;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

}
