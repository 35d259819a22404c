/*
 * Wraps the school-guard Retrofit interface so callers get plain payloads. Each method builds the
 * service against the school-guard address, invokes the matching endpoint, converts the
 * HttpResponse envelope to its payload type with HttpRxJavaCallback, and defers the network work
 * to RxJava's io scheduler. No state is kept between calls, so the methods can be used in any
 * order. Nothing runs until the returned Observable is subscribed, and since no observeOn is
 * applied, results and errors arrive on an io thread.
 */
package com.brirevan.watch.net.watch.http.schoolguard;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWatchWiFi;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Proxy for the school-guard endpoints; every call targets the address from
 * DomainManager.getSchoolGuardAddr() rather than the client's default host, so each method unwraps
 * the HttpResponse through HttpRxJavaCallback and is scheduled via Schedulers.io().
 */
public class SchoolGuardHttpServiceProxy extends HttpServiceProxy {

    /**
     * The Context goes to HttpServiceProxy, which supplies the httpClient that each method uses.
     */
    public SchoolGuardHttpServiceProxy(Context context) {
        super(context);
    }


    /**
     * Emits the whole list of settings for one watch in a single request, while getSetInfo fetches
     * just one entry by type.
     */
    public Observable<List<NetSchoolGuardSet>> getAllSetInfo(String watchId) {
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).getAllSetInfo(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<NetSchoolGuardSet> getSetInfo(String watchId, int type) {
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).getSetInfo(watchId, type)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The endpoint takes no path arguments, so the body object alone tells the server which
     * setting to change.
     */
    public Observable<NetSchoolGuardSet> updateSetInfo(NetSchoolGuardSet netSchoolGuardSet) {
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).updateSetInfo(netSchoolGuardSet)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    public Observable<NetWifiBean> getFamilyWifi(String watchId) {
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).getFamilyWifi(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<NetWifiBean> updateFamilyWifi(String watchId, NetWifiBean netWifiBean) {
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).updateFamilyWifi(watchId, netWifiBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    public Observable<String> getSwitch(String watchId) {
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).getSwitch(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * The state travels in the URL path, but the interface still declares a body parameter, so the
     * fixed string "nulldata" is passed to fill it.
     */
    public Observable<Object> changeSwitch(String watchId, int state) {
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).changeSwitch(watchId, state, "nulldata")
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * 获取推送记录
     * @param watchId
     * @return
     */
    public Observable<List<NetSchoolGuardWarn>> getRecord(String watchId){
        // Reads push records from a different path prefix than the zone calls, yet still on the
        // school-guard address.
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).getRecord(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<NetWatchWiFi>> getWiFiListRecord(String watchId){
        return httpClient.request(DomainManager.getSchoolGuardAddr(),SchoolGuardHttpService.class).getWiFiListRecord(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

}
