/*
 * Wraps PhotoDialHttpService calls as RxJava Observables. Each method builds the interface from
 * the inherited httpClient against DomainManager.getPhotodialAddr(), maps the HttpResponse through
 * HttpRxJavaCallback, and subscribes on Schedulers.io(), so no request runs until a caller
 * subscribes.
 */
package com.brirevan.watch.net.watch.http.photodial;

import android.content.Context;

import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 自定义图片表盘http
 */
public class PhotoDialHttpServiceProxy extends HttpServiceProxy {

    public PhotoDialHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<DbPhotoDial>> getPhotodialList(String watchId, String mobileId) {
        // The base address is read from DomainManager each time this method is called, not when
        // the Observable is subscribed; the other proxies here pass only the interface class.
        return httpClient.request(DomainManager.getPhotodialAddr(), PhotoDialHttpService.class)
                .getPhotodialList(watchId, mobileId).map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<String> addPhotodial(AddDialToWatchBean param) {
        return httpClient.request(DomainManager.getPhotodialAddr(), PhotoDialHttpService.class)
                .addPhotodial(param).map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

}
