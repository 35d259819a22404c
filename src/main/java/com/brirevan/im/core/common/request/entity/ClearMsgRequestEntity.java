package com.brirevan.im.core.common.request.entity;

/**
 * Clears the messages of a dialog up to lastServerId.
 */
public class ClearMsgRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x1E;

    private long targetId;
    private long imAccountId;
    private long lastServerId;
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
