/*
 * Carries the numeric code for a failed floor switch. The code is kept in a boxed Integer, so
 * getErrorCode returns null until setErrorCode has been called once.
 */
package com.brirevan.map.basemap;

public class BaseMapSwitchFloorError {

    public static final int UNKNOWN_ERROR = 0;
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_5 = 5;
    public static final int ERROR_CODE_6 = 6;
    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
