package com.gardebex.bfc.mobile.sdk.upload.exception;

/**
 * Ends an upload attempt with a final status code (written to the upload table's "status"), e.g.
 * 484 FTP login failed, 496 the server refused, 482 an I/O error.
 */
public class StopRequestException extends Exception {
    private final int mFinalStatus;

    public StopRequestException(int finalStatus, String message) {
        super(message);
        mFinalStatus = finalStatus;
    }

    public int getFinalStatus() {
        return mFinalStatus;
    }
}
