/*
 * Video playback view that receives preparation with duration, start, position updates,
 * completion, cache-saved, capture and load-failure events. It provides the message ID and the
 * views used for playing and capturing.
 */
package com.brirevan.wechat.iview;

import android.view.View;

import com.brirevan.watch.view.weichat.iview.IView;

/**
 *  视频播放接口
 */
public interface IChatVideoPlay extends IView {

    void onPreparedSuccess(int duration);

    void onVideoStart();

    void onVideoPlaying(int curPos, int duration);

    void onVideoCompletion();

    void loadVideo(String videoPath);

    void onAllCacheSaveToLocal();

    void showCapture(int captureTime);

    void showLoadVideoFail(String videoPath);

    void showLoadVideoIsDelete();

    View getVideoCaptureView();

    View getPlayView();

    String getMsgId();
}
