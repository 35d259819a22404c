package com.brirevan.timedreminder.bean;

/**
 * A timed-reminder theme as the server sends it (GET timedreminder themes of a watch): name, icon
 * address, whether the weather alarm goes with it, display flag, "new" mark and sort order.
 */
public class NetTimedReminderThemes {
    private String name;
    private String icon;
    private Integer weatherAlarmSwitch;
    private Integer display;
    private Integer isNew;
    private Integer order;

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
}
