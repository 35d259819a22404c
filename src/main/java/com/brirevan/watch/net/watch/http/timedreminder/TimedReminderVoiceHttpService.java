package com.brirevan.watch.net.watch.http.timedreminder;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;
import com.brirevan.watch.view.timedreminder.bean.CustomVoice;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 声音-服务端接口
 */
public interface TimedReminderVoiceHttpService {
    /**
     * 发送语音消息，返回id
     */
    @POST(value = "/watchalarmvoice/")
    Observable<HttpResponse<String>> addVoice(@Body CustomVoice voice);

    /**
     * 通过id获取语音信息
     */
    @GET(value = "/watchalarmvoice/id/{alarmVoiceId}")
    Observable<HttpResponse<AlarmVoice>> getVoice(@Path(value = "alarmVoiceId") String alarmVoiceId);

    /**
     * 更改语音标题
     */
    @PUT(value = "/watchalarmvoice/")
    Observable<HttpResponse<String>> updateVoice(@Body CustomVoice voice);

    /**
     * 通过id删除语音
     */
    @DELETE(value = "/watchalarmvoice/id/{alarmVoiceId}")
    Observable<HttpResponse<String>> deleteVoice(@Path(value = "alarmVoiceId") String alarmVoiceId);

    /**
     * 通过watchId，获取语音列表
     */
    @GET(value = "/watchalarmvoice/watchid/{watchId}")
    Observable<HttpResponse<List<AlarmVoice>>> getVoicesByWatchId(@Path(value = "watchId") String watchId);
}
