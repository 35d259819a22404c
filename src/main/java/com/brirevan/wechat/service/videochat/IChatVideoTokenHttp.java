/*
 * Retrofit declaration of the upload token call: a POST to /token/video/transfer with
 * VideoTokenParam as the request body, answered by an HttpResponse wrapping VideoTokenVo.
 */
package com.brirevan.wechat.service.videochat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.wechat.bean.net.VideoTokenParam;
import com.brirevan.wechat.bean.net.VideoTokenVo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取视频上传的token
 *
 */
public interface IChatVideoTokenHttp {
    @POST("/token/video/transfer")
    Observable<HttpResponse<VideoTokenVo>> getUploadToken(@Body VideoTokenParam videoTokenParam);

}
