/*
 * Maps one row of the reminder_themes table, describing one picture theme for timed reminders,
 * grouped by mobileId. TimedReminderThemesDao loads, deletes and batch-inserts these rows by
 * mobileId. The id is generated by the database, and every column is a wrapper or String type, so
 * it may be null.
 */
package com.brirevan.watch.dao.timedreminder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表定时提醒图片主题实体类
 *
 */
@DatabaseTable(tableName = "reminder_themes")
public class DbTimedReminderThemes {

    /**
     * Filled in by the database on insert; theme lookups in TimedReminderThemesDao go by mobileId
     * instead.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * No columnName is given, so each column takes its field's name, and the "mobileId" key in
     * TimedReminderThemesDao depends on that field name.
     */
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String mobileId;//手机id
    @DatabaseField
    private Integer weatherAlarmSwitch;//温馨提醒开关
    @DatabaseField
    private Integer display;//是否显示
    @DatabaseField
    private Integer isNew;//是否新主题
    /**
     * Holds a number as an Integer; the DAO does not sort by it, so any ordering happens after
     * loading.
     */
    @DatabaseField
    private Integer order;//图片顺序

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // Lists every column, including the generated id, with the string fields wrapped in single
        // quotes.
        return "DbTimedReminderThemes{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", weatherAlarmSwitch=" + weatherAlarmSwitch +
                ", display=" + display +
                ", isNew=" + isNew +
                ", order=" + order +
                '}';
    }
}
