package com.brirevan.im.core.common.request.entity;

/**
 * Asks for up to syncCount messages of an account after its sync key.
 */
public class SyncRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x0C;

    private long imAccountId;
    private long syncKey;
    private int syncCount;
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
