/*
 * Mutable holder for a watchId with its threshold, rest data, balance date and update time. Every
 * field is a boxed type or a String and is filled in one at a time through setters.
 */
package com.brirevan.flowhelp.bean;

public class FlowHelpEvent {
    private String watchId;
    /**
     * The boxed Integer and Double fields can stay null when never set. GetFlowControlBean holds
     * the same-named values as primitives, and unboxing a null into one of them throws
     * NullPointerException.
     */
    private Integer threshold;
    private Double restData;
    private Integer balanceDate;
    /**
     * updateTime is kept as an unparsed String, and no format is checked.
     */
    private String updateTime;

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public Integer getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(Integer balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Double getRestData() {
        return restData;
    }

    public void setRestData(Double restData) {
        this.restData = restData;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // Null fields print as the word null. The two String fields are wrapped in single quotes,
        // and the numbers are not.
        return "FlowHelpEvent{" +
                "watchId='" + watchId + '\'' +
                ", threshold=" + threshold +
                ", restData=" + restData +
                ", balanceDate=" + balanceDate +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
