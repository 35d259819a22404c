package com.brirevan.im.core.common.tlv;

/**
 * The old push SDK's TLV buffer under the names the IM push service calls: bytes in, whole
 * packets out.
 */
public class TLVByteBuffer extends com.brirevan.sync.tlv.TLVByteBuffer {

    public boolean hasNextTLVData() {
        return hasTlvData();
    }

    public byte[] cutNextTLVData() {
        return cutTlvData();
    }
}
