package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * The answer of a forwarded HTTP request.
 */
@CommandValue(21)
public class TranspondResponseEntity extends ResponseEntity {
    /** http状态码 */
    @TagValue(10)
    private int httpCode;

    /** 响应头 */
    @TagValue(11)
    private byte[] header;

    /** 响应体 */
    @TagValue(12)
    private byte[] body;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public byte[] getHeader() {
        return header;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
