package com.brirevan.babyinfo.bean;

/**
 * 学校搜索结果中的一所学校：名称、地址、位置和守护半径
 */
public class BabyInfoSchoolBean {
    private String name;
    private String content;
    private Double latitude;
    private Double longitude;
    private int radius;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
