package com.brirevan.component.api.system.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The switches to read: a watch, a switch type, and the switch ids wanted.
 */
public class SwitchParam implements Serializable {

    private String watchId;
    private Integer type;
    private Integer switchId;
    private List<Integer> switchIds;
    private Integer switchStatus;
    private Integer updateStatus;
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

    public List<Integer> getSwitchIds() {
        return switchIds;
    }

    public void setSwitchIds(List<Integer> switchIds) {
        this.switchIds = switchIds;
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

    public SwitchConfigBean getItem() {
        return item;
    }

    public void setItem(SwitchConfigBean item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "SwitchParam{"
                + "watchId=" + watchId
                + ", type=" + type
                + ", switchId=" + switchId
                + ", switchIds=" + switchIds
                + ", switchStatus=" + switchStatus
                + ", updateStatus=" + updateStatus
                + ", item=" + item
                + "}";
    }
}
