package com.brirevan.account.bean;

import java.io.Serializable;

/**
 * 天才号：手表在云端的号码及其积分、好友、联系人、等级
 */
public class TalentAccountBean implements Serializable {
    private String id;
    private String mobileId;
    private String watchId;
    private String bindNumber;
    private String geniusNumber;
    private Integer isLogin;
    private Long createTime;
    private Long updateTime;
    private String name;
    private String model;
    private Integer score;
    private Integer friends;
    private Integer contacts;
    private Integer level;
    private String icon;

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

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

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

    @Override
    public String toString() {
        return "TalentAccountBean{" + "id=" + id + ", " + "mobileId=" + mobileId + ", " + "watchId=" + watchId + ", " + "bindNumber=" + bindNumber + ", " + "geniusNumber=" + geniusNumber + ", " + "isLogin=" + isLogin + ", " + "createTime=" + createTime + ", " + "updateTime=" + updateTime + ", " + "name=" + name + ", " + "model=" + model + ", " + "score=" + score + ", " + "friends=" + friends + ", " + "contacts=" + contacts + ", " + "level=" + level + ", " + "icon=" + icon + "}";
    }
}
