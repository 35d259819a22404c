package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The answer to a registration: the device's regist id and token.
 */
@CommandValue(2)
public class RegistResponseEntity extends ResponseEntity {
    /** 注册id */
    @TagValue(10)
    private long registId;

    /** 注册token */
    @TagValue(11)
    private String registToken;

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getRegistToken() {
        return registToken;
    }

    public void setRegistToken(String registToken) {
        this.registToken = registToken;
    }
}
