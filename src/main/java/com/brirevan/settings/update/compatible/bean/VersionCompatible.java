/*
 * Plain data holder for a watch's version compatibility details: watch id, type, tips, module,
 * minimum app version, tip type and file address. It has no logic: each field is a nullable
 * wrapper or String with a getter and setter, and toString prints all seven fields. The Integer
 * fields can be null, so unboxing a getter result directly would throw.
 */
package com.brirevan.settings.update.compatible.bean;

/**
 * 手表版本兼容的信息
 *
 */
public class VersionCompatible {
    /**
     * 手表ID
     */
    private String watchId;
    /**
     * 需要升级的版本
     */
    private Integer type;
    /**
     * 情况说明
     */
    private String tips;
    /**
     * 该版本开放的功能模块
     */
    private Integer module;
    /**
     * 最低版本需要的App版本
     */
    private String appMiniVersion;

    /**
     * 更新类型
     */
    private Integer tipType;

    /**
     * 文件地址
     */
    private String versionUrl;

    public Integer getTipType() {
        return tipType;
    }

    public void setTipType(Integer tipType) {
        this.tipType = tipType;
    }

    public String getAppMiniVersion() {
        return appMiniVersion;
    }

    public void setAppMiniVersion(String appMiniVersion) {
        this.appMiniVersion = appMiniVersion;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Integer getModule() {
        return module;
    }

    public void setModule(Integer module) {
        this.module = module;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    /**
     * Prints tipType before module, in an order that differs from the declaration order; strings
     * are single-quoted and nulls print as "null".
     */
    @Override
    public String toString() {
        return "VersionCompatible{" +
                "watchId='" + watchId + '\'' +
                ", type=" + type +
                ", tips='" + tips + '\'' +
                ", tipType=" + tipType +
                ", module=" + module +
                ", versionUrl='" + versionUrl + '\'' +
                ", appMiniVersion='" + appMiniVersion + '\'' +
                '}';
    }
}
