package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The answer to a setting message, with the sync key it was stored under.
 */
@CommandValue(19)
public class AllSetResponseEntity extends ResponseEntity {
    /** 同步键 */
    @TagValue(10)
    private long syncKey;

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}
