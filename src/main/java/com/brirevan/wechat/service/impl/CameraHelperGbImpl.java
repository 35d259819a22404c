/*
 * Finds and opens device cameras by facing direction through the android.hardware.Camera API.
 * openCameraFacing and hasCamera both turn a facing value into a camera id with
 * findCameraIdByFacing, which scans ids from 0 upward.
 */
package com.brirevan.wechat.service.impl;

import android.annotation.TargetApi;
import android.hardware.Camera;

import com.brirevan.wechat.service.ICameraHelper;

/**
 * Marks the class for API level 9, where the camera count, per-camera info and open-by-id calls
 * used here appear.
 */
@TargetApi(9)
public class CameraHelperGbImpl implements ICameraHelper
{
    
    @Override
    public int getNumberOfCameras()
    {
        return Camera.getNumberOfCameras();
    }
    
    @Override
    public Camera openCameraFacing(int cameraFace)
    {
        return Camera.open(findCameraIdByFacing(cameraFace));
    }
    
    @Override
    public boolean hasCamera(int position)
    {
        return -1 != findCameraIdByFacing(position);
    }
    
    @Override
    public void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo)
    {
        Camera.getCameraInfo(cameraId, cameraInfo);
    }
    
    
    /**
     * 根据前置或者后置摄像头，找到相应的 cameraId
     */
    private int findCameraIdByFacing(int cameraFace)
    {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // One CameraInfo is refilled for each id and the first match wins, so with a back camera
        // at id 0 and a front camera at id 1, asking for the front facing gives 1; -1 means no
        // camera matched.
        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFace)
            {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }
}
