/*
 * Reports whether the device has any camera, a back camera or a front camera, using
 * android.hardware.Camera. On systems below API 9 every check returns false.
 */
package com.brirevan.wechat.manager.videorecord;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;

import com.brirevan.log.LogUtil;

/**
 * 关于系统设置相侧的工具类
 *
 */
public class VideoCameraUtil {

    /**
     * Walks the cameras in index order and returns true at the first one whose facing equals
     * cameraIndex. It returns false when there are no cameras.
     */
    private static boolean hasCameraFacing(int cameraIndex) {
        // getNumberOfCameras and getCameraInfo need API 9, so older systems report no camera.
        if (getSdkVersion() < 9) {
            return false;

        }
        int cameraCount = Camera.getNumberOfCameras();
        LogUtil.d("record cameraCount:" + cameraCount);
        // One CameraInfo is reused and filled in again for each index.
        CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraIndex == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有摄像头
     * @return as name
     */
    public static boolean hasCamera() {
        if (getSdkVersion() < 9) {
            return false;

        }
        int cameraCount = Camera.getNumberOfCameras();
        // True when at least one camera exists, whatever its facing.
        boolean hasCamera = cameraCount >= 1;
        LogUtil.d("record cameraCount:" + cameraCount + "  hasCamera:" + hasCamera);
        return hasCamera;
    }

    /**
     * 是否有后摄像头
     * @return as name
     */
    public static boolean hasBackCamera() {
        return hasCameraFacing(CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 是否有前摄像头
     * @return as name
     */
    public static boolean hasFrontCamera() {
        return hasCameraFacing(CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     *  获取系统sdk版本
     */
    public static int getSdkVersion() {
        // 当前系统的 SDK 版本。
        return Build.VERSION.SDK_INT;
    }
}
