package com.brirevan.im.core.common.utils;

/**
 * The packet cipher of the push connection, the old push SDK's (a byte-wise XOR with the
 * session's secret key, so encrypting and decrypting are the same step).
 */
public class EncryptUtil {

    public static byte[] encrypt(byte[] data, byte[] secretKey) {
        return com.brirevan.sync.util.EncryptUtil.xorBytes(data, secretKey);
    }

    public static byte[] decrypt(byte[] data, byte[] secretKey) {
        return com.brirevan.sync.util.EncryptUtil.decrypt(data, secretKey);
    }
}
