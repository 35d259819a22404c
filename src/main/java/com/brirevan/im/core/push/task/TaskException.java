package com.brirevan.im.core.push.task;

/**
 * A request of the push connection failed: a code saying how, and the command of the request.
 */
public abstract class TaskException extends Exception {
    private final int code;
    private final int dataType;

    protected TaskException(int code, int dataType, String message) {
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
