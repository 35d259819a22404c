package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * A message to a group dialog.
 */
public class MessageRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x09;

    @TagValue(10)
    private long sendTo;
    @TagValue(11)
    private long imAccountId;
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

    public MessageRequestEntity() {
        super(COMMAND);
    }

    public MessageRequestEntity(long sendTo, long imAccountId, int msgType, String msgId, byte[] msg,
                                long registId, int expired, int flag) {
        super(COMMAND);
        this.sendTo = sendTo;
        this.imAccountId = imAccountId;
        this.msgType = msgType;
        this.msgId = msgId;
        this.msg = msg;
        this.registId = registId;
        this.expired = expired;
        this.flag = flag;
    }

    public long getSendTo() {
        return sendTo;
    }

    public long getImAccountId() {
        return imAccountId;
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
        return "MessageRequestEntity{RID=" + getRID() + ", sendTo=" + sendTo + ", msgType=" + msgType
                + ", msgId='" + msgId + "'}";
    }
}
