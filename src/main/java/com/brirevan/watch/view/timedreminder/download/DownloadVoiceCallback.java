package com.brirevan.watch.view.timedreminder.download;

import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;

/**
 * 定时提醒：闹钟语音下载回调
 */
public interface DownloadVoiceCallback {
    /**
     * 下载成功
     */
    void onSuccess(AlarmVoice voice, int index);

    /**
     * 下载失败
     */
    void onFailure(AlarmVoice voice, int index);
}
