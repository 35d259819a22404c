package com.brirevan.im.core.common.response.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * The push server's answer to a relayed HTTP request (command 21): the HTTP answer's body,
 * after the fields every answer has.
 */
public class TranspondResponseEntity extends ResponseEntity {
    public static final int COMMAND = 0x15;

    @TagValue(30)
    private byte[] body;

    public byte[] getBody() {
        return body;
    }
}
