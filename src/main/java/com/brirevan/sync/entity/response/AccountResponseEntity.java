package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The answer to an online or offline request; online, it names the IM account of the business account.
 */
@CommandValue(6)
public class AccountResponseEntity extends ResponseEntity {
    /** im账号id */
    @TagValue(10)
    private long imAccountId;

    /** im账号token */
    @TagValue(11)
    private String imAccountToken;

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getImAccountToken() {
        return imAccountToken;
    }

    public void setImAccountToken(String imAccountToken) {
        this.imAccountToken = imAccountToken;
    }
}
