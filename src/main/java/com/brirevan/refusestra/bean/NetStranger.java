package com.brirevan.refusestra.bean;

/**
 * 服务器返回的陌生来电记录（/stranger/strangerLog）
 */
public class NetStranger {

    private Integer id;
    private String watchId;
    private String number;
    private Long createTime;
    /**
     * 1：短号
     */
    private Integer isShortNum;
    private String province;
    private String city;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getIsShortNum() {
        return isShortNum;
    }

    public void setIsShortNum(Integer isShortNum) {
        this.isShortNum = isShortNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "NetStranger{id=" + id + ", watchId='" + watchId + "', number='" + number
                + "', createTime=" + createTime + ", isShortNum=" + isShortNum + "}";
    }
}
