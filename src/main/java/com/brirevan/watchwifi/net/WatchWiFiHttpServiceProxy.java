/*
 * Wraps the watch Wi-Fi REST calls as RxJava Observables for the rest of the module. Each method
 * fetches the WatchWiFiHttpService interface from the inherited httpClient and calls the matching
 * endpoint. It then maps the result through a new HttpRxJavaCallback typed with the payload the
 * caller expects, so each Observable emits the type declared in its signature.
 */
package com.brirevan.watchwifi.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;

import java.util.List;

import rx.Observable;

/**
 * @desc WatchWiFi HttpService 代理类
 */
public class WatchWiFiHttpServiceProxy extends HttpServiceProxy {

    public WatchWiFiHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取某个手表周边的Wi-Fi列表
     *
     * @param watchId watchId
     */
    public Observable<List<WatchAroundWiFiBean>> getWatchWiFiAround(String watchId) {
        // The service is looked up on every call rather than kept in a field.
        return httpClient.getService(WatchWiFiHttpService.class).getWatchWiFiAround(watchId).map(new HttpRxJavaCallback<List<WatchAroundWiFiBean>>());
    }

    /**
     * 获取某个手表的Wi-Fi列表
     *
     * @param watchId watchId
     */
    public Observable<List<WatchWiFiBean>> getWatchWiFiList(String watchId) {
        return httpClient.getService(WatchWiFiHttpService.class).getWatchWiFiList(watchId).map(new HttpRxJavaCallback<List<WatchWiFiBean>>());
    }

    /**
     * 获取Wi-Fi个数限制
     */
    public Observable<Integer> getMaxWiFiCount() {
        // Takes no watchId, so the limit comes from the server alone and does not depend on the
        // watch.
        return httpClient.getService(WatchWiFiHttpService.class).getMaxWiFiCount().map(new HttpRxJavaCallback<Integer>());
    }

    /**
     * 添加手表Wi-Fi
     *
     * @param param WiFiChangeParam
     */
    public Observable<WatchWiFiBean> addWatchWiFi(WiFiChangeParam param) {
        // The add call yields the created WatchWiFiBean, while update and delete yield an untyped
        // Object result.
        return httpClient.getService(WatchWiFiHttpService.class).addWatchWiFi(param).map(new HttpRxJavaCallback<WatchWiFiBean>());
    }

    /**
     * 修改手表Wi-Fi
     *
     * @param param WiFiChangeParam
     */
    public Observable<Object> updateWatchWiFi(WiFiChangeParam param) {
        return httpClient.getService(WatchWiFiHttpService.class).updateWatchWiFi(param).map(new HttpRxJavaCallback<Object>());
    }

    /**
     * 删除手表Wi-Fi
     *
     * @param param DeleteWiFiParam
     */
    public Observable<Object> deleteWatchWiFi(DeleteWiFiParam param) {
        return httpClient.getService(WatchWiFiHttpService.class).deleteWatchWiFi(param).map(new HttpRxJavaCallback<Object>());
    }

}
