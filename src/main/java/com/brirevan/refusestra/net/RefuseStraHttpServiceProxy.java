/*
 * Wraps the two stranger endpoints for callers. Each method builds the Retrofit service from the
 * inherited httpClient and sends the request. It then maps the HttpResponse through
 * HttpRxJavaCallback, so subscribers get only the payload type.
 */
package com.brirevan.refusestra.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.refusestra.bean.NetStranger;

import java.util.List;

import rx.Observable;

public class RefuseStraHttpServiceProxy extends HttpServiceProxy {

    public RefuseStraHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取陌生号码数量
     */
    public Observable<Object> getStrangerCount(String watchId) {
        // The map step turns Observable<HttpResponse<Object>> into Observable<Object>. The count
        // payload stays untyped here; RefuseStraServiceImpl parses it into a number.
        return httpClient.createService(RefuseStraHttpService.class)
                .getStrangerCount(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取陌生号码
     */
    public Observable<List<NetStranger>> getStrangerList(String watchId, int pageNo, int pageSize) {
        return httpClient.createService(RefuseStraHttpService.class)
                .getStrangerList(watchId, pageNo, pageSize)
                .map(new HttpRxJavaCallback<>());
    }
}
