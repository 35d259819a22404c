package com.brirevan.location.bean;

/**
 * One track mode of the watch's function switch extra: the mode and its locate frequency (fast).
 */
public class TrackModeExtraParam {

    private int mode;
    private int fast;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFast() {
        return fast;
    }

    public void setFast(int fast) {
        this.fast = fast;
    }
}

