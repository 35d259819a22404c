package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * Asks the server to tell the account's other ends to sync.
 */
public class SyncTriggerRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x19;

    @TagValue(10)
    private long imAccountId;
    @TagValue(11)
    private String token;
    @TagValue(12)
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
