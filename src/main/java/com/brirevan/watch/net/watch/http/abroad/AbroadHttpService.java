package com.brirevan.watch.net.watch.http.abroad;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @desc: 国外版用户反馈的接口
 */
public interface AbroadHttpService {
    /**
     * 提供海外用户反馈，图片上传成功后通知服务器图片上传成功
     * @param body
     * @return
     */
    @POST("/feedback/foreign/updateImage")
    Observable<HttpResponse<Object>> getUploadImgStatus(@Body FeedbackHttpBody body);

}
