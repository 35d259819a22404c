package com.brirevan.im.core.common.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * An encrypted packet: its payload is another packet, encrypted with the connection's secret key.
 */
@CommandValue(0x20)
public class EncryptWapper extends Entity {
    @TagValue(10)
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
