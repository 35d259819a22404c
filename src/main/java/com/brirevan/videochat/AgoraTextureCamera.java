package com.brirevan.videochat;

import android.content.Context;
import android.hardware.Camera;

import com.brirevan.log.LogUtil;

import io.agora.rtc.mediaio.TextureSource;

import java.io.IOException;

/**
 * The phone's camera (the front one first) as the Agora engine's video source: opened when the engine
 * initialises the source, previewing at the asked size while the engine runs it, released when
 * the engine stops and disposes of it.
 */
public class AgoraTextureCamera extends TextureSource {

    private static final String TAG = "AgoraTextureCamera";

    private final Context context;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public AgoraTextureCamera(Context context, int width, int height) {
        super(null, width, height);
        this.context = context.getApplicationContext();
    }

    @Override
    protected boolean onCapturerOpened() {
        int cameraId = findCamera(facing);
        if (cameraId < 0) {
            LogUtil.w(TAG, "onCapturerOpened() ---> no camera on " + context.getPackageName());
            return false;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(getWidth(), getHeight());
            camera.setParameters(parameters);
            camera.setPreviewTexture(getSurfaceTexture());
            return true;
        } catch (RuntimeException | IOException e) {
            LogUtil.e(TAG, "onCapturerOpened() ---> " + e);
            onCapturerClosed();
            return false;
        }
    }

    @Override
    protected boolean onCapturerStarted() {
        if (camera == null) {
            return false;
        }
        camera.startPreview();
        return true;
    }

    @Override
    protected void onCapturerStopped() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onCapturerClosed() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Turns to the other camera (front or back); a running preview goes on from it.
     */
    public void switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (camera != null) {
            onCapturerClosed();
            if (onCapturerOpened()) {
                onCapturerStarted();
            }
        }
    }

    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }
}
