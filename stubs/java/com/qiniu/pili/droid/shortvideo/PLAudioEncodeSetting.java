/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting: how audio is encoded.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    private int bitrate = 44100;
    private int sampleRate = 44100;
    private boolean hwCodec = true;
    private int channels = 1;

    public PLAudioEncodeSetting setBitrate(int b) { bitrate = b; return this; }
    public PLAudioEncodeSetting setSampleRate(int r) { sampleRate = r; return this; }
    public PLAudioEncodeSetting setHWCodecEnabled(boolean e) { hwCodec = e; return this; }
    public PLAudioEncodeSetting setChannels(int c) { channels = c; return this; }
    public int getBitrate() { return bitrate; }
    public int getSampleRate() { return sampleRate; }
    public boolean isHWCodecEnabled() { return hwCodec; }
    public int getChannels() { return channels; }
}
