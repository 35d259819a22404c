package com.brirevan.im.core.common.request.entity;

/**
 * A message to a group dialog.
 */
public class MessageRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x09;

    private long sendTo;
    private long imAccountId;
    private int msgType;
    private String msgId;
    private byte[] msg;
    private long registId;
    private int expired;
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
        return "MessageRequestEntity{RID='" + getRID() + "', sendTo=" + sendTo + ", msgType=" + msgType
                + ", msgId='" + msgId + "'}";
    }
}
