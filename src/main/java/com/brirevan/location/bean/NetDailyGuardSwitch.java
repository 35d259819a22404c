/*
 * Serializable carrier of a watch id and its daily guard switch value. It has the same two fields
 * as DailyGuardSwitch, but no open/close constants and no toString.
 */
package com.brirevan.location.bean;

import java.io.Serializable;

/**
 * 在家保开关实体类
 */
public class NetDailyGuardSwitch implements Serializable{

    private String watchId;//手表Id

    /**
     * A nullable Integer, so an absent value stays distinct from 0.
     */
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

}
