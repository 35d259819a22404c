/*
 * Extends Throwable directly, so it is checked but is caught by neither Exception nor
 * SyncException handlers.
 */
package com.brirevan.sync.exception;

public class DecodeException extends Throwable {
    public DecodeException() {
        super();
    }

    public DecodeException(String message) {
        super(message);
    }
}
