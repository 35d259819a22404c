package com.gardebex.bfc.mobile.sdk.upload.exception;

/**
 * Ends an upload attempt that may be tried again later: UploadThread counts the failure and waits
 * (status 194) until UploadInfo.restartTime.
 */
public class RetryException extends Exception {

    public RetryException(String message) {
        super(message);
    }
}
