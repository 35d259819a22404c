/*
 * Checked SyncException subtype for connection failures, caught by any SyncException handler.
 */
package com.brirevan.sync.exception;

public class ConnectException  extends  SyncException {
    public ConnectException() {
        super();
    }

    public ConnectException(String message) {
        super(message);
    }
}
