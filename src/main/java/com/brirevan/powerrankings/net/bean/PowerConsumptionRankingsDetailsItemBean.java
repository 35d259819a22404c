package com.brirevan.powerrankings.net.bean;

/**
 * 耗电排行详情: one app's share of the watch's power use, as the server sends it.
 */
public class PowerConsumptionRankingsDetailsItemBean {

    private String appName;

    private String appPackage;

    private String icon;

    private Float ratio;

    private Long usedTime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Float getRatio() {
        return ratio;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public Long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(Long usedTime) {
        this.usedTime = usedTime;
    }

    @Override
    public String toString() {
        return "PowerConsumptionRankingsDetailsItemBean{appName='" + appName + "', appPackage='"
                + appPackage + "', icon='" + icon + "', ratio=" + ratio + ", usedTime=" + usedTime + '}';
    }
}
