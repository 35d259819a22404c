/*
 * Stand-in for AMap's com.amap.api.maps.AMapException: an error of the map SDK with its code and message.
 */
package com.amap.api.maps;

public class AMapException extends Exception {
    private final int errorCode;

    public AMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
