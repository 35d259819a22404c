/*
 * Checked base exception of the sync package; ConnectException and WriteDataException extend it,
 * so one catch of SyncException covers them, and the cause constructors keep the wrapped failure.
 */
package com.brirevan.sync.exception;

public class SyncException  extends Exception {
    public SyncException() {
        super();
    }

    public SyncException(String message) {
        super(message);
    }

    public SyncException(Throwable cause) {
        super(cause);
    }

    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
