package com.brirevan.component.api.system.bean;

import java.io.Serializable;

/**
 * A change of one switch of a watch, sent to the server, stored, and handed to the switch listeners.
 */
public class UpdateSwitchParam implements Serializable {

    private String watchId;
    private Integer type;
    private Integer switchId;
    private Integer switchStatus;
    private Integer updateStatus;
    private Integer applicationType;
    private Integer display;
    private SwitchConfigBean item;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public Integer getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(Integer applicationType) {
        this.applicationType = applicationType;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public SwitchConfigBean getItem() {
        return item;
    }

    public void setItem(SwitchConfigBean item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "UpdateSwitchParam{"
                + "watchId=" + watchId
                + ", type=" + type
                + ", switchId=" + switchId
                + ", switchStatus=" + switchStatus
                + ", updateStatus=" + updateStatus
                + ", applicationType=" + applicationType
                + ", display=" + display
                + ", item=" + item
                + "}";
    }
}
