/*
 * Holds one command sent to a watch: the watch id, a reporting frequency, a flag for locating once
 * straight away and a positioning scene. Each value is read and written through plain getters and
 * setters with no checks, and unset values keep Java's defaults (null, 0, false).
 */
package com.brirevan.watch.view.watchwifi.bean;

/**
 * describe 发给手表的信令
 * 发给手表的 频率 状态的控制信令
 * 
 */

public class WatchCMD {


    /**watchId*/
    private String watchId;

    /**
     * 上报频率
     */
    private int frequency;


    /**
     * 是否立即定位一次
     */
    private boolean isMulti;

    /**
     * 定位场景
     */
    private int fixedPositionScene;


    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public boolean getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(boolean isNotified) {
        this.isMulti = isNotified;
    }


    public int getFixedPositionScene() {
        return fixedPositionScene;
    }

    /**
     * Takes a short even though the field is an int, so this setter only accepts -32768 to 32767,
     * which is widened on assignment.
     */
    public void setFixedPositionScene(short fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }


    @Override
    public String toString() {
        return "Frequency{" +
                "watchId='" + watchId + '\'' +
                ", frequency=" + frequency +
                ", isMulti=" + isMulti +
                ", fixedPositionScene=" + fixedPositionScene +
                '}';
    }
}
