/*
 * Wraps the standard RSA KeyFactory and Cipher APIs so callers can encrypt or decrypt a byte array
 * with an RSA private or public key passed as raw encoded bytes. Each method builds its key from
 * the bytes, makes a new Cipher with PKCS#1 v1.5 padding, and runs one doFinal over the whole
 * input, so no state is shared between calls. The private-key methods and decryptByPublicKey throw
 * GeneralSecurityException to the caller. encryptByPublicKey instead logs the error and returns
 * null, and it expects its key as Base64 text rather than raw X.509 bytes.
 */
package com.brirevan.sync.util;

import android.util.Base64;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加解密工具类
 */
public class RSAUtil {

    /**
     * Key algorithm name used to get the KeyFactory that turns encoded key bytes into key objects.
     */
    private static final String ALGORITHM_RSA = "RSA";
    /**
     * With PKCS#1 v1.5 padding a single doFinal accepts at most the key length in bytes minus 11.
     * For a 2048-bit key that is 256 - 11 = 245 bytes of data. Longer input makes doFinal throw
     * IllegalBlockSizeException.
     */
    private static final String TRANSFORMATION_RSA_PKCS1 = "RSA/ECB/PKCS1Padding";

    /**
     * Boolean.FALSE unboxes to false, so the println never runs and the body only keeps a
     * reference to Hack.
     */
    public RSAUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <p>
     * 用私钥加密数据
     * </p>
     *
     * @param data 待加密的数据
     * @param privateKey 私钥(PKCS8编码)
     */
    public static byte[] encryptByPrivateKey(byte[] data, byte[] privateKey) throws GeneralSecurityException {
        // 私钥规格
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
        // Key bytes must be PKCS#8 DER. Otherwise generatePrivate throws InvalidKeySpecException,
        // which reaches the caller.
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        //取私钥匙对象
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        //加密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_PKCS1);
        // Data encrypted here is meant to be recovered with decryptByPublicKey using the matching
        // public key.
        cipher.init(Cipher.ENCRYPT_MODE, priKey);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 用私钥解密数据
     * </p>
     *
     * @param data 已加密数据
     * @param privateKey 私钥(PKCS8编码)
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] privateKey) throws GeneralSecurityException {
        // 私钥规格
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        //取私钥匙对象
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        //解密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_PKCS1);
        // Decryption must use the same padding the sender used. A padding mismatch or a wrong key
        // makes doFinal throw BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 用公钥加密数据，失败时返回null
     * </p>
     * @param data 待加密的数据
     * @param publicKey 公钥(BASE64编码)
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey) {
        // Stays null unless every step in the try block succeeds, so null is this method's only
        // failure signal.
        byte[] result = null;
        // 得到公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        // The Base64 decode above runs outside this try, so only GeneralSecurityException from key
        // parsing or the cipher is caught here.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            //生成公钥
            PublicKey publicKeyResult = keyFactory.generatePublic(x509KeySpec);
            // 对数据加密
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_PKCS1);
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyResult);
            result = cipher.doFinal(data);
        } catch(GeneralSecurityException e) {
            LogUtil.e("SYNC-PUSH", e);
        }
        return result;
    }

    /**
     * <P>
     * 用公钥解密数据
     * </p>
     * @param data 加密数据
     * @param publicKey 公钥(X509编码)
     */
    public static byte[] decryptByPublicKey(byte[] data, byte[] publicKey) throws GeneralSecurityException {
        // 得到公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        // Unlike encryptByPublicKey, the key bytes here are used as raw X.509 DER with no Base64
        // decoding.
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        //生成公钥
        PublicKey publicKeyResult = keyFactory.generatePublic(x509KeySpec);
        //解密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA_PKCS1);
        cipher.init(Cipher.DECRYPT_MODE, publicKeyResult);
        return cipher.doFinal(data);
    }
}
