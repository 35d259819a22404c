package com.brirevan.im.core.common.request.entity;

/**
 * A message from one account to another.
 */
public class SingleMessageRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x09;

    private long imAccountId;
    private long sendTo;
    private int msgType;
    private String msgId;
    private byte[] msg;
    private long registId;
    private int expired;
    private int flag;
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
        return "SingleMessageRequestEntity{RID='" + getRID() + "', sendTo=" + sendTo + ", msgType=" + msgType
                + ", msgId='" + msgId + "'}";
    }
}
