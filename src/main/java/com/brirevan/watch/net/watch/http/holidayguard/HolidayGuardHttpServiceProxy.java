/*
 * Wraps HolidayGuardHttpService so callers get payload Observables. Each method builds the service
 * for a base address from DomainManager, calls one endpoint, maps the HttpResponse envelope to its
 * payload with HttpRxJavaCallback and subscribes on the IO scheduler. The list, create, update and
 * delete calls go to the location address, while the maximum count comes from the server URL, so
 * changing one address does not move the other calls.
 */
package com.brirevan.watch.net.watch.http.holidayguard;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.net.watch.bean.holidayguard.NetHolidayGuard;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HolidayGuardHttpServiceProxy extends HttpServiceProxy {

    public HolidayGuardHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<NetHolidayGuard> getHolidayGuards(String watchId) {
        return httpClient.request(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .getHolidayGuards(watchId).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<String> createHolidayGuard(HolidayGuardSet holidayGuardSet) {
        return httpClient.request(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .createHolidayGuard(holidayGuardSet).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<String> updateHolidayGuard(HolidayGuardSet holidayGuardSet) {
        return httpClient.request(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .updateHolidayGuard(holidayGuardSet).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * Sends a DELETE with the id as the path segment; the Observable emits the String payload, and
     * nothing is removed until it is subscribed.
     */
    public Observable<String> deleteHolidayGuard(String holidayGuardId) {
        return httpClient.request(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .deleteHolidayGuard(holidayGuardId).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * Built on getServerUrl, not getLocationAddr, so the /constant/ lookup goes to a different
     * host from the other holiday guard calls.
     */
    public Observable<MaxNumber> getHolidayGuardMaxNumber(String holidayGuard) {
        return httpClient.request(DomainManager.getServerUrl(), HolidayGuardHttpService.class)
                .getHolidayGuardMaxNumber(holidayGuard).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

}
