package com.lannolor.net.been;

/**
 * 服务器下发的 RSA 公钥
 */
public class PublicCipherKey {

    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
