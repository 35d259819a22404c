package com.brirevan.wechat.view.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 拍照用的相机：有几个摄像头、上次用的是前置还是后置（下次打开仍用它）、打开与释放，
 * 以及预览尺寸的选择（与界面比例最接近的尺寸）。
 */
public class CameraManager {

    private static final String TAG = "CameraManager";
    private static final String PREFS = "chat_camera";
    private static final String KEY_DIRECTION = "camera_direction";

    /**
     * 枚举序号即相机 id：0 后置，1 前置
     */
    public enum CameraDirection {
        CAMERA_BACK, CAMERA_FRONT;

        /**
         * 切换后的摄像头
         */
        public CameraDirection next() {
            return this == CAMERA_BACK ? CAMERA_FRONT : CAMERA_BACK;
        }
    }

    private final SharedPreferences preferences;
    private int cameraCount;
    private Camera openedCamera;
    private boolean previewing;

    public CameraManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 数一下设备的摄像头
     */
    public void init() {
        cameraCount = Camera.getNumberOfCameras();
        LogUtil.d(TAG, "camera count:" + cameraCount);
    }

    /**
     * 打开前再数一次（界面回来时摄像头可能被别的应用占着后又放开）
     */
    public void prepare() {
        if (cameraCount == 0) {
            init();
        }
    }

    public boolean canSwitchCamera() {
        return cameraCount > 1;
    }

    public CameraDirection getCameraDirection() {
        int ordinal = preferences.getInt(KEY_DIRECTION, CameraDirection.CAMERA_BACK.ordinal());
        CameraDirection[] values = CameraDirection.values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : CameraDirection.CAMERA_BACK;
    }

    public void setCameraDirection(CameraDirection direction) {
        preferences.edit().putInt(KEY_DIRECTION, direction.ordinal()).apply();
    }

    public Camera openCameraFacing(int cameraId) {
        releaseCamera(openedCamera);
        openedCamera = Camera.open(cameraId);
        previewing = false;
        return openedCamera;
    }

    /**
     * 能连续对焦时用连续对焦
     */
    public void configureCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
    }

    /**
     * 预览和拍照都用与 width:height 比例最接近、面积最大的尺寸
     */
    public void adaptSize(Camera camera, int width, int height) {
        if (camera == null || width <= 0 || height <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        float ratio = (float) width / height;
        Camera.Size preview = closest(parameters.getSupportedPreviewSizes(), ratio);
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = closest(parameters.getSupportedPictureSizes(), ratio);
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        camera.setParameters(parameters);
    }

    private static Camera.Size closest(List<Camera.Size> sizes, float ratio) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && best != null
                    && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void onPreviewStarted(Camera camera) {
        previewing = camera != null && camera == openedCamera;
    }

    public void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, e);
        }
        if (camera == openedCamera) {
            openedCamera = null;
            previewing = false;
        }
    }

    public void release() {
        releaseCamera(openedCamera);
    }
}
