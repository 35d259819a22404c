package com.brirevan.watch.net.watch.bean.baby;

public class TimeAspectParam {
    private String watchId;
    private String timeFormat;
    private Integer lossSwitch;
    private Integer dialingSwitch;
    private Integer classModeHolidaySwitch;
    private Integer classModeCallSwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Integer getLossSwitch() {
        return lossSwitch;
    }

    public void setLossSwitch(Integer lossSwitch) {
        this.lossSwitch = lossSwitch;
    }

    public Integer getDialingSwitch() {
        return dialingSwitch;
    }

    public void setDialingSwitch(Integer dialingSwitch) {
        this.dialingSwitch = dialingSwitch;
    }

    public Integer getClassModeHolidaySwitch() {
        return classModeHolidaySwitch;
    }

    public void setClassModeHolidaySwitch(Integer classModeHolidaySwitch) {
        this.classModeHolidaySwitch = classModeHolidaySwitch;
    }

    public Integer getClassModeCallSwitch() {
        return classModeCallSwitch;
    }

    public void setClassModeCallSwitch(Integer classModeCallSwitch) {
        this.classModeCallSwitch = classModeCallSwitch;
    }
}
