package com.brirevan.sync.entity.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * A message to one account.
 */
@CommandValue(40)
public class SingleMessageRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 发送者im账号id */
    @TagValue(10)
    private long accountId;

    /** 接收者id */
    @TagValue(11)
    private long receiverId;

    /** 注册id */
    @TagValue(12)
    private long registId;

    /** 消息类型 */
    @TagValue(13)
    private int msgType;

    /** 消息id */
    @TagValue(14)
    private String msgId;

    /** 消息内容 */
    @TagValue(15)
    private byte[] message;

    /** 内容类型 */
    @TagValue(16)
    private int contentType;

    /** 是否需要回应 */
    @TagValue(17)
    private int needResponse;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(int needResponse) {
        this.needResponse = needResponse;
    }
}
