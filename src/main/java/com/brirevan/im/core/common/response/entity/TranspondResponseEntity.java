package com.brirevan.im.core.common.response.entity;

/**
 * The push server's answer to a relayed HTTP request (command 21): the HTTP answer's body,
 * after the fields every answer has.
 */
public class TranspondResponseEntity extends ResponseEntity {
    public static final int COMMAND = 0x15;

    private byte[] body;

    public byte[] getBody() {
        return body;
    }
}
