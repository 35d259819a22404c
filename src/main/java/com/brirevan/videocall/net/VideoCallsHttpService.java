/*
 * Declares the Retrofit endpoints for video calls: seven POST routes under /videocall. Each one
 * sends its request bean as the body and returns an RxJava 1 Observable. Only call declares a
 * typed payload; the others return a bare HttpResponse, so callers read its fields themselves.
 */
package com.brirevan.videocall.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.videocall.net.request.ChangeCameraRequestBean;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.request.VoiceModelRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VideoCallsHttpService {
    /**
     * This is the only endpoint whose response type names a body, which lets the proxy unwrap it
     * to a VideoCallsResponseBean.
     */
    @POST("/videocall/call")
    Observable<HttpResponse<VideoCallsResponseBean>> call(@Body VideoCallsRequestBean requestBean);

    @POST("/videocall/callresponse")
    Observable<HttpResponse> callResponse(@Body VideoCallsResponseRequestBean requestBean);

    @POST("/videocall/hangup")
    Observable<HttpResponse> hangup(@Body VideoCallsHangUpRequestBean requestBean);

    @POST("/videocall/finish")
    Observable<HttpResponse> finish(@Body VideoCallsFinishRequestBean requestBean);

    @POST("/videocall/interact")
    Observable<HttpResponse> interact(@Body VideoInteractRequestBean requestBean);

    /**
     * The route is /videocall/setting although the method is changeCamera; the proxy exposes it as
     * changeWatchCamera.
     */
    @POST("/videocall/setting")
    Observable<HttpResponse> changeCamera(@Body ChangeCameraRequestBean requestBean);

    @POST("/videocall/chat/videoToVoice")
    Observable<HttpResponse> videoToVoice(@Body VoiceModelRequestBean requestBean);
}
