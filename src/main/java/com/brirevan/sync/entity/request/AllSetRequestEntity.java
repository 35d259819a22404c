package com.brirevan.sync.entity.request;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

@CommandValue(18)
public class AllSetRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 会话id */
    @TagValue(10)
    private long dialogId;

    /** im账号id */
    @TagValue(11)
    private long imAccountId;

    /** 注册id */
    @TagValue(12)
    private long registId;

    /** httpRequest.URL */
    @TagValue(13)
    private String url;

    /** httpRequest.Method */
    @TagValue(14)
    private int method;

    /** httpRequest.Header */
    @TagValue(15)
    private byte[] header;

    /** httpRequest.body */
    @TagValue(16)
    private byte[] body;

    public AllSetRequestEntity() {
        // Boolean.FALSE unboxes to false, so the print never runs; it only leaves a compile-time
        // reference to Hack.class from this constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * RID is kept in this class under tag 1 and the base accessors are overridden to use it, so a
     * RID set through a RequestEntity reference lands in the tagged field.
     */
    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    /**
     * 获取会话id
     *
     * @return dialogId
     */
    public long getDialogId() {
        return dialogId;
    }

    /**
     * 设置会话id
     *
     * @param dialogId 会话id
     */
    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * 获取im账号id
     *
     * @return imAccountId
     */
    public long getImAccountId() {
        return imAccountId;
    }

    /**
     * 设置im账号id
     *
     * @param imAccountId im账号id
     */
    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    /**
     * 获取注册id
     *
     * @return registId
     */
    public long getRegistId() {
        return registId;
    }

    /**
     * 设置注册id
     *
     * @param registId 注册id
     */
    public void setRegistId(long registId) {
        this.registId = registId;
    }

    /**
     * 获取HTTP Header
     *
     * @return HTTP Header
     */
    public byte[] getHeader() {
        return header;
    }

    /**
     * 设置HTTP Header
     *
     * @param header HTTP Header
     * @return Self Instance
     */
    public AllSetRequestEntity setHeader(byte[] header) {
        // The array is stored as given and returned as is by getHeader, so later changes to the
        // caller's array show up in the entity.
        this.header = header;
        return this;
    }

    /**
     * 获取HTTP URL
     *
     * @return HTTP URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置HTTP URL
     *
     * @param url HTTP URL
     * @return Self Instance
     */
    public AllSetRequestEntity setUrl(String url) {
        this.url = url;

        // The URL, method and header setters return this so calls can be chained; setBody returns
        // void and ends a chain.
        return this;
    }

    /**
     * 获取HTTP Method
     *
     * @return HTTP Method
     */
    public int getMethod() {
        return method;
    }

    /**
     * 设置HTTP Method
     *
     * @param method HTTP Method
     * @return Self Instance
     */
    public AllSetRequestEntity setMethod(int method) {
        this.method = method;

        return this;
    }

    /**
     * 获取HTTP Body
     *
     * @return HTTP Body
     */
    public byte[] getBody() {
        return body;
    }

    /**
     * 设置HTTP Body
     *
     * @param body HTTP Body
     */
    public void setBody(byte[] body) {
        // Like the header, the body array is stored by reference and not copied.
        this.body = body;
    }
}
