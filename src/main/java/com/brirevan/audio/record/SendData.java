/*
 * One batch of encoded audio; isFirst marks the batch with the header, isLast the stop flush.
 */
package com.brirevan.audio.record;

public class SendData {
    public byte[] data;
    public boolean isFirst;
    public boolean isLast;
}
