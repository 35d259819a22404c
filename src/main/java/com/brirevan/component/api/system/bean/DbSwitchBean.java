package com.brirevan.component.api.system.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 开关表: a switch of a watch as kept in the database, with the search type it was read for.
 */
@DatabaseTable(tableName = "switch_bean")
public class DbSwitchBean implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer switchId;
    @DatabaseField
    private Integer searchType;
    @DatabaseField
    private String switchName;
    @DatabaseField
    private Integer switchStatus;
    @DatabaseField
    private Integer updateStatus;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String icon2;
    @DatabaseField
    private Integer tryout;
    @DatabaseField
    private Integer display;
    @DatabaseField
    private String tips;
    @DatabaseField
    private String appPackage;
    @DatabaseField
    private Integer applicationType;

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

    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public Integer getTryout() {
        return tryout;
    }

    public void setTryout(Integer tryout) {
        this.tryout = tryout;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public Integer getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(Integer applicationType) {
        this.applicationType = applicationType;
    }

    @Override
    public String toString() {
        return "DbSwitchBean{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", switchId=" + switchId
                + ", searchType=" + searchType
                + ", switchName=" + switchName
                + ", switchStatus=" + switchStatus
                + ", updateStatus=" + updateStatus
                + ", icon=" + icon
                + ", icon2=" + icon2
                + ", tryout=" + tryout
                + ", display=" + display
                + ", tips=" + tips
                + ", appPackage=" + appPackage
                + ", applicationType=" + applicationType
                + "}";
    }
}
