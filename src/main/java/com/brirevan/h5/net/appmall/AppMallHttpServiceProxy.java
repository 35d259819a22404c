/*
 * Proxies the three store calls of AppMallHttpService, all sent to DomainManager's store address
 * and mapped through HttpRxJavaCallback to plain results. The same AppMallBean type serves as the
 * body for the switch update and for the installed-app query.
 */
package com.brirevan.h5.net.appmall;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.h5.bean.appmall.AppDataBean;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * AppMall服务调用代理
 */
public class AppMallHttpServiceProxy extends HttpServiceProxy {
    public AppMallHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<AppMallBean> getAppMallData(String watchId){
        // watchId fills the {watchId} segment of the GET path.
        return httpClient.createServiceWithDomain(DomainManager.getStoreAddr(),
                AppMallHttpService.class).getAppMallData(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<String> updateAppMallData(AppMallBean appMallBean){
        // The store address is resolved on each call here too.
        return httpClient.createServiceWithDomain(DomainManager.getStoreAddr(),
                AppMallHttpService.class).updateAppMallData(appMallBean)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<List<AppDataBean>> getInstallAppData(AppMallBean appMallBean){
        // The bean travels as a POST body, serialized by the client's converter.
        return httpClient.createServiceWithDomain(DomainManager.getStoreAddr(),
                AppMallHttpService.class).getInstallAppData(appMallBean)
                .map(new HttpRxJavaCallback<>());
    }
}
