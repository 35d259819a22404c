/*
 * Applies a repeating-key XOR to a byte array, so one call both encrypts and decrypts: XOR-ing the
 * output again with the same key restores the input. decrypt simply forwards to xorBytes.
 */
package com.brirevan.sync.util;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.io.ByteArrayOutputStream;

/**
 * 加密工具类，加解密用的都是同一个方法
 */
public class EncryptUtil {

    public EncryptUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 异或法加解密方法
     *
     * @param srcData   需要加解密的数据
     * @param secretKey 密钥
     * @return 加解密后的数据
     */
    public static byte[] xorBytes(byte[] srcData, byte[] secretKey) {
        int srcDataLength = (srcData == null ? 0 : srcData.length);
        int secretKeyLength = (secretKey == null ? 0 : secretKey.length);
        byte[] data = srcData;
        // With null or empty data or key, the input array itself is returned unchanged, possibly
        // null, and nothing is logged.
        if (srcDataLength != 0 && secretKeyLength != 0) {
            LogUtil.i("SYNC-PUSH", "srcData.length:" + srcDataLength + ",secretKey.length:" + secretKeyLength);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int index = 0;
            for (int i = 0; i < srcDataLength; i++) {
                // Wraps the key position back to 0 once it passes the key end; a 3-byte key over 7
                // data bytes uses key indices 0,1,2,0,1,2,0.
                index = (index >= secretKeyLength ? 0 : index);
                // write(int) keeps only the low eight bits of the int the XOR promotes to, so each
                // output byte lines up with its input byte.
                output.write(srcData[i] ^ secretKey[index]);
                index++;
            }
            data = output.toByteArray();
        }
        return data;
    }

    /**
     * 解密方法
     *
     * @param srcData   需要解密的数据
     * @param secretKey 密钥
     * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] srcData, byte[] secretKey) {
        return xorBytes(srcData, secretKey);
    }
}
