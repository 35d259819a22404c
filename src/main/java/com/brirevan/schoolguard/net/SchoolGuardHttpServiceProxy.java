/*
 * Wraps each SchoolGuardHttpService endpoint in a method that builds the Retrofit service from the
 * inherited httpClient against DomainManager.getSchoolGuardAddr(). It then maps the result through
 * HttpRxJavaCallback, turning an Observable of HttpResponse<T> into an Observable of T. Callers
 * therefore see only the payload type, and the request runs when the returned Observable is
 * subscribed.
 */
package com.brirevan.schoolguard.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.schoolguard.bean.NetSchoolGuardSet;
import com.brirevan.schoolguard.bean.NetSchoolGuardWarn;
import com.brirevan.schoolguard.bean.NetWatchWiFi;
import com.brirevan.schoolguard.bean.NetWifiBean;

import java.util.List;

import rx.Observable;

public class SchoolGuardHttpServiceProxy extends HttpServiceProxy {

    /**
     * The context goes to HttpServiceProxy, which supplies the httpClient field used by every
     * method here.
     */
    public SchoolGuardHttpServiceProxy(Context context){
        super(context);
    }

    public Observable<List<NetSchoolGuardSet>> getAllSetInfo(String watchId){
        // The service is created on every call, so the server address is read fresh each time
        // rather than fixed when the proxy is constructed.
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getAllSetInfo(watchId).map(new HttpRxJavaCallback<>());
    }

    public Observable<NetSchoolGuardSet> getSetInfo(String watchId,int type){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getSetInfo(watchId,type).map(new HttpRxJavaCallback<>());
    }

    public Observable<NetSchoolGuardSet> updateSetInfo(NetSchoolGuardSet netSchoolGuardSet){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .updateSetInfo(netSchoolGuardSet).map(new HttpRxJavaCallback<>());
    }

    public Observable<NetWifiBean> getFamilyWifi(String watchId){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getFamilyWifi(watchId).map(new HttpRxJavaCallback<>());
    }

    public Observable<NetWifiBean> updateFamilyWifi(String watchId,NetWifiBean netWifiSet){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .updateFamilyWifi(watchId,netWifiSet).map(new HttpRxJavaCallback<>());
    }

    public Observable<String> getSwitch(String watchId){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getSwitch(watchId).map(new HttpRxJavaCallback<>());
    }

    /**
     * The caller passes only the state, which becomes the last path segment, so 1 requests
     * /zone/mainswitch/{watchId}/1. The fixed string "nulldata" is always sent as the PUT body,
     * and no argument affects it.
     */
    public Observable<Object> changeSwitch(String watchId, int position){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .changeSwitch(watchId, position,"nulldata").map(new HttpRxJavaCallback<>());
    }

    public Observable<List<NetSchoolGuardWarn>> getRecord(String watchId){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getRecord(watchId).map(new HttpRxJavaCallback<>());
    }

    /**
     * Returns the recommended Wi-Fi list for the watch as NetWatchWiFi network beans, already
     * unwrapped from the response envelope.
     */
    public Observable<List<NetWatchWiFi>> getWiFiListRecord(String watchId){
        return httpClient.create(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getWiFiListRecord(watchId).map(new HttpRxJavaCallback<>());
    }

}
