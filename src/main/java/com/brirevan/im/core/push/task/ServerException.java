package com.brirevan.im.core.push.task;

/**
 * The push server answered a request with an error code, or did not answer it (1 timeout, 2 canceled).
 */
public class ServerException extends TaskException {

    public ServerException(int code, int dataType, String message) {
        super(code, dataType, message);
    }
}
