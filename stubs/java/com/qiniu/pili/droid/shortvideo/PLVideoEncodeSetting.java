/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting: how video is encoded.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    private int fps = 30;
    private int width = 480;
    private int height = 848;
    private int bitrate = 1000 * 1000;
    private boolean hwCodec = true;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingFps(int f) { fps = f; return this; }
    public PLVideoEncodeSetting setPreferredEncodingSize(int w, int h) { width = w; height = h; return this; }
    public PLVideoEncodeSetting setEncodingBitrate(int b) { bitrate = b; return this; }
    public PLVideoEncodeSetting setHWCodecEnabled(boolean e) { hwCodec = e; return this; }
    public int getEncodingFps() { return fps; }
    public int getVideoEncodingWidth() { return width; }
    public int getVideoEncodingHeight() { return height; }
    public int getEncodingBitrate() { return bitrate; }
}
