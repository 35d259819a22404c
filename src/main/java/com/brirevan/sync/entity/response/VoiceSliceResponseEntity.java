package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * One slice of a voice message as it is recorded.
 */
@CommandValue(24)
public class VoiceSliceResponseEntity extends ResponseEntity {
    /** im账号id */
    @TagValue(10)
    private long imAccountId;

    /** 会话id */
    @TagValue(11)
    private long dialogId;

    /** 注册id */
    @TagValue(12)
    private long registId;

    /** 切片数据 */
    @TagValue(13)
    private byte[] msg;

    /** 内容类型 */
    @TagValue(14)
    private int contentType;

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
}
