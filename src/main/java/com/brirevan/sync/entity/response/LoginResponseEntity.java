package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The answer to a login, with the IM account logged in.
 */
@CommandValue(4)
public class LoginResponseEntity extends ResponseEntity {
    /** im账号id */
    @TagValue(10)
    private long imAccountId;

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }
}
