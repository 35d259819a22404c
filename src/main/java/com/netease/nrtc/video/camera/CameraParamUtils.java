/*
 * Static helpers that turn Camera1 size and fps-range lists into the SDK's Size and
 * CaptureFormat.FrameSize types, and answer camera-count and facing queries.
 */
package com.netease.nrtc.video.camera;

import android.hardware.Camera;

import com.netease.nrtc.base.Size;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

public class CameraParamUtils {

    /**
     * Keeps the input order; an empty input gives an empty list.
     */
    static List<Size> toSizeList(List<Camera.Size> javaSizes) {
        List<Size> caiSizes = new ArrayList<>();
        for (Camera.Size size : javaSizes) {
            caiSizes.add(new Size(size.width, size.height));
        }
        return caiSizes;
    }

    /**
     * Each entry is a Camera1 int pair read through PREVIEW_FPS_MIN_INDEX and
     * PREVIEW_FPS_MAX_INDEX. The values are copied unchanged, still scaled by 1000.
     */
    static List<CaptureFormat.FrameSize> toFormatList(List<int[]> javaFramerates) {
        List<CaptureFormat.FrameSize> caiFormat = new ArrayList<>();
        for (int[] framerate: javaFramerates) {
            caiFormat.add(new CaptureFormat.FrameSize(
                    framerate[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    framerate[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
            ));
        }

        return caiFormat;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Returns false for an index outside 0..count-1 or when getCameraInfo throws, so callers get
     * false instead of an exception.
     */
    public static boolean isFrontCamera(int cameraIndex) {
        if (cameraIndex < 0 || cameraIndex >= getCameraCount()) {
            return false;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraIndex, info);
        } catch (Exception e) {
            Trace.error("Camera1Helper_J", "getCameraInfo failed on index " + cameraIndex + " :" + e.getMessage());
            return false;
        }

        return isFrontFacing(info);
    }
}
