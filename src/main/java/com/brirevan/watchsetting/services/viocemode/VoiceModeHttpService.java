/*
 * Retrofit endpoints for a watch's sound mode: a GET by watch id and a PUT of a VoiceModeDataBean,
 * both answering with an untyped HttpResponse payload.
 */
package com.brirevan.watchsetting.services.viocemode;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface VoiceModeHttpService {

    @GET("/smartwatch/watchaccount/soundMode/{watchId}")
    Observable<HttpResponse<Object>> requestVoiceMode(@Path("watchId") String watchId);

    @PUT("/smartwatch/watchaccount/soundMode/setSoundMode")
    Observable<HttpResponse<Object>> updateVoiceMode(@Body VoiceModeDataBean voiceModeDataBean);
}
