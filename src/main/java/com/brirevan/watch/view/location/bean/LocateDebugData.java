/*
 * A mutable holder of six boolean flags and one boxed time value, each read through its own
 * accessor.
 */
package com.brirevan.watch.view.location.bean;

public class LocateDebugData {

    /**
     * The flags start as false, the default for a boolean field.
     */
    private boolean isCurrentWatchData;
    
    private boolean isDataBelongDBLocation;
    
    private boolean isJustNowLocation;
    
    private boolean isOnDataChangeSuccess;
    
    private boolean isFinalDBLocationNotNull;
    
    private boolean isCallBackDataNotNull;
    
    /**
     * Boxed Long, so unlike the flags it reads null until a time is stored. Unboxing it to a long
     * while it is null throws NullPointerException.
     */
    private Long locationTime;

    public boolean getIsCallBackDataNotNull() {
        return isCallBackDataNotNull;
    }

    public boolean getIsCurrentWatchData() {
        return isCurrentWatchData;
    }

    public boolean getIsDataBelongDBLocation() {
        return isDataBelongDBLocation;
    }

    public boolean getIsFinalDBLocationNotNull() {
        return isFinalDBLocationNotNull;
    }

    public boolean getIsJustNowLocation() {
        return isJustNowLocation;
    }

    public boolean getIsOnDataChangeSuccess() {
        return isOnDataChangeSuccess;
    }

    public Long getLocationTime() {
        return locationTime;
    }

    public void setIsCallBackDataNotNull(boolean isCallBackDataNotNull) {
    }

    public void setIsCurrentWatchData(boolean isCurrentWatchData) {
        this.isCurrentWatchData = isCurrentWatchData;
    }

    public void setIsDataBelongDBLocation(boolean isDataBelongDBLocation) {
        this.isDataBelongDBLocation = isDataBelongDBLocation;
    }

    public void setIsFinalDBLocationNotNull(boolean isFinalDBLocationNotNull) {
    }

    public void setIsJustNowLocation(boolean isJustNowLocation) {
        this.isJustNowLocation = isJustNowLocation;
    }

    public void setIsOnDataChangeSuccess(boolean isOnDataChangeSuccess) {
        this.isOnDataChangeSuccess = isOnDataChangeSuccess;
    }

    public void setLocationTime(Long locationTime) {
        this.locationTime = locationTime;
    }
    
}
