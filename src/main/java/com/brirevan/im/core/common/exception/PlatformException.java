package com.brirevan.im.core.common.exception;

/**
 * Thrown when the IM core is built for a platform it does not serve.
 */
public class PlatformException extends RuntimeException {
    public PlatformException(String message) {
        super(message);
    }
}
