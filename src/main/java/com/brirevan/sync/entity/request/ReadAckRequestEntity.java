package com.brirevan.sync.entity.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * Marks a dialog read up to a sync key.
 */
@CommandValue(16)
public class ReadAckRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 注册id */
    @TagValue(10)
    private long registId;

    /** 会话id */
    @TagValue(11)
    private long dialogId;

    /** im账号id */
    @TagValue(12)
    private long imAccountId;

    /** 同步键 */
    @TagValue(13)
    private long syncKey;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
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

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}
