/*
 * Retrofit declaration of the download address call: a POST to /token/download/v2 with the
 * parameter serialized as the request body, answered by an HttpResponse wrapping VideoDownloadRes.
 */
package com.brirevan.wechat.service.videochat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.wechat.bean.net.VideoDownloadParam;
import com.brirevan.wechat.bean.net.VideoDownloadRes;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 视频短信-获取下载路径
 *
 */
public interface IChatVideoDownloadHttp {
    @POST("/token/download/v2")
    Observable<HttpResponse<VideoDownloadRes>> getDownloadUrl(@Body VideoDownloadParam videoDownloadParam);
}
