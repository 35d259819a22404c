/*
 * Sends the follow-up call that reports a finished image upload for overseas feedback. The request
 * is built from AbroadHttpService through the inherited httpClient, the response wrapper is
 * unwrapped by HttpRxJavaCallback, and the call runs on RxJava's IO scheduler.
 */
package com.brirevan.watch.net.watch.http.abroad;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AbroadHttpServiceProxy extends HttpServiceProxy{
    public AbroadHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 图片上传成功后通知服务器图片上传成功
     * @param body
     * @return
     */
    public Observable<Object> updateImge(FeedbackHttpBody body){
        // Nothing is sent until a caller subscribes, and results are then emitted on an IO thread.
        return httpClient.request(AbroadHttpService.class)
                .getUploadImgStatus(body)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());

    }

}
