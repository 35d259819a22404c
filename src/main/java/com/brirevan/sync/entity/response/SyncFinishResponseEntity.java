package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * Ends a sync: everything up to the sync key has been sent.
 */
@CommandValue(14)
public class SyncFinishResponseEntity extends ResponseEntity {
    /** im账号id */
    @TagValue(10)
    private long imAccountId;

    /** 会话id */
    @TagValue(11)
    private long dialogId;

    /** 同步键 */
    @TagValue(12)
    private long syncKey;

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

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}
