/*
 * Calls ActivityHttpService against base addresses taken from DomainManager. The two official
 * calls use getActivityAddr, and the logo call uses getGameAddr. Each method reads its address at
 * call time, asks httpClient for a service bound to it, unwraps the HttpResponse through
 * HttpRxJavaCallback and subscribes on the IO scheduler.
 */
package com.brirevan.watch.net.watch.http.paradise;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;
import com.brirevan.component.api.integral.bean.NewActivityBean;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ActivityHttpServiceProxy extends HttpServiceProxy {
    public ActivityHttpServiceProxy(Context context) {
        super(context);
    }
    /**
     * All four strings go into query parameters, so a null one is left out of the URL rather than
     * rejected.
     */
    public Observable<IntegralOfficialBean> getIntegralOfficialUrl(String model, String watchId,
                                                                 String mobileId, String accountId) {
        return httpClient.request(DomainManager.getActivityAddr(),ActivityHttpService.class)
                .getIntegralOfficialUrl(model, watchId, mobileId, accountId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Adds the constant 1 as the a query parameter; callers cannot change it.
     */
    public Observable<OfficialNewActivityBean> getIntegralOfficialNewActivity(String versionName, String accountId, String watchId) {
        return httpClient.request(DomainManager.getActivityAddr(),ActivityHttpService.class)
                .getIntegralOfficialNewActivity(versionName, accountId, watchId, 1)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Uses the game address, so a change to getGameAddr moves only this request.
     */
    public Observable<NewActivityBean> getNewActivity(String watchId) {
        return httpClient.request(DomainManager.getGameAddr(),ActivityHttpService.class)
                .getNewActivity(watchId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }
}
