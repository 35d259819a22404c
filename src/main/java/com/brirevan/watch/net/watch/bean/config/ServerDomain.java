/*
 * Holds the domain strings for the separate services, an id and a name, and two lists of backup
 * domains for the im join service and its grey variant. Each field is set and read through its own
 * accessor. Only getThemeDomain changes what it returns, giving an empty string in place of null,
 * while every other getter hands back the raw field, which may be null. The lists are stored and
 * returned by reference, and toString writes out every field.
 */
package com.brirevan.watch.net.watch.bean.config;

import java.util.List;

/**
 * @class 服务的域名
 */
public class ServerDomain {

    /** 手表服务：包含设备注册、绑定、登录等 */
    private String watchDomain;
    /** 聊天服务：包含同步聊天数据、发送聊天消息 */
    private String chatDomain;
    /** 定位服务：包含设备定位数据补传、设置上报时长 */
    private String locationDomain;
    /** 计步服务：以设备为维度的计步数据同步 */
    private String pointsDomain;
    /** 活动服务：包含自定义活动主题、图标 */
    private String activityDomain;
    /** 账号服务：包含帐号体系，用户信息管理 */
    private String ssoDomain;
    /** 表盘商城h5服务器地址 */
    private String h5Domain;
    /** 日志上传 */
    private String h5InputDomain;
    /** 游戏服务：包含开门等游戏信息服务 */
    private String sportDomain;
    /** 商城服务：包含商城账号体系，用户信息管理 */
    private String storeDomain;
    /** 接入服务域名 */
    private String imJoinDomain;
    /** 灰度接入服务域名 */
    private String imJoinGreyDomain;
    /** 游戏域名 */
    private String gameDomain;
    /** 主题域名 */
    private String themeDomain;

    /**
     * id and name have no checks, and id is an int that reads 0 until setId runs.
     */
    private int id;
    private String name;
    /** im接入服务器灾备域名列表 */
    private List<String> imBakcupDomainList;
    /** im灰度接入服务器灾备域名列表 */
    private List<String> imGreyBackupDomainList;

    public void setWatchDomain(String watchDomain) {
        this.watchDomain = watchDomain;
    }

    public void setChatDomain(String chatDomain) {
        this.chatDomain = chatDomain;
    }

    public void setLocationDomain(String locationDomain) {
        this.locationDomain = locationDomain;
    }

    public void setPointsDomain(String pointsDomain) {
        this.pointsDomain = pointsDomain;
    }

    public void setActivityDomain(String activityDomain) {
        this.activityDomain = activityDomain;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public void setSportDomain(String sportDomain) {
        this.sportDomain = sportDomain;
    }

    public void setStoreDomain(String storeDomain) {
        this.storeDomain = storeDomain;
    }

    /**
     * Returns null when no store domain was set, because unlike getThemeDomain it has no
     * empty-string fallback.
     */
    public String getStoreDomain() {
        return storeDomain;
    }

    public void setImJoinDomain(String imJoinDomain) {
        this.imJoinDomain = imJoinDomain;
    }

    public void setImJoinGreyDomain(String imJoinGreyDomain) {
        this.imJoinGreyDomain = imJoinGreyDomain;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The list is kept as the given reference, so a caller that later adds to or clears it changes
     * what getImBakcupDomainList returns, and null is accepted and returned as null.
     */
    public void setImBakcupDomainList(List<String> imBakcupDomainList) {
        this.imBakcupDomainList = imBakcupDomainList;
    }

    /**
     * The same reference rule applies as for the main backup list, and the two lists are
     * independent, with nothing keeping them in step with imJoinDomain or imJoinGreyDomain.
     */
    public void setImGreyBackupDomainList(List<String> imGreyBackupDomainList) {
        this.imGreyBackupDomainList = imGreyBackupDomainList;
    }

    public String getWatchDomain() {
        return watchDomain;
    }

    public String getChatDomain() {
        return chatDomain;
    }

    public String getLocationDomain() {
        return locationDomain;
    }

    public String getPointsDomain() {
        return pointsDomain;
    }

    public String getActivityDomain() {
        return activityDomain;
    }

    public String getSsoDomain() {
        return ssoDomain;
    }

    public String getH5Domain() {
        return h5Domain;
    }

    public String getSportDomain() {
        return sportDomain;
    }

    public String getImJoinDomain() {
        return imJoinDomain;
    }

    public String getImJoinGreyDomain() {
        return imJoinGreyDomain;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGameDomain() {
        return gameDomain;
    }

    public void setGameDomain(String gameDomain) {
        this.gameDomain = gameDomain;
    }

    public List<String> getImBakcupDomainList() {
        return imBakcupDomainList;
    }

    public List<String> getImGreyBackupDomainList() {
        return imGreyBackupDomainList;
    }

    public String getH5InputDomain() {
        return h5InputDomain;
    }

    public void setH5InputDomain(String h5InputDomain) {
        this.h5InputDomain = h5InputDomain;
    }

    /**
     * This is the only getter that replaces null, so an unset or explicitly null themeDomain
     * yields an empty string, and calling length() on the result gives 0 instead of throwing a
     * NullPointerException.
     */
    public String getThemeDomain() {
        if (null == themeDomain) {
            return "";
        }
        return themeDomain;
    }

    /**
     * Setting null is allowed, and the getter then still returns an empty string, so a caller
     * cannot tell null from an explicit empty string through getThemeDomain.
     */
    public void setThemeDomain(String themeDomain) {
        this.themeDomain = themeDomain;
    }

    /**
     * themeDomain is read directly here rather than through getThemeDomain, so an unset theme
     * prints themeDomain='null' even though the getter returns an empty string, and the lists
     * print through List.toString, for example [a, b].
     */
    @Override
    public String toString() {
        return "ServerDomain{"
            + "watchDomain='"
            + watchDomain
            + '\''
            + ", chatDomain='"
            + chatDomain
            + '\''
            + ", locationDomain='"
            + locationDomain
            + '\''
            + ", pointsDomain='"
            + pointsDomain
            + '\''
            + ", activityDomain='"
            + activityDomain
            + '\''
            + ", ssoDomain='"
            + ssoDomain
            + '\''
            + ", sportDomain='"
            + sportDomain
            + '\''
            + ", h5Domain='"
            + h5Domain
            + '\''
            + ", h5InputDomain='"
            + h5InputDomain
            + '\''
            + ", gameDomain='"
            + gameDomain
            + '\''
            + ", storeDomain='"
            + storeDomain
            + '\''
            + ", imJoinDomain='"
            + imJoinDomain
            + '\''
            + ", imJoinGreyDomain='"
            + imJoinGreyDomain
            + '\''
            + ", themeDomain='"
            + themeDomain
            + '\''
            + ", id="
            + id
            + ", name='"
            + name
            + '\''
            + ", imBakcupDomainList="
            + imBakcupDomainList
            + ", imGreyBackupDomainList="
            + imGreyBackupDomainList
            + '}';
    }
}
