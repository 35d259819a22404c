/*
 * Holds process-wide channel settings, a secret key, a public key and an encryption flag, in one
 * lazily created instance shared by every caller of getInstance.
 */
package com.brirevan.sync.push.common;

import com.dodola.rocoo.Hack;

/**
 * 全局通道数据信息
 */
public class ConnectionProcessContext {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ConnectionProcessContext instance = null;

    /**
     * 密钥
     */
    private byte[] secretKey = {};

    /**
     * 公钥
     */
    private byte[] publicKey = {};

    /**
     * 是否执行加密
     */
    private boolean encrypt = false;

    private ConnectionProcessContext() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The unlocked first check skips locking once the instance exists; the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static ConnectionProcessContext getInstance() {
        if (instance == null) {
            synchronized (ConnectionProcessContext.class) {
                if (instance == null) {
                    instance = new ConnectionProcessContext();
                }
            }
        }
        return instance;
    }

    public byte[] getSecretKey() {
        return this.secretKey;
    }

    /**
     * The array reference is stored as given, so any later change the caller makes to it shows
     * through getSecretKey.
     */
    public void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public boolean isEncrypt() {
        return this.encrypt;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.encrypt = isEncrypt;
    }

    @Override
    public String toString() {
        // Keys become text through the platform default charset; both start as empty arrays, so a
        // fresh instance prints empty strings.
        return "ConnectionProcessContext{"
                + "secretKey=" + new String(secretKey)
                + ", publicKey=" + new String(publicKey)
                + ", encrypt=" + encrypt
                + '}';
    }

}
