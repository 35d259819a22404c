package com.brirevan.im.core.push.task;

/**
 * The push server answered a request with an error code, or did not answer it (1 timeout, 2 canceled).
 */
public class ServerException extends Exception {
    private final int code;
    private final int dataType;

    public ServerException(int code, int dataType, String message) {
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
