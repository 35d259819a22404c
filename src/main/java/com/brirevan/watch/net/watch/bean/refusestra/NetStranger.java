package com.brirevan.watch.net.watch.bean.refusestra;

public class NetStranger {
    private String number;
    private String watchId;
    private Long createTime;
    private String isShortNum;
    private String city;
    private String province;
    private String id;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getIsShortNum() {
        return isShortNum;
    }

    public void setIsShortNum(String isShortNum) {
        this.isShortNum = isShortNum;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
