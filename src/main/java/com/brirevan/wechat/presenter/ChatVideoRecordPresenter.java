/*
 * Drives chat video recording. init builds recorder settings from built-in defaults and overrides
 * them with values kept in shared preferences. It then creates the recorder, prepares the camera
 * and hands it to a VideoRecordManager, which the start, stop, cancel, resume, pause, focus and
 * camera-switch calls delegate to. As the recorder's listener, it passes saved video and cover
 * paths, errors and focus events on to the attached view. Each saved video path is queued for
 * deletion: removeLastSavedFile keeps the latest one, and deleteTempFiles, also run on destroy,
 * removes the rest.
 */
package com.brirevan.wechat.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.iview.IChatVideoRecord;
import com.brirevan.wechat.manager.videorecord.IVideoRecord;
import com.brirevan.wechat.manager.videorecord.QiNiuVideoRecord;
import com.brirevan.wechat.manager.videorecord.VideoCameraUtil;
import com.brirevan.wechat.manager.videorecord.VideoRecordFocusListener;
import com.brirevan.wechat.manager.videorecord.VideoRecordListener;
import com.brirevan.wechat.manager.videorecord.VideoRecordManager;
import com.brirevan.wechat.manager.videorecord.VideoRecordParamConstant;
import com.brirevan.wechat.manager.videorecord.VideoRecordParamSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：视频录制
 */
public class ChatVideoRecordPresenter extends BasePresenter<IChatVideoRecord> implements VideoRecordFocusListener, VideoRecordListener {
    private static final String TAG = "ChatVideoRecordPresenter";

    /**
     * Path from the latest onRecordVideoFileSaved callback; removeLastSavedFile uses it to keep
     * that one file out of cleanup.
     */
    private String lastSavedFilePath;

    /**
     * Settings built in init and passed to the recorder's create; loadRecordParams overwrites
     * several of them right after they are built.
     */
    private VideoRecordParamSettings recordParams;

    /**
     * True while the front camera is shown; set in init from cameraShowType, flipped by
     * switchCamera and used there to decide whether face beauty is on.
     */
    private boolean frontCamera;

    private SharedTool sharedTool = ShareToolManger.getDefaultInstance(mApplicationContext);

    private VideoRecordManager recordManager = new VideoRecordManager();

    /**
     * Paths of recorded files still to be deleted by deleteTempFiles; null until init runs, so
     * removeLastSavedFile and onRecordVideoFileSaved need init first.
     */
    private List<String> pendingFilePaths;

    public ChatVideoRecordPresenter(IChatVideoRecord iChatVideoRecord) {
        super(iChatVideoRecord);
    }

    /**
     * Does nothing without a view, because buildRecordParams and loadRecordParams call the view.
     * Defaults are built and stored values applied before the settings reach create, so the
     * recorder is created with the merged values.
     */
    public void init() {
        if (mIView == null) {
            return;
        }
        pendingFilePaths = new ArrayList<>();
        IVideoRecord iVideoRecord = new QiNiuVideoRecord(mApplicationContext);
        recordParams = buildRecordParams();
        // cameraShowType is 0 only when a front camera exists, so frontCamera starts true exactly
        // on devices that have one.
        frontCamera = (recordParams.cameraShowType == 0);
        LogUtil.d(TAG, "current camera is front:" + frontCamera);
        loadRecordParams();
        iVideoRecord.create(recordParams);
        iVideoRecord.prepareCamera();
        recordManager.setRecorder(iVideoRecord);
    }

    /**
     * Any stored 0 falls back to a default, so the builder's size, bitrate, frame rate and
     * duration are replaced here either way; e.g. a stored height of 0 and width of 480 give
     * height 720 and width 480.
     */
    private void loadRecordParams() {
        int recordHeight = sharedTool.getInt("key_record_height");
        int recordWidth = sharedTool.getInt("key_record_width");
        int recordBitRate = sharedTool.getInt("key_video_bit_rate");
        int recordFrameRate = sharedTool.getInt("key_video_frame_rate");
        long maxDuration = sharedTool.getLong("key_record_duration");
        int audioBitrate = sharedTool.getInt("key_record_audio_bitrate");
        int audioSampleRate = sharedTool.getInt("key_record_audio_sample_rate");

        recordParams.preferredEncodingHeight =
                recordHeight == 0 ? 720 : recordHeight;
        recordParams.preferredEncodingWidth =
                recordWidth == 0 ? 640 : recordWidth;
        recordParams.encodingVideoBitrate =
                recordBitRate == 0 ? 1200 : recordBitRate;
        recordParams.encodingVideoFps =
                recordFrameRate == 0 ? 25 : recordFrameRate;
        recordParams.maxRecordDuration =
                maxDuration == 0 ? 10000L : maxDuration;
        recordParams.audioBitRate =
                audioBitrate == 0 ? 64000 : audioBitrate;
        recordParams.audioSampleRate =
                audioSampleRate == 0 ? 44100 : audioSampleRate;

        // Tells the view the limit actually in use, after the stored override.
        mIView.updateRecordMaxDuration(recordParams.maxRecordDuration);
        LogUtil.d(TAG, "record param is ----" + recordParams);
    }

    public boolean hasBackCamera() {
        return VideoCameraUtil.hasCamera();
    }

    public boolean hasFrontCamera() {
        boolean hasFrontFacingCamera = VideoCameraUtil.hasFrontCamera();
        LogUtil.d(TAG, "record hasFrontFacingCamera:"+ hasFrontFacingCamera);
        return hasFrontFacingCamera;
    }

    private VideoRecordParamSettings buildRecordParams() {
        // The flag is 1 when a front camera exists; XOR with 1 inverts it, so a device without a
        // front camera starts on the back one and its switch button is hidden.
        int frontCameraFlag = hasFrontCamera() ? 1 : 0;
        if (frontCameraFlag == 0 && mIView != null) {
            mIView.hideSwitchCameraView();
        }
        // Each call draws a new UUID for the save path. The hardware-encoder flag defaults to true
        // and stays off for later builds once onRunRecordError has handled code 6.
        return new VideoRecordParamSettings.Builder()
                .setVideoSaveDir(VideoRecordParamConstant.VIDEO_RECORD_DIR)
                .setVideoSaveFilePath(VideoRecordParamConstant.VIDEO_RECORD_DIR + File.separator + UUIDUtil.getUUID())
                .setVideoCaptureDir(VideoRecordParamConstant.VIDEO_CAPTURE_DIR)
                .setVideoCaptureSaveType(Bitmap.CompressFormat.WEBP)
                .setVideoCaptureSize(320, 360)
                .setPreferredEncodingSize(640, 720)
                .setFaceBeautyEnable(true)
                // 0 selects the front camera, 1 the back camera
                .setCameraShowType(frontCameraFlag ^ 1)
                .setVideoRecordListener(this)
                .setVideoRecordFocusListener(mIView.getVideoRecordFocusListener())
                .setMaxRecordDuration(10000L)
                .setAudioChannelCount(1)
                .setEncodingVideoBitrate(1200)
                .setEncodingVideoFps(25)
                .setHardwareEncoder(sharedTool.getBoolean("key_record_use_hardware_encoder", true))
                .build();

    }

    public void manualFocus(int x0, int y0, int x, int y) {
        recordManager.manualFocus(x0, y0, x, y);
    }

    /**
     * The flag is flipped before the switch and then passed to openBeautyFace, so face beauty
     * follows the newly shown camera: on for front, off for back.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
        recordManager.switchCamera();
        LogUtil.d(TAG, "record current camera is front:" + frontCamera);
        recordManager.openBeautyFace(frontCamera);
    }

    public void startRecording() {
        recordManager.start();
    }

    public void stopRecording() {
        recordManager.end();
    }

    public void cancelRecording() {
        recordManager.cancel();
    }

    public void onResume() {
        recordManager.resume();
    }

    public void onPause() {
        recordManager.pause();
    }

    /**
     * Takes the most recent saved file out of the cleanup list so deleteTempFiles leaves it on
     * disk; remove returns false when that path is not in the list.
     */
    public void removeLastSavedFile() {
        boolean remove = pendingFilePaths.remove(lastSavedFilePath);
        LogUtil.i(TAG, "final save record file path:" + lastSavedFilePath + "  save:" + remove);
    }

    /**
     * Deletes every non-empty path and drops every entry, empty ones included, so the list is
     * empty afterwards. Removal goes through the iterator to avoid a
     * ConcurrentModificationException during the loop.
     */
    public void deleteTempFiles() {
        if (pendingFilePaths == null || pendingFilePaths.size() <= 0) {
            return;
        }
        for (Iterator<String> iterator = pendingFilePaths.iterator(); iterator.hasNext(); ) {
            String filePath = iterator.next();
            if (!TextUtils.isEmpty(filePath)) {
                LogUtil.i(TAG, "delete file path:" + filePath);
                FileUtils.deleteFile(filePath);
            }
            iterator.remove();
        }
    }

    /**
     * The recorder is destroyed first, then every file still queued is deleted, so only a file
     * taken out by removeLastSavedFile is left.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recordManager.destroy();
        deleteTempFiles();
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void onRecordCompleted() {
        LogUtil.d(TAG, "record completed");
    }

    /**
     * Returns null once the view is gone.
     */
    @Override
    public View getRecordView() {
        return mIView == null ? null : mIView.getRecordView();
    }

    @Override
    public void onDurationTooShort() {
    }

    /**
     * Every error is reported before the view check, so reports go out even without a view. Code 2
     * only adds a log line and falls through to the generic failure; codes 9 and 6 return early
     * with their own view calls.
     */
    @Override
    public void onRunRecordError(int code) {
        WeichatBehaviorCollectUtil.reportVideoRecordRunError(mApplicationContext, code);
        if (mIView == null) {
            return;
        }
        if (code == 2) {
            LogUtil.e(TAG, " video recorder: video sections is null. ");
        }
        if (code == 9) {
            LogUtil.d(TAG, "不支持的android版本");
            mIView.unSupportAndroidPhone();
            return;
        }
        if (code == 6) {
            LogUtil.d(TAG, "硬编码失败");
            // Storing false makes later buildRecordParams calls pass setHardwareEncoder(false).
            sharedTool.saveBoolean("key_record_use_hardware_encoder", false);
            mIView.onHardwareEncoderFail();
            return;
        }
        mIView.onVideoSaveFail("run record error", code);
    }

    @Override
    public void onConcatVideoError(int code) {
        WeichatBehaviorCollectUtil.reportVideoRecordConcatError(mApplicationContext, code);
        if (mIView == null) {
            return;
        }
        mIView.onVideoSaveFail("concat video error", code);
    }

    /**
     * The path is queued before the view check, so a file saved after the view is gone is still
     * removed by deleteTempFiles.
     */
    @Override
    public void onRecordVideoFileSaved(String path) {
        lastSavedFilePath = path;
        pendingFilePaths.add(path);
        if (mIView == null) {
            return;
        }
        mIView.onVideoSaveSuccess(path);
    }

    @Override
    public void onRecordVideoCoverFileSaved(String coverPath) {
        if (mIView == null) {
            return;
        }
        mIView.onCoverSaveSuccess(coverPath);
    }

    @Override
    public void switchCameraSuccess() {
        if (mIView == null) {
            return;
        }
        mIView.onSwitchCameraSuccess();
    }

    /**
     * Each focus callback looks up the view's focus listener on every call and forwards to it,
     * doing nothing when the view or that listener is missing; the same listener is also given to
     * the builder in buildRecordParams.
     */
    @Override
    public void onManualFocusStart(boolean result) {
        LogUtil.d(TAG, "onManualFocusStart："+ result);
        VideoRecordFocusListener videoRecordFocusListener = mIView == null ? null : mIView.getVideoRecordFocusListener();
        if (mIView == null || videoRecordFocusListener == null) {
            return;
        }
        videoRecordFocusListener.onManualFocusStart(result);
    }

    @Override
    public void onManualFocusStop(boolean result) {
        LogUtil.d(TAG, "onManualFocusStop："+ result);
        VideoRecordFocusListener videoRecordFocusListener = mIView == null ? null : mIView.getVideoRecordFocusListener();
        if(mIView == null || videoRecordFocusListener == null) {
            return;
        }
        videoRecordFocusListener.onManualFocusStop(result);
    }

    @Override
    public void onManualFocusCancel() {
        LogUtil.d(TAG, "onManualFocusCancel：");
        VideoRecordFocusListener videoRecordFocusListener = mIView == null ? null : mIView.getVideoRecordFocusListener();
        if (mIView == null || videoRecordFocusListener == null) {
            return;
        }
        videoRecordFocusListener.onManualFocusCancel();
    }

    @Override
    public void onAutoFocusStart() {
        LogUtil.d(TAG, "onAutoFocusStart：");
        VideoRecordFocusListener videoRecordFocusListener = mIView == null ? null : mIView.getVideoRecordFocusListener();
        if (mIView == null || videoRecordFocusListener == null) {
            return;
        }
        videoRecordFocusListener.onAutoFocusStart();
    }

    @Override
    public void onAutoFocusStop() {
        LogUtil.d(TAG, "onAutoFocusStop：");
        VideoRecordFocusListener videoRecordFocusListener = mIView == null ? null : mIView.getVideoRecordFocusListener();
        if (mIView == null || videoRecordFocusListener == null) {
            return;
        }
        videoRecordFocusListener.onAutoFocusStop();
    }
}
