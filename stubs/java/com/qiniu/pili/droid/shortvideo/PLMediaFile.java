/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLMediaFile: a media file; its frames come from the platform's MediaMetadataRetriever (null when the platform can't read it).
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000,
                    keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
            return frame == null ? null : new PLVideoFrame(frame, timeMs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // releasing a retriever that never opened the file fails on some platforms
            }
        }
    }
}
