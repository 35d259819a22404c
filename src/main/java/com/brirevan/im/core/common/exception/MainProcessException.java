package com.brirevan.im.core.common.exception;

/**
 * Thrown when the IM core is used from a process other than the app's main process.
 */
public class MainProcessException extends RuntimeException {
    public MainProcessException(String message) {
        super(message);
    }
}
