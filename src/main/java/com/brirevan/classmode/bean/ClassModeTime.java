package com.brirevan.classmode.bean;

/**
 * One class period of the class mode (上下课模式): its start and end time as "HH:mm", stored as
 * JSON in the class mode's amTime, pmTime and nmTime.
 */
public class ClassModeTime {

    private String startTime;

    private String endTime;

    public ClassModeTime() {
    }

    public ClassModeTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "ClassModeTime{startTime='" + startTime + "', endTime='" + endTime + "'}";
    }
}
