/*
 * Stand-in for PLDroid short video's recorder, com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder: a camera recorder is a device that is not rebuilt: prepare reports onReady, sections are timed and counted (onRecordStarted/Stopped, onSectionIncreased/Decreased, onRecordCompleted at the maximum duration), but no camera frames exist here, so joining the sections reports onSaveVideoFailed(ERROR_NO_VIDEO_TRACK).
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    /** Joining failed because nothing was recorded. */
    public static final int ERROR_NO_VIDEO_TRACK = 13;

    private final List<Long> sections = new ArrayList<Long>();
    private PLRecordStateListener stateListener;
    private PLFocusListener focusListener;
    private PLRecordSetting recordSetting;
    private PLCameraSetting cameraSetting;
    private PLFaceBeautySetting faceBeautySetting;
    private boolean ready;
    private boolean paused;
    private long sectionStart = -1;
    private boolean concatCanceled;

    public void setRecordStateListener(PLRecordStateListener listener) { stateListener = listener; }
    public void setFocusListener(PLFocusListener listener) { focusListener = listener; }

    public void prepare(GLSurfaceView view, PLCameraSetting camera, PLMicrophoneSetting microphone,
                        PLVideoEncodeSetting videoEncode, PLAudioEncodeSetting audioEncode,
                        PLFaceBeautySetting beauty, PLRecordSetting record) {
        cameraSetting = camera;
        recordSetting = record;
        faceBeautySetting = beauty;
        ready = true;
        if (stateListener != null) {
            stateListener.onReady();
        }
    }

    private long total() {
        long sum = 0;
        for (Long s : sections) {
            sum += s;
        }
        return sum;
    }

    public boolean beginSection() {
        if (!ready || paused || sectionStart >= 0) {
            return false;
        }
        sectionStart = SystemClock.elapsedRealtime();
        if (stateListener != null) {
            stateListener.onRecordStarted();
        }
        return true;
    }

    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        long duration = SystemClock.elapsedRealtime() - sectionStart;
        sectionStart = -1;
        sections.add(duration);
        if (stateListener != null) {
            stateListener.onRecordStopped();
            stateListener.onSectionIncreased(duration, total(), sections.size());
            if (recordSetting != null && total() >= recordSetting.getMaxRecordDuration()) {
                stateListener.onRecordCompleted();
            }
        }
        return true;
    }

    public boolean deleteAllSections() {
        long removed = total();
        int count = sections.size();
        sections.clear();
        if (count > 0 && stateListener != null) {
            stateListener.onSectionDecreased(removed, 0, 0);
        }
        return count > 0;
    }

    public void concatSections(PLVideoSaveListener listener) {
        if (concatCanceled) {
            concatCanceled = false;
            listener.onSaveVideoCanceled();
        } else {
            listener.onSaveVideoFailed(ERROR_NO_VIDEO_TRACK);
        }
    }

    /** Cancels the next join, which then reports onSaveVideoCanceled. */
    public void cancelConcat() {
        concatCanceled = true;
    }

    public void switchCamera() {
        if (cameraSetting != null) {
            cameraSetting.setCameraId(cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                    ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
        }
    }

    public void manualFocus(int x, int y, int frameWidth, int frameHeight) {
        if (focusListener != null) {
            focusListener.onManualFocusStart(ready);
            focusListener.onManualFocusStop(ready);
        }
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting setting) { faceBeautySetting = setting; }

    public void pause() {
        endSection();
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        endSection();
        sections.clear();
        ready = false;
    }
}
