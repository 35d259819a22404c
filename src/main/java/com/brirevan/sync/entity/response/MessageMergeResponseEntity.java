package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The answer to a merged message request.
 */
@CommandValue(41)
public class MessageMergeResponseEntity extends ResponseEntity {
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
