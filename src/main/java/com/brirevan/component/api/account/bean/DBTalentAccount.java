/*
 * Persistent record of one account row in the talent_account table, mapped by ORMLite through the
 * @DatabaseField annotations on its private fields. Each column is read and written only through a
 * plain getter and setter pair, and no method checks or derives anything, so the object just
 * carries data between the database and its callers. Numeric columns use wrapper types, so an
 * unset column stays null instead of becoming zero. toString dumps every column for logging.
 */
package com.brirevan.component.api.account.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user in the genius app
 */
@DatabaseTable(tableName = "talent_account")
public class DBTalentAccount {

    /**
     * Primary key column; ORMLite uses it to find the row on update, delete and lookup by id. It
     * is not generated, so callers must set it before the row is created.
     */
    @DatabaseField(id = true, unique = true)
    private String id;

    /**
     * The mobile phone number of the user, in this case, is the genius account
     */
    @DatabaseField
    private String mobileId;

    /**
     * The primary user's mobile number
     */
    @DatabaseField
    private String relatedMobileId;

    /**
     * The child's watch id when the primary user logs in
     */
    @DatabaseField
    private String watchId;

    /**
     * 绑定号码 (If it is an added sub-account, it is the mobile phone number; For the association account, the binding is a landline or other mobile phone number)
     */
    @DatabaseField
    private String bindNumber;

    /**
     * Genius number
     */
    @DatabaseField
    private String geniusNumber;

    /**
     * Login state
     */
    @DatabaseField
    private Integer isLogin;

    /**
     * Creation time
     */
    @DatabaseField
    private Long createTime;

    /**
     * Update time
     */
    @DatabaseField
    private Long updateTime;

    /**
     * nickname
     */
    @DatabaseField
    private String name;

    /**
     * phone model
     */
    @DatabaseField
    private String model;

    /**
     * genius score
     */
    @DatabaseField
    private Integer score;

    /**
     * number of friends
     */
    @DatabaseField
    private Integer friends;

    /**
     * number of contacts
     */
    @DatabaseField
    private Integer contacts;

    /**
     * genius level
     */
    @DatabaseField
    private Integer level;

    /**
     * Avatar
     */
    @DatabaseField
    private String icon;

    /**
     * ORMLite builds each row it reads from the table through this no-argument constructor and
     * then fills the fields, so it must stay even if other constructors are added.
     */
    public DBTalentAccount() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getGeniusNumber() {
        return geniusNumber;
    }

    public void setGeniusNumber(String geniusNumber) {
        this.geniusNumber = geniusNumber;
    }

    /**
     * Returns null when the column was never set or was stored as null. Assigning the result to an
     * int unboxes it and throws NullPointerException.
     */
    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Nothing here fills either timestamp automatically, so whoever saves the row must set
     * createTime and updateTime.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Score, friends, contacts and level are Integer counters that can be null in the same way as
     * isLogin.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getFriends() {
        return friends;
    }

    public void setFriends(Integer friends) {
        this.friends = friends;
    }

    public Integer getContacts() {
        return contacts;
    }

    public void setContacts(Integer contacts) {
        this.contacts = contacts;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRelatedMobileId() {
        return relatedMobileId;
    }

    public void setRelatedMobileId(String relatedMobileId) {
        this.relatedMobileId = relatedMobileId;
    }

    @Override
    public String toString() {
        // String columns are wrapped in single quotes, so an empty value shows as '' and a missing
        // one as 'null'. Numeric columns are printed bare, so a null one shows as null. Every
        // mapped column is included.
        return "DBTalentAccount{" +
                "id='" + id + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", relatedMobileId='" + relatedMobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", geniusNumber='" + geniusNumber + '\'' +
                ", isLogin=" + isLogin +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", score=" + score +
                ", friends=" + friends +
                ", contacts=" + contacts +
                ", level=" + level +
                ", icon='" + icon + '\'' +
                '}';
    }
}
