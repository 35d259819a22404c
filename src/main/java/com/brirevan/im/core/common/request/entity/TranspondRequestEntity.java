package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * An HTTP request carried over the push channel: url, method, header and body.
 */
public class TranspondRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x14;

    @TagValue(10)
    private String url;
    @TagValue(11)
    private int method;
    @TagValue(12)
    private byte[] header;
    @TagValue(13)
    private byte[] body;

    public TranspondRequestEntity() {
        super(COMMAND);
    }

    public TranspondRequestEntity(String url, int method, byte[] header, byte[] body) {
        super(COMMAND);
        this.url = url;
        this.method = method;
        this.header = header;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }
}
