/*
 * Fetches a video download address. The inherited httpClient builds the IChatVideoDownloadHttp
 * endpoint and posts the parameter, and HttpRxJavaCallback turns each HttpResponse wrapper into a
 * VideoDownloadRes. No request is made until the returned Observable is subscribed.
 */
package com.brirevan.wechat.service.videochat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.wechat.bean.net.VideoDownloadParam;
import com.brirevan.wechat.bean.net.VideoDownloadRes;

import rx.Observable;

public class ChatVideoDownloadHttpProxy extends HttpServiceProxy {

    public ChatVideoDownloadHttpProxy(Context context) {
        super(context);
    }

    public Observable<VideoDownloadRes> getDownloadUrl(VideoDownloadParam param){
        return httpClient.create(IChatVideoDownloadHttp.class)
                .getDownloadUrl(param)
                .map(new HttpRxJavaCallback<>());
    }
}
