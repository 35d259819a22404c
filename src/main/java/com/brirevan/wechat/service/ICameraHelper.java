package com.brirevan.wechat.service;

import android.hardware.Camera;

/**
 * 相机控制类接口
 *
 */
public interface ICameraHelper {

    /**
     * 开启相机
     * @param cameraId
     *
     */
    Camera openCameraFacing(int cameraId) throws Exception;

    /**
     * 是否存在摄像头
     * @param cameraId
     *
     */
    boolean hasCamera(int cameraId);

    /**
     * 获取摄像头数量
     *
     */
    int getNumberOfCameras();

    /**
     * 获取摄像头信息
     * @param cameraId
     * @param cameraInfo
     *
     */
    void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo);

}
