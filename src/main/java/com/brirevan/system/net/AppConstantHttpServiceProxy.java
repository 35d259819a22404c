/*
 * Wraps AppConstantHttpService calls in Observables that emit only the payload. Each method builds
 * the Retrofit service against DomainManager.getServerUrl() at call time, then maps the
 * HttpResponse to its data type with HttpRxJavaCallback.
 */
package com.brirevan.system.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * define:System 应用常量服务
 *
 */

public class AppConstantHttpServiceProxy extends HttpServiceProxy {
    public AppConstantHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 拉取应用常量参数
     * @param key
     * @return
     */
    public Observable<AppConstantData> getAppConstantData(String key) {
        // The server URL is read on every call, so a domain change applies to the next request
        // without recreating the proxy.
        return httpClient.createServiceForUrl(DomainManager.getServerUrl(),AppConstantHttpService.class)
                .getAppConstantData(key)
                .map(new HttpRxJavaCallback<AppConstantData>());
    }

    /**
     * 拉取应用常量参数 对应手表语言
     * @param watchId
     * @param key
     * @return
     */
    public Observable<AppConstantData> getWatchLanguageConstantList(String watchId, String key) {
        // watchId and key fill the path "/constant/watchLanguage/{watchId}/{key}" in that order.
        return httpClient.createServiceForUrl(DomainManager.getServerUrl(),AppConstantHttpService.class)
                .getWatchLanguageConstantList(watchId, key)
                .map(new HttpRxJavaCallback<AppConstantData>());
    }

    /**
     * 批量拉取应用常量参数
     * @param keyList
     * @return
     */
    public Observable<List<AppConstantData>> getAppConstantDataList(List<String> keyList) {
        // All keys go in one POST body to "/constant/multi", and the result is a list of
        // AppConstantData rather than a map by key.
        return httpClient.createServiceForUrl(DomainManager.getServerUrl(),AppConstantHttpService.class)
                .getAppConstantDataList(keyList)
                .map(new HttpRxJavaCallback<List<AppConstantData>>());
    }
}
