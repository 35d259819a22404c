package com.brirevan.imphone.bean;

import java.io.Serializable;

/**
 * IM 心跳配置 that the server hands the phone for one network type; the times are in seconds.
 */
public class ImHeartConf implements Serializable {

    private String networkTag;
    private long minHeart;
    private long maxHeart;
    private long heartStep;
    private long successStep;
    private long stableKeepTime;

    public String getNetworkTag() {
        return networkTag;
    }

    public void setNetworkTag(String networkTag) {
        this.networkTag = networkTag;
    }

    public long getMinHeart() {
        return minHeart;
    }

    public void setMinHeart(long minHeart) {
        this.minHeart = minHeart;
    }

    public long getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(long maxHeart) {
        this.maxHeart = maxHeart;
    }

    public long getHeartStep() {
        return heartStep;
    }

    public void setHeartStep(long heartStep) {
        this.heartStep = heartStep;
    }

    public long getSuccessStep() {
        return successStep;
    }

    public void setSuccessStep(long successStep) {
        this.successStep = successStep;
    }

    public long getStableKeepTime() {
        return stableKeepTime;
    }

    public void setStableKeepTime(long stableKeepTime) {
        this.stableKeepTime = stableKeepTime;
    }

    @Override
    public String toString() {
        return "ImHeartConf{"
                + "networkTag=" + networkTag
                + ", minHeart=" + minHeart
                + ", maxHeart=" + maxHeart
                + ", heartStep=" + heartStep
                + ", successStep=" + successStep
                + ", stableKeepTime=" + stableKeepTime
                + "}";
    }
}
