/*
 * Wraps HomePageHttpService calls in Observables and caches the last reported watch online status
 * in static fields shared by every instance. Each request method gets a Retrofit client from the
 * inherited httpClient, unwraps the response with HttpRxJavaCallback and subscribes on the io
 * scheduler. setWatchStatusInfo writes the three fields together, and the getters return their
 * initial values until it succeeds once.
 */
package com.brirevan.watch.net.watch.http.homepage;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.AppBean;
import com.brirevan.watch.dao.homepage.AppDetail;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.watch.service.account.StateManager;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HomePageHttpServiceProxy extends HttpServiceProxy {

    /**
     * 手表在线状态信息
     */
    private static String watchId = "no_watch_id";
    /**
     * Epoch millis of the last successful setWatchStatusInfo call; 0 before any.
     */
    private static long timestamp = 0;
    private static int watchStatus = 0;

    public HomePageHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 记录下手表在线状态信息
     *
     * @param watchStatus 在线状态
     */
    public static void setWatchStatusInfo(Context context,int watchStatus) {
        // The id comes from the currently selected watch, not from the caller.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // With no current watch, all three fields keep their previous values.
        if (null == watchAccount) {
            LogUtil.e("setWatchStatusInfo:watchAccount is null");
            return;
        }
        HomePageHttpServiceProxy.watchId = watchAccount.getWatchId();
        HomePageHttpServiceProxy.timestamp = System.currentTimeMillis();
        // Qualified because the parameter shadows the field; unqualified, the parameter would be
        // assigned to itself.
        HomePageHttpServiceProxy.watchStatus = watchStatus;
        LogUtil.i("setWatchStatusInfo,watchId" + watchId + ",watchStatus:" + watchStatus + ",timestampFormat:" + HomePageHttpServiceProxy.timestamp);
    }

    /**
     * 获取手表的在线状态
     */
    public static int getWatchStatus() {
        return watchStatus;
    }

    /**
     * 获取手表状态内保存的watchId
     */
    public static String getWatchId() {
        return HomePageHttpServiceProxy.watchId;
    }

    /**
     * 获取手表状态保存的时间戳
     */
    public static long getTimestamp() {
        return timestamp;
    }

    /**
     * 手表冻结和删除功能
     *
     * @return Observable<Object>
     */
    public Observable<Object> sendDeleteFunctionDel(AppBean appBean) {
        // Nothing is sent until subscription; the call then runs on an io thread against the home
        // page address.
        return httpClient.request(DomainManager.getHomepageAddr(), HomePageHttpService.class)
                .sendDeleteFunctionDel(appBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取所有应用列表
     *
     * @param watchId 已经绑定的手表ID
     * @return Observable<List<AppDetail>>
     */
    public Observable<List<AppDetail>> requestAllAppFromWatch(String watchId) {
        return httpClient.request(DomainManager.getHomepageAddr(), HomePageHttpService.class)
                .requestAllAppFromWatch(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 实时查询在线状态
     *
     * @return Observable<OnlineStatus>
     */
    public Observable<OnlineStatus> requestWatchOnLineState(String watchId) {
        // Unlike the other two calls, this uses the request overload without a DomainManager
        // address.
        return httpClient.request(HomePageHttpService.class)
                .requestWatchOnLineState(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

}
