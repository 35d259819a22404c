/*
 * Loads the long and short video recording settings with a GET through the
 * IChatVideoGetRecordParamHttp endpoint built by the inherited httpClient. HttpRxJavaCallback
 * turns each HttpResponse wrapper into a ShortVideoRecordParamListRes, and nothing is sent until
 * the Observable is subscribed.
 */
package com.brirevan.wechat.service.videochat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.wechat.bean.net.ShortVideoRecordParamListRes;

import rx.Observable;

/**
 * 长短视频录制配置参数接口
 *
 */
public class ChatVideoRecordParamHttpProxy extends HttpServiceProxy {

    public ChatVideoRecordParamHttpProxy(Context context) {
        super(context);
    }

    /**
     * 获取长短视频录制配置参数
     */
    public Observable<ShortVideoRecordParamListRes> getVideoRecordParam(){
        return httpClient.create(IChatVideoGetRecordParamHttp.class).
                getVideoRecordParam().map(new HttpRxJavaCallback<>());
    }
}
