package com.brirevan.watch.service.timedreminder;

import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;

import java.util.List;

import rx.Observable;

/**
 * Description : 定时提醒语音服务（录制、下载的提醒声音）：服务端接口加本地语音表
 */
public interface TimedReminderVoiceService {

    /**
     * The voices stored locally for the watch; an empty list when none is stored.
     */
    List<AlarmVoice> getAlarmVoices(String watchId);

    /**
     * The stored voice of the watch with that id, or null.
     */
    AlarmVoice getAlarmVoice(String watchId, String alarmVoiceId);

    /**
     * Fetches the watch's voices from the server and replaces the local rows with them.
     */
    Observable<List<AlarmVoice>> syncAlarmVoices(String watchId);

    /**
     * Sends a new voice; the id the server gives it is stored with the local row.
     */
    Observable<String> uploadAlarmVoice(AlarmVoice voice);

    /**
     * Renames the voice on the server, then the local row.
     */
    Observable<String> updateAlarmVoice(AlarmVoice voice);

    /**
     * Deletes on the server first; the local row is removed only after that succeeds.
     */
    Observable<String> deleteAlarmVoice(String alarmVoiceId);
}
