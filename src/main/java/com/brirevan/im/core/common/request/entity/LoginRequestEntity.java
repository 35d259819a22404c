package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * Logs a registered device in on a new connection, with its regist id and token.
 */
public class LoginRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x03;

    @TagValue(10)
    private long registId;
    @TagValue(11)
    private String registToken;
    @TagValue(12)
    private int platform;

    public LoginRequestEntity() {
        super(COMMAND);
    }

    public LoginRequestEntity(long registId, String registToken, int platform) {
        super(COMMAND);
        this.registId = registId;
        this.registToken = registToken;
        this.platform = platform;
    }
}
