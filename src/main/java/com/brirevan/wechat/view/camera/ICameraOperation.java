/*
 * Camera actions a host screen drives: switching, capture, retake, zoom and release.
 */
package com.brirevan.wechat.view.camera;

public interface ICameraOperation {

    void switchCamera();

    void switchFlashMode();

    void reTakePhoto();

    boolean takePicture();

    //缩放操作
    int getMaxZoom();

    void setZoom(int zoom);

    int getZoom();


    void releaseCamera();
}
