/*
 * Shared audio numbers: a packet cap, the 15-second record limit, and frame and rate defaults.
 */
package com.brirevan.audio.constants;

public interface Constant {
    int packetCountLimit = 150;
    /**
     * 录音最长时长限制(ms)
     */
    long defaultMaxRecordTime = 15000L;
    int samplesPerFrame = 320;
    int amrFrameBytes = 13;
    int defaultSampleRate = 16000;
}
