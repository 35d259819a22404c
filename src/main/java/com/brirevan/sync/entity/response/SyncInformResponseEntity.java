/*
 * Response entity marked with command value 11 that carries an IM account id and a sync key, each
 * bound to its own tag number.
 */
package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

@CommandValue(11)
public class SyncInformResponseEntity extends ResponseEntity {

    /**
     * 已废弃，不在使用对话ID，全部替换为 {@link #imAccountId}
     * @see #imAccountId
     */
    @TagValue(10)
    @Deprecated
    private long dialogId;

    /**
     * im同步账号
     */
    @TagValue(11)
    private long imAccountId;

    /**
     * 同步key
     */
    @TagValue(12)
    private long syncKey;

    @Deprecated
    public long getDialogId() {
        return dialogId;
    }

    @Deprecated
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

    /**
     * The key is stored as given; no check on sign or range is made.
     */
    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}
