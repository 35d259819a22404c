/*
 * Maps one row of the timed_reminder table, holding one scheduled reminder of a watch with its
 * time, sound and display settings. TimedReminderDao finds a reminder by timedReminderId, alone or
 * paired with watchId, and never by the database-generated id. Every field is a wrapper or String
 * type, so any of them can be null when the column is empty.
 */
package com.brirevan.watch.dao.timedreminder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表定时提醒实体类
 *
 */
@DatabaseTable(tableName = "timed_reminder")
public class DbTimedReminder {

    /**
     * Filled in by the database on insert; it is local to this table and not the reminder's
     * identity used by TimedReminderDao.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * The explicit columnName fixes the SQL name, so renaming this Java field keeps the
     * "timedReminderId" key in TimedReminderDao working, while changing the columnName string
     * would break it.
     */
    @DatabaseField(columnName = "timedReminderId")
    private String timedReminderId;//定时提醒ID
    /**
     * Holds the value that TimedReminderDao uses for per-watch queries and deletes, as well as the
     * second half of the update key.
     */
    @DatabaseField(columnName = "watchId")
    private String watchId;//手表ID
    @DatabaseField(columnName = "title")
    private String title;//标题
    @DatabaseField(columnName = "hours")
    private Integer hours;//闹钟时间-时
    @DatabaseField(columnName = "minutes")
    private Integer minutes;//闹钟时间-分
    @DatabaseField(columnName = "weeks")
    private Integer weeks;//星期数
    @DatabaseField(columnName = "alarmVoiceId")
    private String alarmVoiceId;//声音ID
    @DatabaseField(columnName = "status")
    private Integer status;//状态
    @DatabaseField(columnName = "color")
    private String color;//定时提醒卡片颜色
    @DatabaseField(columnName = "weatherAlarmSwitch")
    private Integer weatherAlarmSwitch;//温馨提醒开关
    /**
     * Unlike the other fields, it carries no description, and nothing in the DAO filters on it.
     */
    @DatabaseField(columnName = "display")
    private Integer display;

    @DatabaseField(columnName = "soundSwitch")
    private Integer soundSwitch;//铃声开关
    @DatabaseField(columnName = "vibrationSwitch")
    private Integer vibrationSwitch;//震动开关

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTimedReminderId() {
        return timedReminderId;
    }

    public void setTimedReminderId(String timedReminderId) {
        this.timedReminderId = timedReminderId;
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

    /**
     * Returns the wrapper unchanged, so a reminder with no stored hour gives null, not 0.
     */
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

    /**
     * Stored as an Integer rather than a boolean, so callers compare it with a number.
     */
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

    @Override
    public String toString() {
        // Includes every column, including the generated id, with the string fields wrapped in
        // single quotes.
        return "DbTimedReminder{" +
                "id=" + id +
                ", timedReminderId='" + timedReminderId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", title='" + title + '\'' +
                ", hours=" + hours +
                ", minutes=" + minutes +
                ", weeks=" + weeks +
                ", alarmVoiceId='" + alarmVoiceId + '\'' +
                ", status=" + status +
                ", color='" + color + '\'' +
                ", weatherAlarmSwitch=" + weatherAlarmSwitch +
                ", display=" + display +
                ", soundSwitch=" + soundSwitch +
                ", vibrationSwitch=" + vibrationSwitch +
                '}';
    }

}
