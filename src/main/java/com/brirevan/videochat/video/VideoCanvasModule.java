package com.brirevan.videochat.video;

import android.view.SurfaceView;

/**
 * A view that a video stream renders into, with how the picture fits it and whose stream it is;
 * the engines' own canvas objects differ, so the video utils hand this one out.
 */
public class VideoCanvasModule {

    public final SurfaceView view;

    public final int renderMode;

    public final int uid;

    public VideoCanvasModule(SurfaceView view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
