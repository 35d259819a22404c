package com.brirevan.watch.util;

import com.brirevan.log.LogUtil;

import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加解密：公钥为 Base64 的 X.509 编码，密文以 Base64 传递。
 * 失败时记日志并返回 null。
 */
public class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static Key publicKey(String base64Key) throws Exception {
        byte[] keyBytes = Base64Util.decode(base64Key.trim());
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * 用公钥加密明文，返回 Base64 密文
     */
    public static String encryptByPublicKey(String data, String base64PublicKey) {
        if (data == null || base64PublicKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey(base64PublicKey));
            return Base64Util.encode(cipher.doFinal(data.getBytes(UTF_8)));
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static String pubEncrypt(String data, String base64PublicKey) {
        return encryptByPublicKey(data, base64PublicKey);
    }

    public static String encrypt(String data, String base64PublicKey) {
        return encryptByPublicKey(data, base64PublicKey);
    }

    /**
     * 用公钥解密（私钥签出的）Base64 密文
     */
    public static String pubDecrypt(String base64Data, String base64PublicKey) {
        if (base64Data == null || base64PublicKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, publicKey(base64PublicKey));
            return new String(cipher.doFinal(Base64Util.decode(base64Data)), UTF_8);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }
}
