/*
 * Checked SyncException subtype for failed data writes, caught by any SyncException handler.
 */
package com.brirevan.sync.exception;

public class WriteDataException extends SyncException {

    public WriteDataException() {
        super();
    }

    public WriteDataException(String message) {
        super(message);
    }

}
