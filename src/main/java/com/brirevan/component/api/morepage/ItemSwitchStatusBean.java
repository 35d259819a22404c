/*
 * Mutable event payload carrying a function key, a watch id and the switch state after a change.
 * The state is a boxed Integer, so it can be null and must be checked before unboxing.
 * ItemSwitchStatusManager hands the same instance to every listener.
 */
package com.brirevan.component.api.morepage;

public class ItemSwitchStatusBean {
    private String packageName;
    private String watchId;
    // 状态改变之后的最终状态值
    private Integer switchStatus;

    public ItemSwitchStatusBean() {

    }

    /**
     * Values are stored as given, with no range check on the status.
     */
    public ItemSwitchStatusBean(String packageName,String watchId,Integer switchStatus) {
        this.packageName = packageName;
        this.watchId = watchId;
        this.switchStatus = switchStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String toString() {
        return "ItemSwitchStatusBean{" +
                "packageName='" + packageName + '\'' +
                ", watchId='" + watchId + '\'' +
                ", switchStatus=" + switchStatus +
                '}';
    }
}
