/*
 * Encrypts and decrypts strings and byte arrays with AES in ECB mode with PKCS5 padding, keyed
 * directly by the UTF-8 bytes of a key string, and wraps ciphertext in base64 through Base64Util.
 * The private methods do the cipher work and throw on failure. Each public method wraps one of
 * them, catches any exception, logs it and returns null. encryptPassword and decryptPassword add a
 * pass-through for null and empty text on top of the base64 pair.
 */
package com.brirevan.watch.util;

import com.brirevan.log.LogUtil;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>AES工具类</p>
 */
public class AESUtil {
    /**
     * Algorithm name for SecretKeySpec; the Cipher itself is requested with the full
     * transformation string.
     */
    private static final String type = "AES";    //加密类型

    /**
     * AES编码，再base64转码
     *
     * @param jsonStr 需要加密的字符串
     * @param key 密钥
     * @return 加密后的字符串
     */
    public static String encryptToBase64(String jsonStr, String key) {
        String retStr = null;
        try {
            retStr = Base64Util.encode(encryptStringToBytes(jsonStr, key));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return retStr;
    }

    /**
     * A watch Wi-Fi password as the server keeps it: AES with the watch's key, then base64. An
     * empty password stays as it is.
     */
    public static String encryptPassword(String password, String key) {
        // Null and empty input come back unchanged, so for a non-empty password a null result
        // always means encryption failed.
        if (password == null || password.isEmpty()) {
            return password;
        }
        return encryptToBase64(password, key);
    }

    /**
     * The plain watch Wi-Fi password from the server's form (see encryptPassword).
     */
    public static String decryptPassword(String cipherText, String key) {
        if (cipherText == null || cipherText.isEmpty()) {
            return cipherText;
        }
        return decryptBase64ToString(cipherText, key);
    }

    /**
     * AES编码，再base64转码
     *
     * @param jsonByte 需要加密的字节数组
     * @param key 密钥
     * @return 加密后的字符串
     */
    public static String encryptBytesToBase64(byte[] jsonByte, String key) {
        String retStr = null;
        try {
            retStr = Base64Util.encode(encryptBytes(jsonByte, key));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return retStr;
    }

    /**
     * base64解码,再进行AES解码
     *
     * @param encryptResultStr base64格式的密文
     * @param key 密钥
     * @return String
     */
    public static String decryptBase64ToString(String encryptResultStr, String key) {
        String retStr = null;
        try {
            // Decoding with UTF-8 mirrors the UTF-8 encoding in encryptStringToBytes, so text
            // round-trips. A wrong key usually fails the padding check in doFinal, and the method
            // then returns null.
            byte[] retArr = decryptBytes(Base64Util.decode(encryptResultStr), key);
            retStr = new String(retArr, Charset.forName("UTF-8"));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return retStr;
    }

    /**
     * base64解码,再进行AES解码
     *
     * @param encryptResultStr base64格式的密文
     * @param key 密钥
     * @return byte[]
     */
    public static byte[] decryptBase64ToBytes(String encryptResultStr, String key) {
        byte[] retStr = null;
        try {
            retStr = decryptBytes(Base64Util.decode(encryptResultStr), key);
        } catch (Exception e) {
            LogUtil.e("encryptResultStr = " + encryptResultStr, e);
        }
        return retStr;
    }

    /**
     * AES编码
     *
     * @param str 需要加密的字符串
     * @param key 密钥
     * @return byte[]
     */
    private static byte[] encryptStringToBytes(String str, String key) throws Exception {
        byte[] retbytes = null;
        // AES takes keys of 16, 24 or 32 bytes, and the UTF-8 length of the key string must be one
        // of these; for example, 16 ASCII characters give AES-128. Any other length makes init
        // throw, and the public caller returns null.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), type);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
        byte[] src = str.getBytes("UTF-8");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);// 初始化
        // PKCS5 padding always adds 1 to 16 bytes, so the output is the input length rounded up to
        // the next multiple of 16: 5 bytes give 16, and 16 bytes give 32.
        retbytes = cipher.doFinal(src);
        return retbytes;
    }

    /**
     * AES编码
     *
     * @param bytes 需要加密的字节数组
     * @param key 密钥
     * @return byte[]
     */
    private static byte[] encryptBytes(byte[] bytes, String key) throws Exception {
        byte[] retbytes = null;
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), type);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);// 初始化
        retbytes = cipher.doFinal(bytes);
        return retbytes;
    }

    /**
     * AES解码
     *
     * @param bytes 需要解密的字节数组
     * @param key 密钥
     * @return byte[]
     */
    private static byte[] decryptBytes(byte[] bytes, String key) throws Exception {
        byte[] retbytes = null;
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), type);
        // A new Cipher is created on every call, so no cipher state is shared between calls or
        // threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);// 初始化
        retbytes = cipher.doFinal(bytes);
        return retbytes;
    }

}
