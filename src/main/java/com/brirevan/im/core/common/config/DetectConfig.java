package com.brirevan.im.core.common.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Heartbeat detection settings for one kind of network (times in milliseconds).
 */
public class DetectConfig implements Parcelable {
    private String networkTag;
    private long minHeart;
    private long maxHeart;
    private long heartStep;
    private long successStep;
    private long stableKeepTime;

    public DetectConfig() {
    }

    /**
     * The heartbeat settings the core uses until the server sends its own, those of the watch
     * app's heartbeat (HeartConfig): 120 s to 580 s in 60 s steps, held stable over three of the
     * longest beats.
     */
    public static DetectConfig buildDefault() {
        DetectConfig config = new DetectConfig();
        config.networkTag = "default";
        config.minHeart = 120000;
        config.maxHeart = 580000;
        config.heartStep = 60000;
        config.successStep = 60000;
        config.stableKeepTime = 3 * 580000;
        return config;
    }

    protected DetectConfig(Parcel in) {
        networkTag = in.readString();
        minHeart = in.readLong();
        maxHeart = in.readLong();
        heartStep = in.readLong();
        successStep = in.readLong();
        stableKeepTime = in.readLong();
    }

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkTag);
        dest.writeLong(minHeart);
        dest.writeLong(maxHeart);
        dest.writeLong(heartStep);
        dest.writeLong(successStep);
        dest.writeLong(stableKeepTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetectConfig> CREATOR = new Creator<DetectConfig>() {
        @Override
        public DetectConfig createFromParcel(Parcel in) {
            return new DetectConfig(in);
        }

        @Override
        public DetectConfig[] newArray(int size) {
            return new DetectConfig[size];
        }
    };
}
