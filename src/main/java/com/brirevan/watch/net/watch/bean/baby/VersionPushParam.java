/*
 * Groups a phone id and a watch id with the current and target version strings and their build
 * times, and every field is an independent String set and read through plain accessors.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 类名称：VersionPushParam <br>
 * 类描述：手表版本升级参数实体类<br>
 */
public class VersionPushParam {
    private String mobileId;
    private String watchId;
    /** 当前APP软件版本号 */
    private String curVersion;
    /** 需要升级到的版本号 */
    private String newVersion;
    /** 当前APP软件版本生成时间 */
    private String curBuildTime;
    /** 需要升级到的版本生成时间 */
    private String newBuildTime;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Nothing here parses or compares versions or build times, so they stay opaque Strings that
     * are null until set.
     */
    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getCurBuildTime() {
        return curBuildTime;
    }

    public void setCurBuildTime(String curBuildTime) {
        this.curBuildTime = curBuildTime;
    }

    public String getNewBuildTime() {
        return newBuildTime;
    }

    public void setNewBuildTime(String newBuildTime) {
        this.newBuildTime = newBuildTime;
    }

    /**
     * Every field is quoted in the output, so a null one shows as 'null' in quotes while an empty
     * one shows as ''.
     */
    @Override
    public String toString() {
        return "VersionPushParam{" +
                "mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", curVersion='" + curVersion + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", curBuildTime='" + curBuildTime + '\'' +
                ", newBuildTime='" + newBuildTime + '\'' +
                '}';
    }
}
