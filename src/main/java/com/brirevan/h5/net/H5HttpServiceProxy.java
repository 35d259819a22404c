/*
 * Wraps three H5HttpService calls as Observables, each mapped through HttpRxJavaCallback to drop
 * the HttpResponse wrapper. The gray and incremental lookups use the client's default domain; the
 * shop-mall lookup targets DomainManager's shop-mall address.
 */
package com.brirevan.h5.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.h5.bean.H5ShopMallBean;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

public class H5HttpServiceProxy extends HttpServiceProxy {

    public H5HttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<DbH5Site>> getH5GrayUrl() {
        // createService without a domain uses the client's configured base address.
        return httpClient.createService(H5HttpService.class).getH5GrayUrl()
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<List<DbH5Site>> getIncrH5Url(String version) {
        // version is handed to the service unchanged, null included.
        return httpClient.createService(H5HttpService.class).getIncrH5Url(version)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<DbH5Site> getShopMallH5Url(H5ShopMallBean bean) {
        return httpClient.createServiceWithDomain(DomainManager.getH5ShopMallAddr(),
                H5HttpService.class).getShopMallH5Url(bean)
                .map(new HttpRxJavaCallback<>());
    }

}
