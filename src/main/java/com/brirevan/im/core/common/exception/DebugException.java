package com.brirevan.im.core.common.exception;

/**
 * Thrown where the IM core meets a state that should never happen, so that it shows while
 * debugging.
 */
public class DebugException extends RuntimeException {
    public DebugException(String message) {
        super(message);
    }
}
