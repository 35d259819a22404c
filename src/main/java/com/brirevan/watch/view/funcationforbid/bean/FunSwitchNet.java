/*
 * Plain holder that ThirdAppHandler.handlerFunctionStatus parses push content into. switchId,
 * switchStatus and updateStatus are then copied into a FunctionSwitchBean, while updateFrom is not
 * copied over.
 */
package com.brirevan.watch.view.funcationforbid.bean;

/**
 * 功能禁用服务器数据
 */
public class FunSwitchNet {

    private int switchId;
    private int switchStatus;
    private int updateStatus;
    private int updateFrom;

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

    public int getUpdateFrom() {
        return updateFrom;
    }

    public void setUpdateFrom(int updateFrom) {
        this.updateFrom = updateFrom;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    /**
     * Printed in the debug log for each parsed push.
     */
    @Override
    public String toString() {
        return "FunSwitchNet{" +
                "switchId=" + switchId +
                ", switchStatus=" + switchStatus +
                ", updateStatus=" + updateStatus +
                ", updateFrom=" + updateFrom +
                '}';
    }
}
