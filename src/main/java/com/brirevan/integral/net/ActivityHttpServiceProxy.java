/*
 * Creates an ActivityHttpService against a DomainManager base address on each call. It maps the
 * wrapped response into its payload with HttpRxJavaCallback, so callers subscribe to plain beans.
 */
package com.brirevan.integral.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;

import rx.Observable;

public class ActivityHttpServiceProxy extends HttpServiceProxy {
    public ActivityHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Arguments pass straight through as query parameters of the share lookup.
     */
    public Observable<IntegralOfficialBean> getIntegralOfficialUrl(String model,
                                                                   String watchId, String mobileId, String accountId) {
        return httpClient.createService(DomainManager.getActivityAddr(), ActivityHttpService.class)
                .getIntegralOfficialUrl(model, watchId, mobileId, accountId)
                .map(new HttpRxJavaCallback<>());
    }
    /**
     * The last query parameter is always sent as 1.
     */
    public Observable<OfficialNewActivityBean> getOfficialNewActivity(String versionName, String accountId, String watchId) {
        return httpClient.createService(DomainManager.getActivityAddr(), ActivityHttpService.class)
                .getIntegralOfficialNewActivity(versionName,accountId,watchId, 1)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Uses the game address rather than the activity address used by the other two calls.
     */
    public Observable<NewActivityBean> getNewActivity(String watchId) {
        return httpClient.createService(DomainManager.getGameAddr(), ActivityHttpService.class)
                .getNewActivity(watchId)
                .map(new HttpRxJavaCallback<>());
    }
}
