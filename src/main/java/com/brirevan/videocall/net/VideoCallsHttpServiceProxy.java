/*
 * Wraps each endpoint of VideoCallsHttpService so callers get Observables without touching
 * Retrofit. Every method builds the service through the inherited httpClient, using the base URL
 * read from DomainManager at that moment, so a changed server URL takes effect on the next call.
 * Only call maps the response to its bean through HttpRxJavaCallback; the other six pass the raw
 * HttpResponse through. As with Retrofit Observables, a request is sent when the result is
 * subscribed, not when the method returns.
 */
package com.brirevan.videocall.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.videocall.net.request.ChangeCameraRequestBean;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.request.VoiceModelRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;

import rx.Observable;

public class VideoCallsHttpServiceProxy extends HttpServiceProxy {

    /**
     * httpClient is not declared in this class, so it comes from HttpServiceProxy, which receives
     * this context.
     */
    public VideoCallsHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * map turns HttpResponse<VideoCallsResponseBean> into the bean itself, so subscribers get the
     * payload rather than the envelope.
     */
    public Observable<VideoCallsResponseBean> call(VideoCallsRequestBean requestBean) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .call(requestBean).map(new HttpRxJavaCallback<>());
    }

    public Observable<HttpResponse> callResponse(VideoCallsResponseRequestBean requestBean) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .callResponse(requestBean);
    }

    public Observable<HttpResponse> hangup(VideoCallsHangUpRequestBean requestBean) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .hangup(requestBean);
    }

    public Observable<HttpResponse> finish(VideoCallsFinishRequestBean requestBean) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .finish(requestBean);
    }

    public Observable<HttpResponse> interact(VideoInteractRequestBean requestBean) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .interact(requestBean);
    }

    /**
     * The public name differs from the interface: changeWatchCamera forwards to changeCamera.
     */
    public Observable<HttpResponse> changeWatchCamera(ChangeCameraRequestBean requestBean) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .changeCamera(requestBean);
    }

    /**
     * switchToVoiceModel forwards to videoToVoice, the /videocall/chat/videoToVoice route.
     */
    public Observable<HttpResponse> switchToVoiceModel(VoiceModelRequestBean requestBean) {
        return httpClient.createService(DomainManager.getServerUrl(), VideoCallsHttpService.class)
                .videoToVoice(requestBean);
    }

}
