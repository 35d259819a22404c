package com.brirevan.common.http;

import com.brirevan.http.bean.HttpResponse;

import rx.functions.Func1;

/**
 * 拆开应答信封：业务成功时交出 data，否则抛出 {@link HttpBusinessException}，
 * 由订阅者的 onError 处理。
 */
public class HttpRxJavaCallback<T> implements Func1<HttpResponse<T>, T> {

    @Override
    public T call(HttpResponse<T> httpResponse) {
        // no answer at all (a relayed request that timed out) is no business failure: it has no
        // envelope for the subscriber to read
        if (httpResponse == null) {
            throw new IllegalStateException("no http response");
        }
        if (!httpResponse.isSuccess()) {
            throw new HttpBusinessException(httpResponse);
        }
        return httpResponse.getData();
    }
}
