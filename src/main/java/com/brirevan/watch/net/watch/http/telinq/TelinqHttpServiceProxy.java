/*
 * Turns query actions into calls on TelinqHttpService: two fixed query commands, a fetch of the
 * result list, and a free-text command, each unwrapped by HttpRxJavaCallback and run on the io
 * scheduler. The command calls return only an untyped Object, and results are read separately
 * through select.
 */
package com.brirevan.watch.net.watch.http.telinq;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.telinq.TelinqRequestParam;
import com.brirevan.watch.view.telinquiry.TelinquiryEntity;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 点查询模块http请求代理
 *
 */

public class TelinqHttpServiceProxy extends HttpServiceProxy {

    public TelinqHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 发送流量查询指令
     *
     * @param watchId 手表id
     * @return 无返回值
     */
    public Observable<Object> sendTrafficRequest(String watchId) {
        // Type 0 selects the traffic query on the shared query endpoint.
        return httpClient.request(TelinqHttpService.class).sendRequest(watchId, 0)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 发送历史话费查询指令接口
     *
     * @param watchId 手表id
     * @return 无返回值
     */
    public Observable<Object> sendFeeRequest(String watchId) {
        // Same endpoint as sendTrafficRequest, with type 1 for the historical fee query.
        return httpClient.request(TelinqHttpService.class).sendRequest(watchId, 1)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取查询结果列表
     *
     * @param watchId 手表id
     * @param count   数量
     */
    public Observable<List<TelinquiryEntity>> select(String watchId, int count) {
        // count goes into the URL path unchecked.
        return httpClient.request(TelinqHttpService.class).select(watchId, count)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 发送自定义查询指令
     */
    public Observable<Object> sendCustomRequest(String watchId, String content) {
        // Unlike the other methods, this one assembles its body here: the watch id and the free
        // text are set on a new TelinqRequestParam, which is then posted.
        TelinqHttpService telinqHttpService = httpClient.request(TelinqHttpService.class);
        TelinqRequestParam requestParam = new TelinqRequestParam();
        requestParam.setWatchId(watchId);
        requestParam.setSmsContent(content);
        return telinqHttpService.sendCustomRequest(requestParam)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


}
