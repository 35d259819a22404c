package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The server's public key.
 */
@CommandValue(23)
public class PublicKeyResponseEntity extends ResponseEntity {
    /** 公钥 */
    @TagValue(10)
    private byte[] publicKey;

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }
}
