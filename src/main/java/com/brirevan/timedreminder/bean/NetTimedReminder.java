package com.brirevan.timedreminder.bean;

/**
 * A timed reminder as the server sends it: id, watch, title, time, weekday mask, voice, status and
 * colour.
 */
public class NetTimedReminder {
    private String id;
    private String watchId;
    private String title;
    private Integer hours;
    private Integer minutes;
    private Integer weeks;
    private String alarmVoiceId;
    private Integer status;
    private String color;

    public String getId() {
        return id;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getHours() {
        return hours;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public Integer getWeeks() {
        return weeks;
    }

    public String getAlarmVoiceId() {
        return alarmVoiceId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getColor() {
        return color;
    }
}
