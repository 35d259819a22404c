/*
 * Unchecked exception for push failures, so callers need not declare or catch it.
 */
package com.brirevan.sync.exception;

public class PushException extends RuntimeException {
    public PushException() {
        super();
    }

    public PushException(String message) {
        super(message);
    }
}
