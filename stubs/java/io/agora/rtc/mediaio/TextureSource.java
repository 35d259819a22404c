/*
 * Stand-in for Agora's io.agora.rtc.mediaio.TextureSource: a video source that draws into a GL texture of the given size, fed through its SurfaceTexture. This host has no GPU, so it has no EGL context; a subclass's capture hooks are called as the engine starts and stops it.
 */
package io.agora.rtc.mediaio;

import android.graphics.SurfaceTexture;

public abstract class TextureSource implements IVideoSource {
    private final int width;
    private final int height;
    private SurfaceTexture surfaceTexture;

    public TextureSource(Object sharedContext, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        return surfaceTexture;
    }

    public Object getEglContext() {
        return null;
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();

    @Override
    public boolean onInitialize() { return onCapturerOpened(); }

    @Override
    public boolean onStart() { return onCapturerStarted(); }

    @Override
    public void onStop() { onCapturerStopped(); }

    @Override
    public void onDispose() { onCapturerClosed(); }
}
