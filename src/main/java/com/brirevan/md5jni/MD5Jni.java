package com.brirevan.md5jni;

/**
 * 各产品的签名 MD5：把签名串与各自的密钥一起做 MD5，密钥在本地库中。
 * 没有打包本地库的宿主（JVM）上类照常加载，每次调用抛出 UnsatisfiedLinkError。
 */
public class MD5Jni {

    private static final String TAG = "MD5Jni";

    static {
        try {
            System.loadLibrary("md5jni");
        } catch (UnsatisfiedLinkError e) {
            android.util.Log.w(TAG, "native library not loaded: " + e.getMessage());
        }
    }

    public static native String getPadMD5String(String str);

    public static native String getLoginMD5String(String str);

    public static native String getPhoneMD5String(String str);

    public static native String getWatchMD5String(String str);

    public static native String getChildrenGuardMD5String(String str);

    public static native String getWifiReaderAndroidMD5String(String str);

    public static native String getWifiReaderiOSMD5String(String str);
}
