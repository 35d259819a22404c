/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLVideoFrame: one frame of a video, as a bitmap.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {
    private final Bitmap bitmap;
    private final long timestampMs;

    PLVideoFrame(Bitmap bitmap, long timestampMs) {
        this.bitmap = bitmap;
        this.timestampMs = timestampMs;
    }

    public Bitmap toBitmap() { return bitmap; }
    public long getTimestampMs() { return timestampMs; }
}
