/*
 * Forwards recording commands to one IVideoRecord held in a field. Callers can therefore issue any
 * command before a recorder exists, or after destroy, without their own checks, because each
 * method returns silently while the field is null. The recorder arrives through setRecorder.
 * destroy forwards the call and then drops the reference, so a new recorder must be set before
 * commands take effect again.
 */
package com.brirevan.wechat.manager.videorecord;

public class VideoRecordManager {

    private static final String TAG = "VideoPlayManager";
    private IVideoRecord recorder;

    /**
     * Replaces any earlier recorder without calling destroy on it.
     */
    public void setRecorder(IVideoRecord recorder) {
        this.recorder = recorder;
    }


    public void start() {
        if (recorder == null) {
            return;
        }
        recorder.start();
    }


    public void pause() {
        if (recorder == null) {
            return;
        }
        recorder.pause();
    }


    public void resume() {
        if (recorder == null) {
            return;
        }
        recorder.resume();
    }


    public void end() {
        if (recorder == null) {
            return;
        }
        recorder.end();

    }


    public void cancel() {
        if (recorder == null) {
            return;
        }
        recorder.cancel();

    }

    public void destroy() {
        if (recorder == null) {
            return;
        }
        recorder.destroy();
        recorder = null;

    }


    public void manualFocus(int width, int height, int x, int y) {
        if (recorder == null) {
            return;
        }
        recorder.manualFocus(width, height, x, y);
    }

    public void switchCamera() {
        if (recorder == null) {
            return;
        }
        recorder.switchCamera();

    }



    public void openBeautyFace(boolean open) {
        if (recorder == null) {
            return;
        }
        recorder.openBeautyFace(open);
    }
}
