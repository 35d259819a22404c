/*
 * Turns each watch-version endpoint of WatchVersionHttpService into an RxJava Observable of the
 * response payload. Each method builds the Retrofit service from the inherited httpClient and
 * makes one call with the given parameter. It then maps the HttpResponse wrapper through a new
 * HttpRxJavaCallback, so the element type becomes Object, or Watch4GAutoAuthorizeStateBean for the
 * 4G authorization-state query. No scheduler is applied here, so the subscriber decides where the
 * request runs, and no request is sent before subscription.
 */
package com.brirevan.watchversion.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.log.LogUtil;
import com.brirevan.watchversion.bean.MobileWatchParam;
import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watchversion.bean.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watchversion.bean.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchVerAuthParam;
import com.brirevan.watchversion.bean.WatchVerTipsParam;
import com.brirevan.watchversion.bean.WatchVersionParam;

import rx.Observable;

/**
 * Description : 手表版本接口代理类
 *
 */
public class WatchVersionHttpServiceProxy extends HttpServiceProxy {

    /**
     * The Context goes to HttpServiceProxy, the superclass that declares the httpClient field
     * every method below uses.
     */
    public WatchVersionHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * The diamond lets HttpRxJavaCallback infer a mapping from HttpResponse<Object> to Object, and
     * the methods below repeat this shape with their own endpoint.
     */
    public Observable<Object> getWatchVersion(WatchVersionParam params) {
        return httpClient.createService(WatchVersionHttpService.class).getWatchVersion(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> getWatchVersionDetail(WatchVersionParam params) {
        return httpClient.createService(WatchVersionHttpService.class).getWatchVersionDetail(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> authorizeWatchVersion(WatchVerAuthParam params){
        return httpClient.createService(WatchVersionHttpService.class).authorizeWatchVersion(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> getAuthorizeState(WatchAccountParam params){
        return httpClient.createService(WatchVersionHttpService.class).getAuthorizeState(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> syncAuthorizeState(MobileWatchParam params){
        return httpClient.createService(WatchVersionHttpService.class).syncAuthorizeState(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> get4GWatchVersion(WatchVersionParam params){
        // String concatenation logs the parameter's toString(), or "null" when params is null, and
        // the following 4G methods log the same way.
        LogUtil.i("versionParam="+params);
        return httpClient.createService(WatchVersionHttpService.class).get4GWatchVersion(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> sync4GCurrentVersionUpdata(Watch4GCurrentVersionUpdataParam params){
        LogUtil.i("versionParam="+params);
        return httpClient.createService(WatchVersionHttpService.class).sync4GCurrentVersionUpdata(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> sync4GSwitchAuthorizeState(Watch4GSwitchAuthorizeStateParam params){
        LogUtil.i("versionParam="+params);
        return httpClient.createService(WatchVersionHttpService.class).sync4GSwitchAuthorizeState(params)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * This is the only typed payload here, because the service declares
     * HttpResponse<Watch4GAutoAuthorizeStateBean>, so the callback maps straight to the bean.
     */
    public Observable<Watch4GAutoAuthorizeStateBean> get4GAuthorizeState(WatchAccountParam params){
        LogUtil.i("versionParam="+params);
        return httpClient.createService(WatchVersionHttpService.class).get4GAuthorizeState(params)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<Object> get4GVersionTips(WatchVerTipsParam params){
        LogUtil.i("versionParam="+params);
        return httpClient.createService(WatchVersionHttpService.class).get4GVersionTips(params)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * watchId fills the {watchId} path segment of a GET, and unlike the other 4G calls it is not
     * logged.
     */
    public Observable<Object> getHaveSetAutoAuthorize(String watchId){
        return httpClient.createService(WatchVersionHttpService.class).getHaveSetAutoAuthorize(watchId).map(new HttpRxJavaCallback<>());
    }
}
