/*
 * Wraps H5HttpService: both methods build the service with request(Class), unwrap the HttpResponse
 * envelope into a List of DbH5Gray via HttpRxJavaCallback, and subscribe on the IO scheduler.
 */
package com.brirevan.watch.net.watch.http.h5;

import android.content.Context;

import com.brirevan.watch.dao.h5gray.DbH5Gray;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @Description: 获取最新灰度h5列表
 */
public class H5HttpServiceProxy extends HttpServiceProxy {

    public H5HttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<DbH5Gray>> getH5GrayUrl() {
        return httpClient.request(H5HttpService.class).getH5GrayUrl().map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * version becomes one path segment under /server/getIncrH5Url, a different prefix from the
     * full list's /smartwatch/server/getH5Url.
     */
    public Observable<List<DbH5Gray>> getIncrH5Url(String version) {
        return httpClient.request(H5HttpService.class).getIncrH5Url(version).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
}
