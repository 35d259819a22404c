package com.brirevan.watch.net.watch.bean.timedreminder;

public class NetTimedReminderThemes {
    private Integer weatherAlarmSwitch;
    private String display;

    public Integer getWeatherAlarmSwitch() {
        return weatherAlarmSwitch;
    }

    public void setWeatherAlarmSwitch(Integer weatherAlarmSwitch) {
        this.weatherAlarmSwitch = weatherAlarmSwitch;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
