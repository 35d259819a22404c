package com.brirevan.im.core.push.task;

/**
 * The push connection could not take a request (1: it did not log in in time).
 */
public class PushException extends Exception {
    private final int code;
    private final int dataType;

    public PushException(int code, int dataType, String message) {
        super(message);
        this.code = code;
        this.dataType = dataType;
    }

    public int getCode() {
        return code;
    }

    /**
     * The command of the request it happened to.
     */
    public int getDataType() {
        return dataType;
    }
}
