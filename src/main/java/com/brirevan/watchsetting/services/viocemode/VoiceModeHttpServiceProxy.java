/*
 * Turns the sound-mode endpoints into Observables of the bare payload by mapping each HttpResponse
 * through HttpRxJavaCallback. No subscribeOn is applied here, so the thread a request runs on
 * depends on how the caller subscribes and on the HTTP client's setup.
 */
package com.brirevan.watchsetting.services.viocemode;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;

import rx.Observable;

public class VoiceModeHttpServiceProxy extends HttpServiceProxy {

    public VoiceModeHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> requestVoiceMode(String watchId) {
        return httpClient.createService(VoiceModeHttpService.class)
                .requestVoiceMode(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> updateVoiceMode(VoiceModeDataBean voiceModeDataBean) {
        return httpClient.createService(VoiceModeHttpService.class)
                .updateVoiceMode(voiceModeDataBean)
                .map(new HttpRxJavaCallback<>());
    }
}
