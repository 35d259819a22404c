package com.brirevan.videocall.net.push;

/**
 * Push content of a warning from the watch during a call; warnType 1 is overheating.
 */
public class VideoChatCallsWarm {

    private int warnType;

    public int getWarnType() {
        return warnType;
    }

    public void setWarnType(int warnType) {
        this.warnType = warnType;
    }

    @Override
    public String toString() {
        return "VideoChatCallsWarm{" +
                "warnType=" + warnType +
                '}';
    }
}
