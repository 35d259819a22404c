package com.brirevan.icloud.bean;

/**
 * An upload token of the cloud storage as it is cached (as JSON) per file type, with the time it
 * was fetched.
 */
public class UploadTokenBean {

    private String token;
    private long timestamp;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
