/*
 * Maps each endpoint of ThirdAppForbidHttpService to one method with the same arguments and keeps
 * no state between calls. Results and errors reach subscribers on an io thread unless they add
 * observeOn.
 */
package com.brirevan.watch.net.watch.http.thirdappforbid;

import android.content.Context;

import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funcationforbid.bean.ThirdAppSwitchBean;
import com.brirevan.watch.view.funtrial.bean.FunTrialBean;
import com.brirevan.watch.view.funtrial.bean.WatchSwitchSearchBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Proxy for app and function switch endpoints on the default host; every call unwraps through
 * HttpRxJavaCallback and is scheduled via Schedulers.io().
 */
public class ThirdAppForbidHttpServiceProxy extends HttpServiceProxy {

    public ThirdAppForbidHttpServiceProxy(Context context) {
        super(context);
    }


    /**
     * Nothing runs until subscription, and each call asks httpClient for the service again.
     */
    public Observable<List<DbThirdAppSwitch>> getThirdAppSwitch(String watchId) {
        return httpClient.request(ThirdAppForbidHttpService.class).getThirdAppSwitch(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * The update response payload is typed as Object, so it carries no typed result.
     */
    public Observable<Object> updateThirdAppSwitch(ThirdAppSwitchBean thirdAppSwitchBean) {
        return httpClient.request(ThirdAppForbidHttpService.class).updateThirdAppSwitch(thirdAppSwitchBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * The overload is picked by argument type: a WatchSwitchSearchBean sends the POST search and
     * yields a FunTrialBean.
     */
    public Observable<FunTrialBean> getFunctionSwitch(WatchSwitchSearchBean searchBean) {
        return httpClient.request(ThirdAppForbidHttpService.class).getFunctionSwitch(searchBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Sends the whole bean as the PUT body and emits the FunctionSwitchBean decoded from the
     * response, not the instance passed in.
     */
    public Observable<FunctionSwitchBean> updateFunctionSwitch(FunctionSwitchBean bean) {
        return httpClient.request(ThirdAppForbidHttpService.class).updateFunctionSwitch(bean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * A watch id and a type select the GET overload, which returns the switch list for that type.
     */
    public Observable<List<DbFunctionSwitch>> getFunctionSwitch(String watchId, int type) {
        return httpClient.request(ThirdAppForbidHttpService.class).getFunctionSwitch(watchId, type)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
