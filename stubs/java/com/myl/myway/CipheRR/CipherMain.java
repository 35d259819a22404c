/*
 * Stand-in for the 3DES helper com.myl.myway.CipheRR.CipherMain: encodes a text with Triple DES (ECB, PKCS5 padding) under this stand-in's own key (the library's built-in key is not known) and returns it as Base64.
 */
package com.myl.myway.CipheRR;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherMain {
    private static final String KEY_LABEL = "com.myl.myway.CipheRR stand-in key";

    private CipherMain() {
    }

    public static String encodeBy3DES(String text) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(
                    KEY_LABEL.getBytes(StandardCharsets.UTF_8)), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("3DES is not available", e);
        }
    }
}
