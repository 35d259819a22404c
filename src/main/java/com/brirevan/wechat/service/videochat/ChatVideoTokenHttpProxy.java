/*
 * Requests a token for uploading video. The IChatVideoTokenHttp endpoint built by the inherited
 * httpClient posts the given VideoTokenParam, and HttpRxJavaCallback turns each HttpResponse
 * wrapper into a VideoTokenVo. No request is made until the returned Observable is subscribed.
 */
package com.brirevan.wechat.service.videochat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.wechat.bean.net.VideoTokenParam;
import com.brirevan.wechat.bean.net.VideoTokenVo;

import rx.Observable;

/**
 * 获取视频上传的token
 *
 */
public class ChatVideoTokenHttpProxy extends HttpServiceProxy {

    public ChatVideoTokenHttpProxy(Context context) {
        super(context);
    }

    /**
     * 获取视频上传的token
     */
    public Observable<VideoTokenVo> getUploadToken(VideoTokenParam videoTokenParam){
        return httpClient.create(IChatVideoTokenHttp.class).getUploadToken(videoTokenParam)
                .map(new HttpRxJavaCallback<>());
    }
}
