/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.video.CameraCapturer: the camera of a call: it knows the device's cameras (android.hardware.Camera) and keeps the facing, zoom and flash the app sets.
 */
package com.netease.nrtc.sdk.video;

import android.hardware.Camera;

public class CameraCapturer {
    private static final int MAX_ZOOM = 10;

    private boolean front = true;
    private int zoom;
    private boolean flash;

    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /** Switches between front and back; returns 0, or -1 when there is only one camera. */
    public int switchCamera() {
        if (!hasMultipleCameras()) {
            return -1;
        }
        front = !front;
        return 0;
    }

    public boolean isFrontCamera() { return front; }
    public void setZoom(int zoom) { this.zoom = Math.max(0, Math.min(MAX_ZOOM, zoom)); }
    public int getCurrentZoom() { return zoom; }
    public int getMaxZoom() { return MAX_ZOOM; }

    /** Turns the flash on or off; the front camera has none (-1). */
    public int setFlash(boolean on) {
        if (front && on) {
            return -1;
        }
        flash = on;
        return 0;
    }
}
