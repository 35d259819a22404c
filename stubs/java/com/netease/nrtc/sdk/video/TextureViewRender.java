/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.video.TextureViewRender: a TextureView that the engine draws a user's video into (the stand-in engine has no video, so it stays empty).
 */
package com.netease.nrtc.sdk.video;

import android.content.Context;
import android.view.TextureView;

import com.netease.nrtc.video.render.IVideoRender;

public class TextureViewRender extends TextureView implements IVideoRender {
    public TextureViewRender(Context context) {
        super(context);
    }

    @Override
    public boolean isAttached() {
        return isAttachedToWindow();
    }
}
