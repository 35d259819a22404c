package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * A message from one account to another.
 */
public class SingleMessageRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x28;

    @TagValue(10)
    private long imAccountId;
    @TagValue(11)
    private long sendTo;
    @TagValue(12)
    private int msgType;
    @TagValue(13)
    private String msgId;
    @TagValue(14)
    private byte[] msg;
    @TagValue(15)
    private long registId;
    @TagValue(16)
    private int expired;
    @TagValue(17)
    private int flag;
    @TagValue(18)
    private boolean single = true;

    public SingleMessageRequestEntity() {
        super(COMMAND);
    }

    public SingleMessageRequestEntity(long imAccountId, long sendTo, int msgType, String msgId, byte[] msg,
                                      long registId, int expired, int flag) {
        super(COMMAND);
        this.imAccountId = imAccountId;
        this.sendTo = sendTo;
        this.msgType = msgType;
        this.msgId = msgId;
        this.msg = msg;
        this.registId = registId;
        this.expired = expired;
        this.flag = flag;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public long getSendTo() {
        return sendTo;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public byte[] getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "SingleMessageRequestEntity{RID=" + getRID() + ", sendTo=" + sendTo + ", msgType=" + msgType
                + ", msgId='" + msgId + "'}";
    }
}
