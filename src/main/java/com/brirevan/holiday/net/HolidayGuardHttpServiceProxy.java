/*
 * Wraps HolidayGuardHttpService so that callers get plain payloads. Each call builds a Retrofit
 * service from the inherited httpClient and invokes one endpoint. It then maps the
 * Observable<HttpResponse<T>> through HttpRxJavaCallback into Observable<T>. Nothing is cached: a
 * service instance is created on every call, and the base URL is resolved again each time.
 */
package com.brirevan.holiday.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.holiday.bean.NetHolidayGuard;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class HolidayGuardHttpServiceProxy extends HttpServiceProxy {

    public HolidayGuardHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Holiday-guard CRUD calls all target the address from DomainManager.getLocationAddr(), read
     * at the moment the call is made.
     */
    public Observable<NetHolidayGuard> getHolidayGuards(String watchId) {
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .getHolidayGuards(watchId)
                .map(new HttpRxJavaCallback<NetHolidayGuard>());
    }

    public Observable<String> createHolidayGuard(HolidayGuardSet holidayGuard) {
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .createHolidayGuard(holidayGuard)
                .map(new HttpRxJavaCallback<String>());
    }

    public Observable<String> updateHolidayGuard(HolidayGuardSet holidayGuardSet) {
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .updateHolidayGuard(holidayGuardSet)
                .map(new HttpRxJavaCallback<String>());
    }

    public Observable<String> deleteHolidayGuard(String holidayGuardId) {
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .deleteHolidayGuard(holidayGuardId)
                .map(new HttpRxJavaCallback<String>());
    }

    /**
     * The nearby-WiFi call uses the createService overload that takes no address, so it does not
     * use the location address that the other four calls use.
     */
    public Observable<String> getWatchAroundWifi(String watchId) {
        return httpClient.createService(HolidayGuardHttpService.class)
                .getWatchAroundWifi(watchId)
                .map(new HttpRxJavaCallback<String>());
    }
}
