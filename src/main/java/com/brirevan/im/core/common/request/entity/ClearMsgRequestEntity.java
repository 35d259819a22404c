package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * Clears the messages of a dialog up to lastServerId.
 */
public class ClearMsgRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x1E;

    @TagValue(10)
    private long targetId;
    @TagValue(11)
    private long imAccountId;
    @TagValue(12)
    private long lastServerId;
    @TagValue(13)
    private long registId;

    public ClearMsgRequestEntity() {
        super(COMMAND);
    }

    public ClearMsgRequestEntity(long targetId, long imAccountId, long lastServerId, long registId) {
        super(COMMAND);
        this.targetId = targetId;
        this.imAccountId = imAccountId;
        this.lastServerId = lastServerId;
        this.registId = registId;
    }

    public long getTargetId() {
        return targetId;
    }
}
