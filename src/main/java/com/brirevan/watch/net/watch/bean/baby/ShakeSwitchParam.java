package com.brirevan.watch.net.watch.bean.baby;

public class ShakeSwitchParam {
    private String watchId;
    private Integer shakeSwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getShakeSwitch() {
        return shakeSwitch;
    }

    public void setShakeSwitch(Integer shakeSwitch) {
        this.shakeSwitch = shakeSwitch;
    }
}
