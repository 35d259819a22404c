package com.brirevan.im.core.common.request.entity;

/**
 * Asks the server to tell the account's other ends to sync.
 */
public class SyncTriggerRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x19;

    private long imAccountId;
    private String token;
    private long registId;

    public SyncTriggerRequestEntity() {
        super(COMMAND);
    }

    public SyncTriggerRequestEntity(long imAccountId, String token, long registId) {
        super(COMMAND);
        this.imAccountId = imAccountId;
        this.token = token;
        this.registId = registId;
    }

    public long getImAccountId() {
        return imAccountId;
    }
}
