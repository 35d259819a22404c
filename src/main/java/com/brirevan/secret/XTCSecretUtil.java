package com.brirevan.secret;

/**
 * 类描述：密钥获取工具类
 */
public class XTCSecretUtil {

    private static final String TAG = "XTCSecretUtil";

    static {
        System.loadLibrary("rubbish");
    }

    public static native String init(boolean isMock);

    public static native String getInitOKKey();

    public static native String getDesEncryptKey();

    public static native String getDBKey();

    public static native String getXLogPublicKey();

    public static native String getHttpMd5Key();
}
