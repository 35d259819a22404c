/*
 * Implements WatchVersionService by forwarding each call unchanged to one
 * WatchVersionHttpServiceProxy built in the constructor. Callers obtain an instance through
 * getService, which asks ServiceFactory for the WatchVersionServiceImpl business service and casts
 * it to the interface. Each method returns the proxy's Observable as is, so subscribing, threading
 * and error handling are left to the caller.
 */
package com.brirevan.watchversion.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watchversion.bean.MobileWatchParam;
import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watchversion.bean.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watchversion.bean.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchVerAuthParam;
import com.brirevan.watchversion.bean.WatchVerTipsParam;
import com.brirevan.watchversion.bean.WatchVersionParam;
import com.brirevan.watchversion.net.WatchVersionHttpServiceProxy;
import com.brirevan.watchversion.service.WatchVersionService;

import rx.Observable;

/**
 * 手表版本服务入口的实现类
 *
 */
public class WatchVersionServiceImpl extends BusinessService implements WatchVersionService {
    /**
     * Assigned once in the constructor, never reassigned, and used by every method.
     */
    private WatchVersionHttpServiceProxy httpServiceProxy;

    public WatchVersionServiceImpl(Context context) {
        super(context);
        // Built after super(context) with the same Context, so the proxy and the business service
        // share it.
        httpServiceProxy = new WatchVersionHttpServiceProxy(context);
    }

    /**
     * Returns whatever ServiceFactory yields for this class, cast to WatchVersionService, instead
     * of calling the constructor directly.
     */
    public static WatchVersionService getService(Context context) {
        return (WatchVersionService) ServiceFactory.getBusinessService(context, WatchVersionServiceImpl.class);
    }

    @Override
    public Observable<Watch4GAutoAuthorizeStateBean> get4GAuthorizeState(final WatchAccountParam params) {
        return httpServiceProxy.get4GAuthorizeState(params);
    }

    @Override
    public Observable<Object> get4GWatchVersion(final WatchVersionParam params){
        return httpServiceProxy.get4GWatchVersion(params);
    }

    @Override
    public Observable<Object> sync4GSwitchAuthorizeState(Watch4GSwitchAuthorizeStateParam params){
        return httpServiceProxy.sync4GSwitchAuthorizeState(params);
    }

    @Override
    public Observable<Object> sync4GCurrentVersionUpdata(Watch4GCurrentVersionUpdataParam params){
        return httpServiceProxy.sync4GCurrentVersionUpdata(params);
    }

    @Override
    public Observable<Object> get4GVersionTips(WatchVerTipsParam params){
        return httpServiceProxy.get4GVersionTips(params);
    }

    @Override
    public Observable<Object> getWatchVersionDetail(WatchVersionParam params){
        return httpServiceProxy.getWatchVersionDetail(params);
    }

    @Override
    public Observable<Object> getWatchVersion(WatchVersionParam params){
        return httpServiceProxy.getWatchVersion(params);
    }

    /**
     * watchId is passed through without any check.
     */
    @Override
    public Observable<Object> getHaveSetAutoAuthorize(String watchId){
        return httpServiceProxy.getHaveSetAutoAuthorize(watchId);
    }

    /**
     * The Async-suffixed methods call proxy methods without the suffix, so
     * authorizeWatchVersionAsync calls authorizeWatchVersion, and they add no threading of their
     * own.
     */
    @Override
    public Observable<Object> authorizeWatchVersionAsync(final WatchVerAuthParam params) {
        return httpServiceProxy.authorizeWatchVersion(params);
    }

    @Override
    public Observable<Object> getAuthorizeStateAsync(final WatchAccountParam params) {
        return httpServiceProxy.getAuthorizeState(params);
    }

    @Override
    public Observable<Object> syncAuthorizeStateAsync(final MobileWatchParam params) {
        return httpServiceProxy.syncAuthorizeState(params);
    }
}
