/*
 * Holds one app entry for a watch in plain private fields, with pass-through getters and setters
 * and a toString for logging, and performs no validation. DbAppData carries the same fields plus a
 * database-generated id.
 */
package com.brirevan.component.api.h5.bean.appmall;

import java.util.Date;

/**
 * Description : 单个应用信息
 */
public class AppDataBean {

    /**
     * 手表ID
     */
    private String watchId;

    /**
     * 应用包名
     */
    private String packageName;

    /**
     * 应用版本号
     */
    private String versionCode;

    /**
     * 应用状态
     * 0代表未安装
     * 1代表已安装,版本一致
     * 2代表已安装,版本不一致
     */
    private int status;

    /**
     * 云端版本号
     */
    private String pushVersionCode;

    /**
     * 应用下载渠道类型
     * 0代表手表端市场
     * 1代表云端市场
     */
    private int downType;

    /**
     * 是否允许操作
     * 0代表不允许操作
     * 1代表允许操作
     */
    private int allowOperate;

    /**
     * 更新时间
     */
    private Date updateDate;

    /**
     * 安装时间
     */
    private Date installDate;

    /**
     * 应用id
     */
    private int appId;

    /**
     * 分片Id
     */
    private String shardId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int as given; only 0, 1 and 2 have a meaning noted on the field, and nothing
     * rejects other values.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(String pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    public int getDownType() {
        return downType;
    }

    /**
     * Like setStatus, accepts any int even though only 0 and 1 are described.
     */
    public void setDownType(int downType) {
        this.downType = downType;
    }

    /**
     * Reports 0, the "not allowed" value, when the setter was never called, because int fields
     * default to 0; status likewise defaults to 0, "not installed".
     */
    public int getAllowOperate() {
        return allowOperate;
    }

    public void setAllowOperate(int allowOperate) {
        this.allowOperate = allowOperate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes to that Date object
     * show up here too.
     */
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

    public String getShardId() {
        return shardId;
    }

    public void setShardId(String shardId) {
        this.shardId = shardId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of every field; null strings print as null, and dates use
        // Date.toString.
        return "AppDataBean{" +
                "watchId='" + watchId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", status=" + status +
                ", pushVersionCode='" + pushVersionCode + '\'' +
                ", downType=" + downType +
                ", allowOperate=" + allowOperate +
                ", updateDate=" + updateDate +
                ", installDate=" + installDate +
                ", appId=" + appId +
                ", shardId='" + shardId + '\'' +
                '}';
    }
}
