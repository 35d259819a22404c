package com.brirevan.component.api.system.bean;

import java.io.Serializable;

/**
 * The on/off state of a watch function, as kept in a switch item's extra.
 */
public class WatchSwitch implements Serializable {

    private Integer switchStatus;

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String toString() {
        return "WatchSwitch{"
                + "switchStatus=" + switchStatus
                + "}";
    }
}
