package com.brirevan.map.constants;

/**
 * The result code of switching the indoor map's floor (codes as ConvertUtil and MapManager set
 * them: 0 not initialised, 1 AMap in use, 2 done, 3 to 6 the SDK's errors).
 */
public class MapSwitchFloorError {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "MapSwitchFloorError{errorCode=" + errorCode + "}";
    }
}
