/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLRecordSetting: where and how long to record, and how the preview fits.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private String videoCacheDir;
    private String videoFilepath;
    private long maxRecordDuration = 10 * 1000;
    private PLDisplayMode displayMode = PLDisplayMode.FULL;

    public PLRecordSetting setVideoCacheDir(String dir) { videoCacheDir = dir; return this; }
    public PLRecordSetting setVideoFilepath(String path) { videoFilepath = path; return this; }
    public PLRecordSetting setMaxRecordDuration(long ms) { maxRecordDuration = ms; return this; }
    public PLRecordSetting setDisplayMode(PLDisplayMode mode) { displayMode = mode; return this; }
    public String getVideoCacheDir() { return videoCacheDir; }
    public String getVideoFilepath() { return videoFilepath; }
    public long getMaxRecordDuration() { return maxRecordDuration; }
    public PLDisplayMode getDisplayMode() { return displayMode; }
}
