/*
 * ORMLite table mapping for stored reminder voice entries in the timed_reminder_voice table. The
 * database-generated id is the primary key, while AlarmVoiceDao locates rows by watchId and
 * alarmVoiceId instead. toString serializes the whole object to JSON through JSONUtil.
 */
package com.brirevan.watch.dao.timedreminder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * 手表闹钟提醒语音数据
 */
@DatabaseTable(tableName = "timed_reminder_voice")
public class DbAlarmVoice {

    /**
     * Filled in by the database on insert; as an Integer it stays null on objects that were never
     * stored.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;

    @DatabaseField
    private String alarmVoiceId;

    @DatabaseField
    private String message;

    /**
     * Primitive int, so an unset position is stored as 0 rather than null.
     */
    @DatabaseField
    private int position;

    @DatabaseField
    private String title;

    /**
     * Boxed Integer, so type can be null both in the object and in the column.
     */
    @DatabaseField
    private Integer type;

    public String getAlarmVoiceId() {
        return alarmVoiceId;
    }

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setAlarmVoiceId(String alarmVoiceId) {
        this.alarmVoiceId = alarmVoiceId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
