package com.brirevan.im.core.push.task;

/**
 * The push connection could not take a request (1: it did not log in in time).
 */
public class PushException extends TaskException {

    public PushException(int code, int dataType, String message) {
        super(code, dataType, message);
    }
}
