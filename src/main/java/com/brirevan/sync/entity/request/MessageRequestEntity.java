package com.brirevan.sync.entity.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * A message to a dialog (group).
 */
@CommandValue(9)
public class MessageRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 会话id */
    @TagValue(10)
    private long dialogId;

    /** im账号id */
    @TagValue(11)
    private long imAccountId;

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
    private byte[] msg;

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

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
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

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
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
