package com.brirevan.sync.entity.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * Acknowledges the end of a sync up to a sync key.
 */
@CommandValue(15)
public class SyncFinishAckRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** im账号id */
    @TagValue(10)
    private long imAccountId;

    /** 注册id */
    @TagValue(11)
    private long registId;

    /** 同步键 */
    @TagValue(12)
    private long syncKey;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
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

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}
