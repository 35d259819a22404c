/*
 * Carries one function switch of one watch from the push handler to local storage via
 * insertOrUpdateFunSwitch, and to EventBus subscribers. ThirdAppHandler fills watchId, switchId,
 * switchStatus and updateStatus, and leaves display null.
 */
package com.brirevan.watch.view.funcationforbid.bean;

/**
 * 功能禁用及联系人自动接听
 */
public class FunctionSwitchBean {
    /**
     * Boxed, so null marks a value that was never set, as distinct from 0.
     */
    private Integer display; // 开关权限，DisplayType = 0：不显示, 1：就显示，2：带提示自动隐藏（兼容旧手表长时间不更新的功能禁用）
    /**
     * Taken from the push message's watch id, not from the parsed content.
     */
    private String watchId;
    private int switchId;
    private int switchStatus; // 0：开 1：关
    private int updateStatus; // 0: 下发成功，1：手表更新中

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getSwitchId() {
        return switchId;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    /**
     * Includes every field, with null shown for an unset display.
     */
    @Override
    public String toString() {
        return "FunctionSwitchBean{" +
                "display=" + display +
                ", watchId='" + watchId + '\'' +
                ", switchId=" + switchId +
                ", switchStatus=" + switchStatus +
                ", updateStatus=" + updateStatus +
                '}';
    }
}
