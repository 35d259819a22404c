/*
 * Mutable holder for one watchId's control values: rest data, threshold, balance date, h5Tips,
 * dataSwitch and update time. The numbers are primitives, so an unset numeric field reads as 0 or
 * 0.0 and cannot be told apart from a real zero.
 */
package com.brirevan.flowhelp.bean;

public class GetFlowControlBean {

    private String watchId;
    /**
     * restData is a primitive double, while FlowHelpEvent holds the same-named value as a Double.
     * Passing a null Double straight into setRestData throws on unboxing.
     */
    private double restData;
    private int threshold;
    private int balanceDate;
    /**
     * Only the three String fields, watchId, h5Tips and updateTime, can be null.
     */
    private String h5Tips;
    /**
     * dataSwitch is an int, not a boolean, and the setter checks no range.
     */
    private int dataSwitch;
    private String updateTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public double getRestData() {
        return restData;
    }

    public void setRestData(double restData) {
        this.restData = restData;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(int balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getH5Tips() {
        return h5Tips;
    }

    public void setH5Tips(String h5Tips) {
        this.h5Tips = h5Tips;
    }

    public int getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(int dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // The int and double fields always print a number, 0 when they were never set. The String
        // fields print quoted, or null.
        return "GetFlowControlBean{" +
                "watchId='" + watchId + '\'' +
                ", restData=" + restData +
                ", threshold=" + threshold +
                ", balanceDate=" + balanceDate +
                ", h5Tips='" + h5Tips + '\'' +
                ", dataSwitch=" + dataSwitch +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
