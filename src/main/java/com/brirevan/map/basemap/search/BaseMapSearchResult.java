package com.brirevan.map.basemap.search;

/**
 * What every search answer shares: its error code, 0 when the search succeeded (the converters
 * set 1 for an SDK error and 2 for no answer).
 */
public class BaseMapSearchResult {
    protected int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
