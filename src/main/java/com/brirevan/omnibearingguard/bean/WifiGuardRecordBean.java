package com.brirevan.omnibearingguard.bean;

/**
 * One row of the Wi-Fi guard's record list: the time (HH:mm), the text, and whether it is a leave
 * record (which links to the new position).
 */
public class WifiGuardRecordBean {

    private String recordTime;

    private String recordStatus;

    private boolean leave;

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public boolean isLeave() {
        return leave;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    @Override
    public String toString() {
        return "WifiGuardRecordBean{recordTime=" + recordTime + ", recordStatus=" + recordStatus
                + ", leave=" + leave + "}";
    }
}
