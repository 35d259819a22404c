package com.brirevan.watch.net.watch.bean.baby;

public class VolteSwitchParam {
    private String watchId;
    private Integer volteSwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getVolteSwitch() {
        return volteSwitch;
    }

    public void setVolteSwitch(Integer volteSwitch) {
        this.volteSwitch = volteSwitch;
    }
}
