/*
 * Video recording view. It supplies the GLSurfaceView to render into and a focus listener. It is
 * told about unsupported phones, saved videos and covers, save errors with a code, camera
 * switching, hardware encoder failure, and the maximum record duration in milliseconds.
 */
package com.brirevan.wechat.iview;

import android.opengl.GLSurfaceView;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.wechat.manager.videorecord.VideoRecordFocusListener;

/**
 * 视频录制接口
 */
public interface IChatVideoRecord extends IView {

    GLSurfaceView getRecordView();

    void unSupportAndroidPhone();

    void onVideoSaveSuccess(String videoPath);

    void onVideoSaveFail(String videoPath, int errorCode);

    void hideSwitchCameraView();

    void onSwitchCameraSuccess();

    VideoRecordFocusListener getVideoRecordFocusListener();

    void onHardwareEncoderFail();

    void onCoverSaveSuccess(String videoPath);

    void updateRecordMaxDuration(long maxDurationMs);
}
