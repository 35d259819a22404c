/*
 * Turns the raw Retrofit interface into typed streams for the photo-dial endpoints. Each call
 * builds a service from the address DomainManager returns at that moment and issues the request.
 * It then maps the HttpResponse wrapper through HttpRxJavaCallback, so subscribers receive only
 * the payload.
 */
package com.brirevan.photodial.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;

import java.util.List;

import rx.Observable;

/**
 * 图片表盘网络接口代理类
 */
public class PhotoDialHttpServiceProxy extends HttpServiceProxy {

    public PhotoDialHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 表盘列表数据
     *
     * @param watchId 手表id
     * @return List<DbPhotoDial>
     */
    public Observable<List<DbPhotoDial>> getPhotodialList(String watchId, String mobileId) {
        // The base address is read again on every call. watchId and mobileId fill the two path
        // segments in that order.
        return httpClient.createService(DomainManager.getPhotodialAddr(),
                PhotoDialHttpService.class).getPhotodialList(watchId, mobileId)
                .map(new HttpRxJavaCallback<List<DbPhotoDial>>());
    }

    /**
     * 同步表盘
     *
     * @param addDialToWatchBean 表盘同步实体类
     * @return addPhotodial
     */
    public Observable<String> addPhotodial(AddDialToWatchBean addDialToWatchBean) {
        // Posts the bean as the request body. The emitted String is whatever payload
        // HttpRxJavaCallback takes from the response.
        return httpClient.createService(DomainManager.getPhotodialAddr(),
                PhotoDialHttpService.class).addPhotodial(addDialToWatchBean)
                .map(new HttpRxJavaCallback<String>());
    }

}
