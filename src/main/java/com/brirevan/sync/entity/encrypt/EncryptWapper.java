package com.brirevan.sync.entity.encrypt;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.Entity;

/**
 * An encrypted packet: data is another packet, encrypted with the connection's secret key.
 */
@CommandValue(32)
public class EncryptWapper extends Entity {
    /** 加密后的数据包 */
    @TagValue(10)
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
