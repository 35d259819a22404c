/*
 * Stores a position in three coordinate sets: a plain latitude, longitude and radius, a Baidu set
 * and a Gaode set, plus a watch location string. Each field has a plain getter and setter,
 * toString lists all of them, and toJSON passes the object to JSONUtil. TextMessage extends this
 * class, and its own toJSON also passes itself to JSONUtil.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.util.JSONUtil;

public class ChatMessage {

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 误差半径
     */
    private int radius;


    private double baiduLatidute;

    private double baiduLongtidute;

    /**
     * The Baidu radius is a float while the plain and Gaode radii are ints, so copying it into
     * either of those needs a cast that drops the fraction, e.g. 12.7f becomes 12.
     */
    private float baiduRadius;

    private String watchLocation;

    /**
     * 高德坐标，位置显示时优先于百度坐标和上面的坐标
     */
    private double gdLatitude;

    /**
     * Like every coordinate double here, this stays 0.0 when unset, and no separate flag tells an
     * unset coordinate from a real 0.0.
     */
    private double gdLongitude;

    private int gdRadius;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }


    public double getBaiduLatidute() {
        return baiduLatidute;
    }

    public void setBaiduLatidute(double baiduLatidute) {
        this.baiduLatidute = baiduLatidute;
    }

    public double getBaiduLongtidute() {
        return baiduLongtidute;
    }

    public void setBaiduLongtidute(double baiduLongtidute) {
        this.baiduLongtidute = baiduLongtidute;
    }

    public float getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(float baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public String getWatchLocation() {
        return watchLocation;
    }

    public void setWatchLocation(String watchLocation) {
        this.watchLocation = watchLocation;
    }

    public double getGdLatitude() {
        return gdLatitude;
    }

    public void setGdLatitude(double gdLatitude) {
        this.gdLatitude = gdLatitude;
    }

    public double getGdLongitude() {
        return gdLongitude;
    }

    public void setGdLongitude(double gdLongitude) {
        this.gdLongitude = gdLongitude;
    }

    public int getGdRadius() {
        return gdRadius;
    }

    public void setGdRadius(int gdRadius) {
        this.gdRadius = gdRadius;
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", baiduLatidute=" + baiduLatidute +
                ", baiduLongtidute=" + baiduLongtidute +
                ", baiduRadius=" + baiduRadius +
                ", watchLocation='" + watchLocation + '\'' +
                ", gdLatitude=" + gdLatitude +
                ", gdLongitude=" + gdLongitude +
                ", gdRadius=" + gdRadius +
                '}';
    }

    /**
     * Serializes this object through JSONUtil; when the runtime object is a TextMessage, that
     * subclass object is what gets passed.
     */
    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

}
