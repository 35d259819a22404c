package com.brirevan.timedreminder.bean;

/**
 * One timed reminder of a watch as the screens and the server exchange it: id, time, weekday mask,
 * title, on/off status, colour, voice, weather alarm, display type, ring/vibration switches and
 * (in the list only) the part of the day it belongs to.
 */
public class TimedReminder {
    private String id;
    private String watchId;
    private String title;
    private Integer hours;
    private Integer minutes;
    private Integer weeks;
    private String alarmVoiceId;
    private Integer status;
    private String color;
    private Integer weatherAlarmSwitch;
    private Integer display;
    private Integer soundSwitch;
    private Integer vibrationSwitch;
    private String timedPeriod;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Integer getWeeks() {
        return weeks;
    }

    public void setWeeks(Integer weeks) {
        this.weeks = weeks;
    }

    public String getAlarmVoiceId() {
        return alarmVoiceId;
    }

    public void setAlarmVoiceId(String alarmVoiceId) {
        this.alarmVoiceId = alarmVoiceId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getWeatherAlarmSwitch() {
        return weatherAlarmSwitch;
    }

    public void setWeatherAlarmSwitch(Integer weatherAlarmSwitch) {
        this.weatherAlarmSwitch = weatherAlarmSwitch;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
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

    public String getTimedPeriod() {
        return timedPeriod;
    }

    public void setTimedPeriod(String timedPeriod) {
        this.timedPeriod = timedPeriod;
    }
}
