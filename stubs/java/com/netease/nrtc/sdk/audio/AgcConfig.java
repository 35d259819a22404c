/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.audio.AgcConfig: the automatic gain control settings.
 */
package com.netease.nrtc.sdk.audio;

public class AgcConfig {
    public final int mode;
    public final int targetLevelDbfs;
    public final int compressionGainDb;
    public final boolean limiterEnable;

    public AgcConfig(int mode, int targetLevelDbfs, int compressionGainDb, boolean limiterEnable) {
        this.mode = mode;
        this.targetLevelDbfs = targetLevelDbfs;
        this.compressionGainDb = compressionGainDb;
        this.limiterEnable = limiterEnable;
    }
}
