package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * Asks for up to syncCount messages of an account after its sync key.
 */
public class SyncRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x0C;

    @TagValue(10)
    private long imAccountId;
    @TagValue(11)
    private long syncKey;
    @TagValue(12)
    private int syncCount;
    @TagValue(13)
    private long registId;

    public SyncRequestEntity() {
        super(COMMAND);
    }

    public SyncRequestEntity(long imAccountId, long syncKey, int syncCount, long registId) {
        super(COMMAND);
        this.imAccountId = imAccountId;
        this.syncKey = syncKey;
        this.syncCount = syncCount;
        this.registId = registId;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public int getSyncCount() {
        return syncCount;
    }
}
