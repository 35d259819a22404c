package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The answer to a message, with the sync key it was stored under.
 */
@CommandValue(10)
public class MessageResponseEntity extends ResponseEntity {
    /** 消息id */
    @TagValue(10)
    private String msgId;

    /** 同步键 */
    @TagValue(11)
    private long syncKey;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }
}
