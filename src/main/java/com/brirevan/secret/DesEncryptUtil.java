/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using a key fetched from
 * the native XTCSecretUtil. encrypt turns UTF-8 text into uppercase hex through bytesToHexString,
 * and decrypt reverses this through hexStringToBytes. Errors are logged rather than thrown:
 * encrypt then hands back its input unchanged, and decrypt returns null.
 */
package com.brirevan.secret;

import com.brirevan.log.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptUtil {
    static final String TAG = "DesEncryptUtil";

    /**
     * The key is read from native code on every call. If that library is missing, the
     * UnsatisfiedLinkError is an Error, so the second catch in each caller handles it.
     */
    private static String getEncryptKey(){
        return XTCSecretUtil.getDesEncryptKey();
    }

    public static String encrypt(String pwd) {
        try {
            byte[] DESkey = getEncryptKey().getBytes("utf-8");// 设置密钥
            SecretKeySpec key = new SecretKeySpec(DESkey, "DES");// 转换密钥
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");// 加密
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] enc = cipher.doFinal(pwd.getBytes("utf-8"));
            return DesEncryptUtil.bytesToHexString(enc);
        } catch (Exception e) {
            LogUtil.e(TAG ,e);
        } catch (Error error){
            LogUtil.e(TAG ,error);
        }
        // Reached only after a caught failure, so the plain input is returned unchanged.
        return pwd;
    }

    public static String decrypt(String pwd) {
        try {
            byte[] DESkey = getEncryptKey().getBytes("utf-8");// 设置密钥
            SecretKeySpec key = new SecretKeySpec(DESkey, "DES");// 转换密钥
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");// 解密
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            String enc = new String(cipher.doFinal(DesEncryptUtil
                    .hexStringToBytes(pwd)));
            return enc;
        } catch (Exception e) {
            // Logs the hex input with the exception; a null input or a failed decryption ends here
            // with a null result.
            LogUtil.e(TAG , "\u539f\u59cb\u52a0\u5bc6\u4e32\uff1a" + pwd, e);
            return null;
        } catch (Error error){
            LogUtil.e(TAG ,error);
        }
        return null;
    }

    public static byte[] hexStringToBytes(String hexString) {
        int len = (hexString.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Each pair of chars forms one byte, high nibble first, so "0aFF" gives 0x0A and 0xFF.
            // An odd final char is dropped by the halved length.
            result[i] = (byte) (hexCharToByte(achar[pos]) << 4 | hexCharToByte(achar[pos + 1]));
        }
        return result;
    }

    // 十六进制字符大小写均可
    private static byte hexCharToByte(char c) {
        return (byte) "0123456789abcdef".indexOf(Character.toLowerCase(c));
    }

    public final static String bytesToHexString(byte[] src) {
        if (src == null)
            return "";
        StringBuffer stringBuilder = new StringBuffer(src.length);
        String strBuilder;
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF keeps negative bytes in 0..255, and single digits get a leading
            // zero, so byte -1 gives "FF" and byte 10 gives "0A".
            strBuilder = Integer.toHexString(src[i] & 0xFF);
            if (strBuilder.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(strBuilder.toUpperCase());
        }
        return stringBuilder.toString();
    }
}
