package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * One message of a sync.
 */
@CommandValue(13)
public class SyncResponseEntity extends ResponseEntity {
    /** im账号id */
    @TagValue(10)
    private long imAccountId;

    /** 会话id */
    @TagValue(11)
    private long dialogId;

    /** 注册id */
    @TagValue(12)
    private long registId;

    /** 同步键 */
    @TagValue(13)
    private long syncKey;

    /** 消息类型 */
    @TagValue(14)
    private int msgType;

    /** 消息id */
    @TagValue(15)
    private String msgId;

    /** 消息内容 */
    @TagValue(16)
    private byte[] msg;

    /** 内容类型 */
    @TagValue(17)
    private int contentType;

    /** 创建时间 */
    @TagValue(18)
    private long createTime;

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
