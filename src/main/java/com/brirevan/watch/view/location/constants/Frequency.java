/*
 * Holds a watch's reporting settings: the watch id, a reporting frequency, a multi flag, a
 * positioning-scene code and the app-side id. Wrapper types let any of these be left null, and
 * toString prints all five fields for logging.
 */
package com.brirevan.watch.view.location.constants;

public class Frequency {

    private String  watchId;    //手表id
    private Integer frequency;  //上报频率
    /**
     * Boxed, so an unset value stays null instead of defaulting to false.
     */
    private Boolean isMulti;
    private Integer fixedPositionScene;    //定位场景
    private String  uid;        // app端id

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Boolean getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(Boolean isMulti) {
        this.isMulti = isMulti;
    }

    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        return "Frequency{" +
                "watchId='" + watchId + '\'' +
                ", frequency=" + frequency +
                ", isMulti=" + isMulti +
                ", fixedPositionScene=" + fixedPositionScene +
                ", uid='" + uid + '\'' +
                '}';
    }
}
