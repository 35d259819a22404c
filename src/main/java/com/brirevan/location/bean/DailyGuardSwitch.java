/*
 * Holds one watch's on/off state for the daily guard switch and renders it as a small JSON-like
 * string for logging.
 */
package com.brirevan.location.bean;

/**
 * 在家保开关实体类
 */
public class DailyGuardSwitch {

    /**
     * Values meant for switchValue: 0 is closed and 1 is open. The field is an Integer, so it may
     * also be null.
     */
    public static final int   DailyGuardSwitch_CLOSE     = 0 ;
    public static final int    DailyGuardSwitch_OPEN      = 1 ;

    private String watchId;//手表Id
    private Integer switchValue;//开关状态

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(Integer switchValue) {
        this.switchValue = switchValue;
    }

    @Override
    public String toString() {
        // Produces text such as {"DailyGuardSwitch":{"watchId":"w1","switchValue":1}}; a null
        // watchId prints as "null" inside the quotes.
        return "{\"DailyGuardSwitch\":{" +
                "\"watchId\":\"" + watchId + '\"' +
                ",\"switchValue\":" + switchValue +
                "}}";
    }
}
