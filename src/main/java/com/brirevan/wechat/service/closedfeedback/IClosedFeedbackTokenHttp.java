/*
 * Retrofit interface that posts a ClosedFeedbackReq as the request body to /feedback and yields
 * the server's HttpResponse wrapping a String.
 */
package com.brirevan.wechat.service.closedfeedback;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.wechat.bean.net.ClosedFeedbackReq;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 提交意见反馈入参(意见和联系方式)出参，返回消息反馈提交成功
 *
 */
public interface IClosedFeedbackTokenHttp {
  @POST("/feedback")
  public Observable<HttpResponse<String>> submitFeedback(@Body ClosedFeedbackReq req);
}
