package com.brirevan.component.api.powerrankings.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 耗电排行明细: the power an app used on a watch, as uploaded at uploadTime, kept in the database.
 */
@DatabaseTable(tableName = "power_consumption_rankings_details")
public class DbPowerConsumptionRankingsDetailsBean implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String appName;
    @DatabaseField
    private String appPackage;
    @DatabaseField
    private String icon;
    @DatabaseField
    private Float ratio;
    @DatabaseField
    private Long usedTime;
    @DatabaseField
    private Integer battery;
    @DatabaseField
    private Long uploadTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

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

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    @Override
    public String toString() {
        return "DbPowerConsumptionRankingsDetailsBean{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", appName=" + appName
                + ", appPackage=" + appPackage
                + ", icon=" + icon
                + ", ratio=" + ratio
                + ", usedTime=" + usedTime
                + ", battery=" + battery
                + ", uploadTime=" + uploadTime
                + "}";
    }
}
