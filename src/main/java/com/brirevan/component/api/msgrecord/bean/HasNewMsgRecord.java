package com.brirevan.component.api.msgrecord.bean;

import java.io.Serializable;

/**
 * Whether a watch has new message records, as the server answers.
 */
public class HasNewMsgRecord implements Serializable {

    private String watchId;
    private String message;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "HasNewMsgRecord{"
                + "watchId=" + watchId
                + ", message=" + message
                + "}";
    }
}
