package com.brirevan.sync.tlv;

import java.nio.ByteBuffer;

/**
 * Collects bytes as they arrive from a socket and cuts them into whole TLV packets. A packet is a
 * 2-byte tag (the command), a 4-byte length and that many bytes of value, all big-endian.
 */
public class TLVByteBuffer {
    /** Tag and length in front of every value. */
    public static final int HEADER_LENGTH = 6;
    /** A length beyond this can only come from a broken stream. */
    public static final int MAX_VALUE_LENGTH = 16 * 1024 * 1024;

    private byte[] buffer = new byte[0];
    private int size;

    public synchronized void write(byte[] data) {
        write(data, 0, data.length);
    }

    public synchronized void write(byte[] data, int offset, int length) {
        ensureCapacity(size + length);
        System.arraycopy(data, offset, buffer, size, length);
        size += length;
    }

    /**
     * Whether a whole packet is in the buffer.
     *
     * @throws IllegalStateException when the next packet announces an impossible length
     */
    public synchronized boolean hasTlvData() {
        if (size < HEADER_LENGTH) {
            return false;
        }
        return size >= HEADER_LENGTH + valueLength();
    }

    /**
     * Removes the next whole packet, header included, from the buffer; null when none is complete.
     */
    public synchronized byte[] cutTlvData() {
        if (!hasTlvData()) {
            return null;
        }
        int packetLength = HEADER_LENGTH + valueLength();
        byte[] packet = new byte[packetLength];
        System.arraycopy(buffer, 0, packet, 0, packetLength);
        System.arraycopy(buffer, packetLength, buffer, 0, size - packetLength);
        size -= packetLength;
        return packet;
    }

    public synchronized int size() {
        return size;
    }

    public synchronized void reset() {
        size = 0;
    }

    private int valueLength() {
        int length = ByteBuffer.wrap(buffer, 2, 4).getInt();
        if (length < 0 || length > MAX_VALUE_LENGTH) {
            throw new IllegalStateException("bad tlv length:" + length);
        }
        return length;
    }

    private void ensureCapacity(int capacity) {
        if (buffer.length < capacity) {
            byte[] bigger = new byte[Math.max(capacity, buffer.length * 2)];
            System.arraycopy(buffer, 0, bigger, 0, size);
            buffer = bigger;
        }
    }
}
