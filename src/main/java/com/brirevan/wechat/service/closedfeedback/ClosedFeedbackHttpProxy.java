/*
 * Submits feedback over HTTP. submitFeedback builds the Retrofit service for
 * IClosedFeedbackTokenHttp from the inherited httpClient and maps its HttpResponse through
 * HttpRxJavaCallback into a plain String stream.
 */
package com.brirevan.wechat.service.closedfeedback;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.wechat.bean.net.ClosedFeedbackReq;

import rx.Observable;

/**
 * 提交意见反馈入参(意见和联系方式)出参，返回消息反馈提交成功
 *
 */

public class ClosedFeedbackHttpProxy extends HttpServiceProxy {
    public ClosedFeedbackHttpProxy(Context context) {
        super(context);
    }
    //* 提交意见反馈入参(意见和联系方式)出参，返回消息反馈提交成功
    public Observable<String> submitFeedback(ClosedFeedbackReq req) {
        // The request is sent only once the returned Observable is subscribed.
        return super.httpClient.createService(IClosedFeedbackTokenHttp.class)
                .submitFeedback(req).map(new HttpRxJavaCallback<String>());
    }
}
