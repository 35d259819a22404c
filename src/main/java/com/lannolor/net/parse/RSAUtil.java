package com.lannolor.net.parse;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public final class RSAUtil {

    private static final String TAG = "RSAUtil";

    private RSAUtil() {
    }

    /**
     * @param data      明文
     * @param publicKey Base64 编码的 X.509 公钥
     * @return Base64 编码的密文，公钥无效时为 null
     */
    public static String pubEncrypt(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w(TAG, "rsa encrypt failed: " + e);
            return null;
        }
    }
}
