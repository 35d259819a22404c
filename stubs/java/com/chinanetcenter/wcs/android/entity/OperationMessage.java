/*
 * Stand-in for ChinaNetCenter WCS's com.chinanetcenter.wcs.android.entity.OperationMessage: the status and message of a storage operation.
 */
package com.chinanetcenter.wcs.android.entity;

public class OperationMessage {
    private final int status;
    private final String message;

    public OperationMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
