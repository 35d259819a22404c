/*
 * Implements IVideoRecord on top of PLShortVideoRecorder, and also serves as that recorder's state
 * and focus listener, passing its callbacks on to the VideoRecordListener and
 * VideoRecordFocusListener taken from the settings. create(settings) copies the settings into the
 * camera, microphone, encoding and record setting objects and registers the listeners.
 * prepareCamera() then starts the preview on the GLSurfaceView, and start() begins a section only
 * after onReady has set ready. end() closes the section and joins all sections into the output
 * file; on an IO thread it then takes the first frame as a cover image and reports the cover's
 * path on the main thread. The recording flag lets onReady close the running section and open a
 * new one.
 */
package com.brirevan.wechat.manager.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 七牛视频录制实现类
 */

public class QiNiuVideoRecord implements  PLFocusListener, PLRecordStateListener, IVideoRecord {
    private static final String TAG = "QiNiuVideoRecord";
    private VideoRecordListener recordListener;
    private VideoRecordFocusListener focusListener;
    private GLSurfaceView glSurfaceView;
    /**
     * Copied from the settings in create. It decides whether prepare receives faceBeautySetting
     * and whether openBeautyFace has any effect.
     */
    private boolean beautyFaceEnabled;
    /**
     * Set to true by start() and to false by each of the three save callbacks in end(). onReady
     * reads it to decide whether to restart the section.
     */
    private boolean recording;
    /**
     * Set to true only in onReady. Until then start() does nothing except log.
     */
    private boolean ready;
    private VideoRecordParamSettings paramSettings;

    private PLShortVideoRecorder shortVideoRecorder = new PLShortVideoRecorder();

    private final PLCameraSetting cameraSetting = new PLCameraSetting();

    private final PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

    private final PLRecordSetting recordSetting = new PLRecordSetting();

    private final PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();

    private final PLVideoEncodeSetting videoEncodeSetting;

    private final PLFaceBeautySetting faceBeautySetting;

    public QiNiuVideoRecord(Context context) {
        videoEncodeSetting = new PLVideoEncodeSetting(context);
        // A fixed beauty setting. It reaches the recorder only when beauty is enabled in the
        // settings, and openBeautyFace toggles it later.
        faceBeautySetting = new PLFaceBeautySetting(0.5f, 0.2f, 0.2f);
    }

    @Override
    public IVideoRecord create(VideoRecordParamSettings videoRecordParamSettings) {
        paramSettings = videoRecordParamSettings;

        // Either listener can be null, and each callback below checks before using it.
        recordListener = videoRecordParamSettings.videoRecordListener;
        focusListener = videoRecordParamSettings.videoRecordFocusListener;
        recordSetting.setVideoCacheDir(videoRecordParamSettings.videoSaveDir);
        recordSetting.setVideoFilepath(videoRecordParamSettings.videoSaveFilePath);
        // The preview surface comes from the record listener's view. Only a GLSurfaceView is kept,
        // and any other view is only logged, which makes prepareCamera skip preparing.
        if (null != recordListener) {
            View view = recordListener.getRecordView();
            if (null != view) {
                if (view instanceof GLSurfaceView) {
                    glSurfaceView = (GLSurfaceView) view;
                } else {
                    LogUtil.w(TAG, "video recorder: is not GLSurfaceView!");
                }
            }
        }

        // 设置视频预览分辨率，更多支持的分辨率可见 {@link PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO} 和 {@link PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL}
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        // The preview uses the 16:9 ratio at the 720P size level.
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);
        // Maps the camera type to a facing ID: CAMERA_TYPE_BACK (0) selects CAMERA_FACING_FRONT,
        // CAMERA_TYPE_FRONT (1) selects CAMERA_FACING_BACK, and CAMERA_TYPE_THIRD (2) selects
        // CAMERA_FACING_3RD. Any other value falls back to the front-facing ID.
        switch (videoRecordParamSettings.cameraShowType) {
            case CameraType.CAMERA_TYPE_BACK:
                cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
                break;
            case CameraType.CAMERA_TYPE_FRONT:
                cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
                break;
            case CameraType.CAMERA_TYPE_THIRD:
                cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD);
                break;
            default:
                cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
                break;
        }
        beautyFaceEnabled = videoRecordParamSettings.faceBeautyEnable;

        // 设置最大录制时长
        recordSetting.setMaxRecordDuration(videoRecordParamSettings.maxRecordDuration);
        // VideoDisplayMode.FULL selects full display. FIT and any unknown value select FIT.
        switch (videoRecordParamSettings.displayMode) {
            case VideoDisplayMode.FIT:
                recordSetting.setDisplayMode(PLDisplayMode.FIT);
                break;
            case VideoDisplayMode.FULL:
                recordSetting.setDisplayMode(PLDisplayMode.FULL);
                break;
            default:
                recordSetting.setDisplayMode(PLDisplayMode.FIT);
                break;
        }

        // 视频帧率
        videoEncodeSetting.setEncodingFps(videoRecordParamSettings.encodingVideoFps);
        // 首选编码尺寸设置
        if (videoRecordParamSettings.preferredEncodingWidth != 0 && videoRecordParamSettings.preferredEncodingHeight != 0) {
            // Applied only when both sizes are non-zero. If either is 0, the encode setting keeps
            // whatever size it already has.
            videoEncodeSetting.setPreferredEncodingSize(videoRecordParamSettings.preferredEncodingWidth, videoRecordParamSettings.preferredEncodingHeight);
        }
        // 目标视频帧的码率，单位为 bps
        videoEncodeSetting.setEncodingBitrate(videoRecordParamSettings.encodingVideoBitrate * 1000);
        // 是否采用硬编
        videoEncodeSetting.setHWCodecEnabled(videoRecordParamSettings.hardwareEncoder);

        // 麦克风采样码率
        microphoneSetting.setSampleRate(videoRecordParamSettings.audioSampleRate);

        // 音频编码
        audioEncodeSetting.setBitrate(videoRecordParamSettings.audioBitRate);
        // The same sample rate goes to the microphone and to the audio encoder, so capture and
        // encoding agree.
        audioEncodeSetting.setSampleRate(videoRecordParamSettings.audioSampleRate);
        audioEncodeSetting.setHWCodecEnabled(videoRecordParamSettings.hardwareEncoder);

        // Registers this object for state and focus events, which drive ready, recording and the
        // forwarded callbacks.
        shortVideoRecorder.setRecordStateListener(this);
        shortVideoRecorder.setFocusListener(this);
        // Returns this, so create(...).prepareCamera() can be chained.
        return this;
    }

    @Override
    public IVideoRecord prepareCamera() {
        // Without a GL surface nothing is prepared, and the method still returns this.
        if (null == glSurfaceView) {
            LogUtil.e(TAG, "video recorder: mGlSurfaceView is null!");
            return this;
        }
        //开始预览摄像头
        shortVideoRecorder.prepare(glSurfaceView, cameraSetting,
                microphoneSetting, videoEncodeSetting, audioEncodeSetting,
                beautyFaceEnabled ? faceBeautySetting : null, recordSetting);

        return this;
    }

    /**
     * 转换前后摄像头
     */
    @Override
    public void switchCamera() {
        shortVideoRecorder.switchCamera();
    }

    /**
     * 手动聚焦
     * @param x 按下的 x 坐标
     * @param y 按下的 y 坐标
     * @param frameWidth 聚焦框的宽度
     * @param frameHeight 聚焦框的高度
     */
    @Override
    public void manualFocus(int x, int y, int frameWidth, int frameHeight) {
        shortVideoRecorder.manualFocus(x, y, frameWidth, frameHeight);
    }

    /**
     * 开始录制
     */
    @Override
    public void start() {
        LogUtil.d(TAG, "video recorder: start record.");
        // A start before onReady is ignored, and recording stays false.
        if (!ready) {
            LogUtil.d(TAG, "video recorder: is not ready");
            return;
        }
        if (null != shortVideoRecorder) {
            shortVideoRecorder.beginSection();
        }
        // Marks a section as in progress, so a later onReady restarts it and end() has something
        // to close.
        recording = true;
    }

    /**
     * 结束录制
     */
    @Override
    public void end() {
        if (null == shortVideoRecorder) {
            return;
        }
        // 结束当前片段的录制
        endCurrentSection();

        LogUtil.d(TAG, "video recorder: start concat video section ,save video path.");
        shortVideoRecorder.concatSections(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String videoPath) {
                // Every outcome of the join clears recording.
                recording = false;
                // These values are captured now for use by the background task.
                final String captureDir = paramSettings.videoCaptureDir;
                final int height = paramSettings.videoCaptureHeight;
                final int width = paramSettings.videoCaptureWidth;
                LogUtil.d(TAG, "video recorder: onSaveVideoSuccess：" + videoPath);
                if (recordListener != null) {
                    // The video path is reported first; the cover path follows later through
                    // onRecordVideoCoverFileSaved.
                    recordListener.onRecordVideoFileSaved(videoPath);
                }
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // The cover path is the capture directory plus "/capture_" plus a UUID,
                        // with no extension added.
                        String capturePath = captureDir + "/capture_" + UUIDUtil.getUUID();
                        PLMediaFile plMediaFile = new PLMediaFile(videoPath);
                        // Takes the frame at time 0 of the saved video as the cover.
                        Bitmap bitmap = plMediaFile.getVideoFrameByTime(0, true).toBitmap();
                        bitmap = ImageUtils.compressByScale(bitmap, width , height);
                        File target = FileUtils.getFileByPath(capturePath);
                        // The cover is saved at quality 70 in the format from the settings, and
                        // the bitmap is recycled afterwards.
                        boolean saveResult = ExtractVideoInfoUtil.saveBitmapToFile(bitmap, target, paramSettings.videoCaptureSaveType, 70, true);
                        LogUtil.d(TAG, String.format("video recorder:%s  save video capture is success:%s", capturePath, saveResult));
                        // Sections are deleted only after the cover work, on the IO thread.
                        clearAllSections();
                        subscriber.onNext(capturePath);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown in the background work ends here as a log entry. In
                        // that case the cover callback does not run, and clearAllSections may be
                        // skipped.
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(String capturePath) {
                        if (null == recordListener) {
                            return;
                        }
                        recordListener.onRecordVideoCoverFileSaved(capturePath);
                    }
                });
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                recording = false;
                LogUtil.d(TAG, "video recorder: onSaveVideoFailed：" + errorCode);
                // Error code 2 (ERROR_EMPTY_SECTIONS) gets an extra log line; every code still
                // goes to the listener below.
                if (errorCode == VideoRecordErrorCode.ERROR_EMPTY_SECTIONS) {
                    LogUtil.e(TAG, " video recorder: video sections is null. ");
                }
                // Sections are cleared before the error is reported.
                clearAllSections();
                if (null == recordListener) {
                    return;
                }
                recordListener.onConcatVideoError(errorCode);
            }

            @Override
            public void onSaveVideoCanceled() {
                recording = false;
                LogUtil.d(TAG, "video recorder: onSaveVideoCanceled：");
                // A cancelled join only clears the sections; the listener is not told.
                clearAllSections();
            }

            @Override
            public void onProgressUpdate(float percentage) {

            }
        });

    }

    @Override
    public void cancel() {
        if (null != shortVideoRecorder) {
            // Cancels any join in progress before the sections are deleted.
            shortVideoRecorder.cancelConcat();
        }
        clearAllSections();
    }

    private void clearAllSections(){
        shortVideoRecorder.deleteAllSections();
    }

    /**
     * 暂停预览
     */
    @Override
    public void pause() {
        // Errors from the recorder's pause or resume are logged, not thrown, to the caller.
        try {
            if (null != shortVideoRecorder) {
                shortVideoRecorder.pause();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 恢复预览
     */
    @Override
    public void resume() {
        try {
            if (null != shortVideoRecorder) {
                shortVideoRecorder.resume();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 释放所有资源
     */
    @Override
    public void destroy() {
        try {
            if (null != shortVideoRecorder) {
                shortVideoRecorder.destroy();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        // The listeners and the surface are dropped, so callbacks arriving after destroy reach no
        // listener.
        recordListener = null;
        focusListener = null;
        glSurfaceView = null;
    }

    /**
     * 开启or关闭美颜
     * @param isOpen 是否打开美颜
     */
    @Override
    public void openBeautyFace(boolean isOpen) {

        // Does nothing when beauty was disabled in create, because the recorder was then prepared
        // with a null beauty setting.
        if (!beautyFaceEnabled) {
            LogUtil.w(TAG, "record settings is close beauty face!");
            return;
        }
        LogUtil.d(TAG, "BeautyFace isOpen:" + isOpen);
        faceBeautySetting.setEnable(isOpen);
        // Pushes the changed setting to the running recorder.
        shortVideoRecorder.updateFaceBeautySetting(faceBeautySetting);
    }

    /**
     * 录制相关监听
     */
    @Override
    public void onReady() {
        LogUtil.d(TAG, "video recorder: onReady  --mIsRecording:" + recording);
        // Allows start() from now on; the start() call below depends on this being set first.
        ready = true;
        if (null == recordListener) {
            return;
        }
        // When recording is still true, the current section is ended and a new one is begun, then
        // switchCameraSuccess is reported before onReady.
        if (recording) {
            LogUtil.d(TAG, "video recorder: restart record for change camera action.");
            // 停止当前片段
            endCurrentSection();
            //开始当前片段
            start();
            recordListener.switchCameraSuccess();
        }
        recordListener.onReady();
    }

    private void endCurrentSection() {
        shortVideoRecorder.endSection();
    }

    @Override
    public void onError(int errorCode) {
        LogUtil.e(TAG, " video recorder: error:" + errorCode);
        if (null == recordListener) {
            return;
        }
        // Forwards the recorder's error code unchanged.
        recordListener.onRunRecordError(errorCode);
    }

    @Override
    public void onSectionRecording(long sectionDuration, final long totalDuration, final int sectionCount) {

    }

    @Override
    public void onDurationTooShort() {
        LogUtil.d(TAG, "video recorder: onDurationTooShort");
        if (null == recordListener) {
            return;
        }
        recordListener.onDurationTooShort();
    }

    @Override
    public void onRecordStarted() {
        LogUtil.d(TAG, "video recorder: onRecordStarted");
        if (null == recordListener) {
            return;
        }
        recordListener.onRecordStarted();
    }

    @Override
    public void onRecordStopped() {
        LogUtil.d(TAG, "video recorder: onRecordStopped");
        if (null == recordListener) {
            return;
        }
        recordListener.onRecordStopped();
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        // Section count changes are only logged.
        LogUtil.d(TAG, "video recorder: onSectionIncreased:incDuration-" + incDuration + "  totalDuration-" + totalDuration + "  sectionCount-" + sectionCount);
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        LogUtil.d(TAG, "video recorder: onSectionDecreased:incDuration-" + decDuration + "  totalDuration-" + totalDuration + "  sectionCount-" + sectionCount);

    }

    @Override
    public void onRecordCompleted() {
        LogUtil.d(TAG, "video recorder: onRecordCompleted");
        if (null == recordListener) {
            return;
        }
        recordListener.onRecordCompleted();
    }


    /**
     * 以下为聚焦监听
     * @param autoFocusLocked boolean autoFocusLocked
     */
    @Override
    public void onManualFocusStart(boolean autoFocusLocked) {
        LogUtil.d(TAG, "video recorder: onManualFocusStart：" + autoFocusLocked);
        // Each focus event is logged and forwarded only when a focus listener was supplied in the
        // settings.
        if (null != focusListener) {
            focusListener.onManualFocusStart(autoFocusLocked);
        }
    }

    @Override
    public void onManualFocusStop(boolean autoFocusLocked) {
        LogUtil.d(TAG, "video recorder: onManualFocusStop：" + autoFocusLocked);
        if (null != focusListener) {
            focusListener.onManualFocusStop(autoFocusLocked);
        }
    }

    @Override
    public void onManualFocusCancel() {
        LogUtil.d(TAG, "video recorder: onManualFocusCancel：");
        if (null != focusListener) {
            focusListener.onManualFocusCancel();
        }
    }

    @Override
    public void onAutoFocusStart() {
        LogUtil.d(TAG, "video recorder: onAutoFocusStart：");
        if (null != focusListener) {
            focusListener.onAutoFocusStart();
        }
    }

    @Override
    public void onAutoFocusStop() {
        LogUtil.d(TAG, "video recorder: onAutoFocusStop：");
        if (null != focusListener) {
            focusListener.onAutoFocusStop();
        }
    }
}
