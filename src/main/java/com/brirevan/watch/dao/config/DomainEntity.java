/*
 * Maps one row of the domain_entity table through ORMLite: a generated integer key, a unique
 * domainId, a name, and one string column per service area holding its domain. DomainEntityDao
 * finds rows by domainId or by name, and copies the stored key onto a new entity before updating.
 * Every accessor passes its field through unchanged except getThemeDomain, which turns null into
 * an empty string.
 */
package com.brirevan.watch.dao.config;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "domain_entity")
public class DomainEntity {
    /**
     * Filled in by ORMLite when the row is created; DomainEntityDao.updateOrInsert also copies an
     * existing row's id here before it updates.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Declared unique, so DomainEntityDao matches existing rows on this value and updates them
     * instead of inserting a second row with the same domainId.
     */
    @DatabaseField(unique = true)
    private String domainId;
    /**
     * Not unique; DomainEntityDao.queryDomain and delete look rows up by this column and act on
     * the first match only.
     */
    @DatabaseField
    private String name;

    /**
     * Each domain field from here down is stored as its own text column with no default, so any of
     * them can come back null except through getThemeDomain.
     */
    @DatabaseField
    private String watchDomain;
    @DatabaseField
    private String chatDomain;
    @DatabaseField
    private String locationDomain;
    @DatabaseField
    private String pointsDomain;//积分相关域名
    @DatabaseField
    private String activityDomain;//活动相关域名
    @DatabaseField
    private String ssoDomain;//单点登录相关域名
    @DatabaseField
    private String h5Domain;//用于拼接H5页面
    @DatabaseField
    private String sportDomain;//运动相关域名
    @DatabaseField
    private String storeDomain;//商城相关域名
    @DatabaseField
    private String imJoinDomain;//IM正常环境域名
    @DatabaseField
    private String imJoinGreyDomain;//IM灰度环境域名
    @DatabaseField
    private String imBakcupDomain;//IM备份环境域名
    @DatabaseField
    private String imGreyBackupDomain;//IM灰度备份环境域名
    @DatabaseField
    private String gameDomain;//自有游戏相关Domain
    @DatabaseField
    private String themeDomain;//主题商城

    public String getGameDomain() {
        return gameDomain;
    }

    public void setGameDomain(String gameDomain) {
        this.gameDomain = gameDomain;
    }

    /**
     * ORMLite needs this no-argument constructor to build an instance for each row it reads.
     */
    public DomainEntity() {

    }

    /**
     * Null on a freshly constructed entity until ORMLite assigns the generated key or
     * updateOrInsert copies one in.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDomainId() {
        return domainId;
    }

    /**
     * Changing this changes which stored row DomainEntityDao.updateOrInsert will match and
     * overwrite.
     */
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWatchDomain() {
        return watchDomain;
    }

    public void setWatchDomain(String watchDomain) {
        this.watchDomain = watchDomain;
    }

    public String getChatDomain() {
        return chatDomain;
    }

    public void setChatDomain(String chatDomain) {
        this.chatDomain = chatDomain;
    }

    public String getLocationDomain() {
        return locationDomain;
    }

    public void setLocationDomain(String locationDomain) {
        this.locationDomain = locationDomain;
    }

    public String getPointsDomain() {
        return pointsDomain;
    }

    public void setPointsDomain(String pointsDomain) {
        this.pointsDomain = pointsDomain;
    }

    public String getActivityDomain() {
        return activityDomain;
    }

    public void setActivityDomain(String activityDomain) {
        this.activityDomain = activityDomain;
    }

    public String getSsoDomain() {
        return ssoDomain;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    public String getSportDomain() {
        return sportDomain;
    }

    public void setSportDomain(String sportDomain) {
        this.sportDomain = sportDomain;
    }

    public String getH5Domain() {
        return h5Domain;
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public void setStoreDomain(String storeDomain) {
        this.storeDomain = storeDomain;
    }

    public String getStoreDomain() {
        return storeDomain;
    }

    public String getImJoinDomain() {
        return imJoinDomain;
    }

    public void setImJoinDomain(String imJoinDomain) {
        this.imJoinDomain = imJoinDomain;
    }

    public String getImJoinGreyDomain() {
        return imJoinGreyDomain;
    }

    public void setImJoinGreyDomain(String imJoinGreyDomain) {
        this.imJoinGreyDomain = imJoinGreyDomain;
    }

    public String getImBakcupDomain() {
        return imBakcupDomain;
    }

    public void setImBakcupDomain(String imBakcupDomain) {
        this.imBakcupDomain = imBakcupDomain;
    }

    public String getImGreyBackupDomain() {
        return imGreyBackupDomain;
    }

    public void setImGreyBackupDomain(String imGreyBackupDomain) {
        this.imGreyBackupDomain = imGreyBackupDomain;
    }

    public String getThemeDomain() {
        // Returns "" instead of null so callers can concatenate or compare without a null check;
        // the field itself still holds null, and toString shows it as null.
        return null == themeDomain ? "" : themeDomain;
    }

    public void setThemeDomain(String themeDomain) {
        this.themeDomain = themeDomain;
    }


    @Override public String toString() {
        // Prints every column as stored, so themeDomain appears as null here even though its
        // getter would return an empty string.
        return "DomainEntity{" +
                "id=" + id +
                ", domainId='" + domainId + '\'' +
                ", name='" + name + '\'' +
                ", watchDomain='" + watchDomain + '\'' +
                ", chatDomain='" + chatDomain + '\'' +
                ", locationDomain='" + locationDomain + '\'' +
                ", pointsDomain='" + pointsDomain + '\'' +
                ", activityDomain='" + activityDomain + '\'' +
                ", ssoDomain='" + ssoDomain + '\'' +
                ", h5Domain='" + h5Domain + '\'' +
                ", sportDomain='" + sportDomain + '\'' +
                ", storeDomain='" + storeDomain + '\'' +
                ", imJoinDomain='" + imJoinDomain + '\'' +
                ", imJoinGreyDomain='" + imJoinGreyDomain + '\'' +
                ", imBakcupDomain='" + imBakcupDomain + '\'' +
                ", imGreyBackupDomain='" + imGreyBackupDomain + '\'' +
                ", gameDomain='" + gameDomain + '\'' +
                ", themeDomain='" + themeDomain + '\'' +
                '}';
    }
}
