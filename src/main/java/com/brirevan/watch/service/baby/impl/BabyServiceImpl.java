/*
 * Implements the baby-center settings service by handing each update, unchanged, to a
 * BabyHttpServiceProxy and returning that proxy's Observable, with no caching, validation or
 * threading of its own. Instances are obtained through getService, which asks ServiceFactory for
 * this class and casts the result to the interface. The constructor is private, so code outside
 * the class cannot call new on it.
 */
package com.brirevan.watch.service.baby.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;
import com.brirevan.watch.net.watch.http.baby.BabyHttpServiceProxy;
import com.brirevan.watch.service.baby.BabyService;

import rx.Observable;

/**
 * 宝贝相关译的service
 *
 */

public class BabyServiceImpl extends BusinessService implements BabyService {

    /**
     * Created once per service instance and used by every update method, so all requests of one
     * instance go through the same proxy.
     */
    private BabyHttpServiceProxy babyHttpServiceProxy;

    private BabyServiceImpl(Context context) {
        super(context);
        // Uses the context field inherited from BusinessService, read only after super(context)
        // has run.
        babyHttpServiceProxy = new BabyHttpServiceProxy(this.context);
    }

    public static BabyService getService(Context context) {
        return (BabyService) ServiceFactory.getBusinessService(context, BabyServiceImpl.class);
    }

    @Override
    public Observable<Object> updateTimeAspectAsync(final TimeAspectParam timeAspectParam) {
        // Nothing is caught or retried here; results and errors reach the caller only through the
        // returned Observable.
        return babyHttpServiceProxy.updateTimeAspect(timeAspectParam);
    }

    @Override
    public Observable<Object> updateShakeSwitchAsync(final ShakeSwitchParam shakeSwitchParam) {
        return babyHttpServiceProxy.updateShakeSwitch(shakeSwitchParam);
    }

    @Override
    public Observable<Object> updateVolteSwitchAsync(VolteSwitchParam volteSwitchParam) {
        return babyHttpServiceProxy.updateVolteSwitch(volteSwitchParam);
    }

    /**
     * 更新网络模式
     *
     * @param param
     */
    @Override
    public Observable<Object> updateNetworkMode(NetworkModeParam param) {
        return babyHttpServiceProxy.updateNetworkMode(param);
    }

    /**
     * 更新自动获取时区开关
     *
     * @param param
     */
    @Override
    public Observable<Object> updateAutoTimeZoneSwitch(AutoTimeZoneParam param) {
        return babyHttpServiceProxy.updateAutoTimeZoneSwitch(param);
    }

    /**
     * 更新时区信息
     *
     * @param param
     */
    @Override
    public Observable<Object> updateTimeZone(TimeZoneParam param) {
        return babyHttpServiceProxy.updateTimeZone(param);
    }

    /**
     * 更新手表语言
     *
     * @param param
     */
    @Override
    public Observable<Object> updateWatchLanguage(WatchLanguageParam param) {
        return babyHttpServiceProxy.updateWatchLanguage(param);
    }
}
