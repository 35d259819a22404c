package com.brirevan.sync.tlv;

import com.brirevan.sync.entity.request.SyncRequestEntity;
import com.brirevan.sync.entity.response.MessageResponseEntity;
import com.brirevan.sync.util.TLVObjectUtil;

import org.junit.Test;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The framing of the push connection: packets are cut from the stream only when whole, in order,
 * and read back as the entity they were written from.
 */
public class TLVByteBufferTest {

    @Test
    public void cutsWholePacketsOnlyAndInOrder() {
        SyncRequestEntity first = new SyncRequestEntity();
        first.setRID(7);
        first.setSyncKey(12L);
        first.setPageSize(20);
        MessageResponseEntity second = new MessageResponseEntity();
        second.setRID(8);
        second.setMsgId("msg");
        byte[] a = first.toByteArray();
        byte[] b = second.toByteArray();

        TLVByteBuffer buffer = new TLVByteBuffer();
        buffer.write(a, 0, a.length - 1);
        assertFalse(buffer.hasTlvData());
        assertNull(buffer.cutTlvData());
        byte[] rest = new byte[b.length + 1];
        rest[0] = a[a.length - 1];
        System.arraycopy(b, 0, rest, 1, b.length);
        buffer.write(rest);

        assertArrayEquals(a, buffer.cutTlvData());
        assertArrayEquals(b, buffer.cutTlvData());
        assertEquals(0, buffer.size());

        SyncRequestEntity read = TLVObjectUtil.parseEntity(a, SyncRequestEntity.class);
        assertEquals(7, read.getRID());
        assertEquals(12L, read.getSyncKey());
        assertEquals(20, read.getPageSize());
        assertEquals("msg", ((MessageResponseEntity) TLVObjectUtil.parseEntity(b)).getMsgId());
    }

    @Test(expected = IllegalStateException.class)
    public void refusesAnImpossibleLength() {
        TLVByteBuffer buffer = new TLVByteBuffer();
        byte[] header = {0, 9, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        buffer.write(header);
        buffer.hasTlvData();
    }
}
