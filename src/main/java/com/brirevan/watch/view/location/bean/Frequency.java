/*
 * Holds one watch's location-reporting settings and the uid of the user who operates the watch, as
 * plain mutable fields with no checks. Every field is a boxed type, so each getter returns null
 * until its setter has been called.
 */
package com.brirevan.watch.view.location.bean;

/**
 * @description :手表上传坐标信息频率设置
 */
public class Frequency {

    /**
     * Watch ID
     * 手表Id
     */
    private String watchId;

    /**
     * 上报位置频率
     */
    private Integer frequency;

    /**
     * 是否开启多频率
     */
    private Boolean isMulti;

    /**
     * 是否处于定位场景
     */
    private Integer fixedPositionScene;

    /**
     * 操作手表的亲友的uid
     */
    private String uid;

    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Boolean getIsMulti() {
        return isMulti;
    }

    public String getUid() {
        return uid;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setIsMulti(Boolean isMulti) {
        this.isMulti = isMulti;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // Prints all five fields, with watchId and uid in single quotes; a field that was never
        // set prints as null.
        return "Frequency{" +
                "watchId='" + watchId + '\'' +
                ", frequency=" + frequency +
                ", isMulti=" + isMulti +
                ", fixedPositionScene=" + fixedPositionScene +
                ", uid='" + uid + '\'' +
                '}';
    }
}
