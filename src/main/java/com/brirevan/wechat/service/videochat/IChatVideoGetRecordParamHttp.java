/*
 * Retrofit declaration for fetching video recording settings: a GET to /chat/video/param with no
 * parameters, answered by an HttpResponse wrapping ShortVideoRecordParamListRes.
 */
package com.brirevan.wechat.service.videochat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.wechat.bean.net.ShortVideoRecordParamListRes;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取长短视频录制配置参数接口
 *
 */
public interface IChatVideoGetRecordParamHttp {
    @GET("/chat/video/param")
    Observable<HttpResponse<ShortVideoRecordParamListRes>> getVideoRecordParam();
}
