/*
 * Exposes key strings held in a native library through static native methods. The library is
 * loaded once, when the class is first used, and DesEncryptUtil takes its cipher key from
 * getDesEncryptKey.
 */
package com.brirevan.secret;

/**
 * 类描述：密钥获取工具类
 */
public class XTCSecretUtil {

    private static final String TAG = "XTCSecretUtil";

    static {
        // Where the native library is not packaged (the JVM host), the class still loads and each
        // native call throws UnsatisfiedLinkError. The signature check (AppSafetyInspection) does
        // not catch it: there the check fails and ends the app when the home's start-up tasks run.
        try {
            System.loadLibrary("rubbish");
        } catch (UnsatisfiedLinkError e) {
            android.util.Log.w(TAG, "native library not loaded: " + e.getMessage());
        }
    }

    /**
     * Takes a mock flag and returns a String; both are interpreted only in native code.
     */
    public static native String init(boolean isMock);

    public static native String getInitOKKey();

    public static native String getDesEncryptKey();

    public static native String getDBKey();

    public static native String getXLogPublicKey();

    public static native String getHttpMd5Key();
}
