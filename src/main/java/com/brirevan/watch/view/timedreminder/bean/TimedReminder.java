package com.brirevan.watch.view.timedreminder.bean;

public class TimedReminder {
    private String id;
    private Integer weeks;
    private Integer hours;
    private Integer minutes;
    private Integer status;
    private String title;
    private Integer soundSwitch;
    private Integer vibrationSwitch;
    private String display;
    private Integer weatherAlarmSwitch;
    private String watchId;
    private String color;
    private String alarmVoiceId;
    private String timedPeriod;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getWeeks() {
        return weeks;
    }

    public void setWeeks(Integer weeks) {
        this.weeks = weeks;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSoundSwitch() {
        return soundSwitch;
    }

    public void setSoundSwitch(Integer soundSwitch) {
        this.soundSwitch = soundSwitch;
    }

    public Integer getVibrationSwitch() {
        return vibrationSwitch;
    }

    public void setVibrationSwitch(Integer vibrationSwitch) {
        this.vibrationSwitch = vibrationSwitch;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public Integer getWeatherAlarmSwitch() {
        return weatherAlarmSwitch;
    }

    public void setWeatherAlarmSwitch(Integer weatherAlarmSwitch) {
        this.weatherAlarmSwitch = weatherAlarmSwitch;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAlarmVoiceId() {
        return alarmVoiceId;
    }

    public void setAlarmVoiceId(String alarmVoiceId) {
        this.alarmVoiceId = alarmVoiceId;
    }

    public String getTimedPeriod() {
        return timedPeriod;
    }

    public void setTimedPeriod(String timedPeriod) {
        this.timedPeriod = timedPeriod;
    }
}
