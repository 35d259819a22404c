package com.brirevan.sync.entity.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * An HTTP request that the push server forwards and answers.
 */
@CommandValue(20)
public class TranspondRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 透传请求地址 */
    @TagValue(10)
    private String url;

    /** 透传请求方法 */
    @TagValue(11)
    private int method;

    /** 透传请求头 */
    @TagValue(12)
    private byte[] header;

    /** 透传请求体 */
    @TagValue(13)
    private byte[] body;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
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
