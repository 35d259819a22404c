/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.video.render.IVideoRender: a view that video frames are drawn into.
 */
package com.netease.nrtc.video.render;

public interface IVideoRender {
    /** Whether the view is set up to take frames. */
    boolean isAttached();
}
