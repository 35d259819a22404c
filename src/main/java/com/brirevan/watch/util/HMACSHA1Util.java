/*
 * Computes the raw HMAC-SHA1 of encryptText keyed with encryptKey, both encoded as UTF-8, and
 * returns the 20-byte digest unencoded; any encoding or JCE failure is thrown to the caller.
 */
package com.brirevan.watch.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1Util {
    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    public static byte[] hmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);

        SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
        
        Mac mac = Mac.getInstance(MAC_NAME);
        
        mac.init(secretKey);
        
        byte[] text = encryptText.getBytes(ENCODING);
        
        return mac.doFinal(text);
    }
}
