/*
 * Gives callers each AllGuardHttpService call with the envelope already removed. Every method
 * calls createService on the inherited httpClient with the address from
 * DomainManager.getLocationAddr(), issues the request and maps the HttpResponse to its payload
 * through HttpRxJavaCallback. The address is read on every call, so a domain change applies to the
 * next request. No scheduler is set here, so callers choose the threads and must subscribe for the
 * request to go out.
 */
package com.brirevan.omnibearingguard.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardInfo;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.AllGuardGetParam;
import com.brirevan.omnibearingguard.bean.CityGuardInfo;
import com.brirevan.omnibearingguard.bean.LifeCircleGuardInfo;
import com.brirevan.omnibearingguard.bean.WifiGuardInfo;

import rx.Observable;

public class AllGuardHttpServiceProxy extends HttpServiceProxy {

    public AllGuardHttpServiceProxy(Context context) {
        // The httpClient used by every method below is inherited from HttpServiceProxy.
        super(context);
    }

    public Observable<AllGuardInfo> getAllGuardInfo(AllGuardGetParam param){
        return httpClient.createService(DomainManager.getLocationAddr(), AllGuardHttpService.class)
                .getAllGuardInfo(param)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Same endpoint as getAllGuardInfo; only the result type narrows what is parsed.
     */
    public Observable<WifiGuardInfo> getWifiGuardInfo(AllGuardGetParam param){
        return httpClient.createService(DomainManager.getLocationAddr(), AllGuardHttpService.class)
                .getWifiGuardInfo(param)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<LifeCircleGuardInfo> getLifeCircleGuardInfo(AllGuardGetParam param){
        return httpClient.createService(DomainManager.getLocationAddr(), AllGuardHttpService.class)
                .getLifeCircleGuardInfo(param)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<CityGuardInfo> getCityGuardInfo(AllGuardGetParam param){
        return httpClient.createService(DomainManager.getLocationAddr(), AllGuardHttpService.class)
                .getCityGuardInfo(param)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * The three modify methods differ only in which declared service method they call; each yields
     * an untyped Object payload.
     */
    public Observable<Object> modifyWifiGuardInfo(AllGuardEditBean editBean){
        return httpClient.createService(DomainManager.getLocationAddr(), AllGuardHttpService.class)
                .modifyWifiGuardInfo(editBean)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> modifyLifeCircleGuardInfo(AllGuardEditBean editBean){
        return httpClient.createService(DomainManager.getLocationAddr(), AllGuardHttpService.class)
                .modifyLifeCircleGuardInfo(editBean)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> modifyCityGuardInfo(AllGuardEditBean editBean){
        return httpClient.createService(DomainManager.getLocationAddr(), AllGuardHttpService.class)
                .modifyCityGuardInfo(editBean)
                .map(new HttpRxJavaCallback<>());
    }
}
