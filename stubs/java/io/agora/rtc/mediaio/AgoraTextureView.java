/*
 * Stand-in for Agora's io.agora.rtc.mediaio.AgoraTextureView: a TextureView that a user's video is drawn into; it keeps its buffer type and pixel format (the stand-in engine has no video, so it stays empty).
 */
package io.agora.rtc.mediaio;

import android.content.Context;
import android.view.TextureView;

public class AgoraTextureView extends TextureView {
    private MediaIO.BufferType bufferType = MediaIO.BufferType.BYTE_ARRAY;
    private MediaIO.PixelFormat pixelFormat = MediaIO.PixelFormat.I420;
    private Object eglContext;

    public AgoraTextureView(Context context) {
        super(context);
    }

    public void init(Object sharedEglContext) { eglContext = sharedEglContext; }
    public void setBufferType(MediaIO.BufferType type) { bufferType = type; }
    public void setPixelFormat(MediaIO.PixelFormat format) { pixelFormat = format; }
    public MediaIO.BufferType getBufferType() { return bufferType; }
    public MediaIO.PixelFormat getPixelFormat() { return pixelFormat; }
}
