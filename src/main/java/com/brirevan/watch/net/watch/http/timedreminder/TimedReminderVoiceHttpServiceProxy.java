/*
 * Exposes the alarm-voice endpoints as Observables of their payloads. Each response is unwrapped
 * through HttpRxJavaCallback, and each call subscribes on Schedulers.io(). Every call uses
 * httpClient's default service instead of a named address. The add and update methods copy chosen
 * fields of the caller's AlarmVoice into a new CustomVoice request body, so other AlarmVoice
 * fields are not sent.
 */
package com.brirevan.watch.net.watch.http.timedreminder;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;
import com.brirevan.watch.view.timedreminder.bean.CustomVoice;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 定时提醒语音 相关 接口
 */
public class TimedReminderVoiceHttpServiceProxy extends HttpServiceProxy {
    public TimedReminderVoiceHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 添加自定义语音
     */
    public Observable<String> addVoice(AlarmVoice voice) {
        // Title, message and watch id are copied into the body, but no id is set; the emitted
        // string is the id that the service interface says it returns.
        CustomVoice customVoice = new CustomVoice();
        customVoice.setTitle(voice.getTitle());
        customVoice.setMessage(voice.getMessage());
        customVoice.setWatchId(voice.getWatchId());
        // The type is set to 1 whatever type the AlarmVoice holds.
        customVoice.setType(1);

        return httpClient.createDefaultService(TimedReminderVoiceHttpService.class).addVoice(customVoice).map(new HttpRxJavaCallback<String>()).subscribeOn(Schedulers.io());
    }
    /**
     *  通过id获取语音信息
     */
    public Observable<AlarmVoice> getVoice(String alarmVoiceId) {
        return httpClient.createDefaultService(TimedReminderVoiceHttpService.class).getVoice(alarmVoiceId).map(new HttpRxJavaCallback<AlarmVoice>()).subscribeOn(Schedulers.io());
    }
    /**
     *  更改语音标题
     */
    public Observable<String> updateVoice(AlarmVoice voice) {
        // Only the title and id are copied, so the PUT body changes the title of the voice with
        // that existing id.
        CustomVoice customVoice = new CustomVoice();
        customVoice.setTitle(voice.getTitle());
        customVoice.setId(voice.getId());
        return httpClient.createDefaultService(TimedReminderVoiceHttpService.class).updateVoice(customVoice).map(new HttpRxJavaCallback<String>()).subscribeOn(Schedulers.io());
    }

    /**
     *  通过id删除语音
     */
    public Observable<String> deleteVoice(String alarmVoiceId) {
        // The id goes into the URL path of an HTTP DELETE, and the emitted string is the server's
        // payload.
        return httpClient.createDefaultService(TimedReminderVoiceHttpService.class).deleteVoice(alarmVoiceId).map(new HttpRxJavaCallback<String>()).subscribeOn(Schedulers.io());
    }
    /**
     * 通过watchId，获取语音列表
     */
    public Observable<List<AlarmVoice>> getVoicesByWatchId(String watchId) {
        return httpClient.createDefaultService(TimedReminderVoiceHttpService.class).getVoicesByWatchId(watchId).map(new HttpRxJavaCallback<List<AlarmVoice>>()).subscribeOn(Schedulers.io());
    }
}
