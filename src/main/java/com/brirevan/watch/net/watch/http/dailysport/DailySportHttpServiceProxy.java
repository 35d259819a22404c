/*
 * Turns each endpoint of the DailySportHttpService Retrofit interface into an Observable that
 * emits only the payload. Every method builds the service against DomainManager.getSportAddr() and
 * calls the matching endpoint. It then maps the HttpResponse through HttpRxJavaCallback and
 * subscribes on Schedulers.io(). The httpClient that builds the services comes from
 * HttpServiceProxy, which receives the Context passed to the constructor. The Retrofit request
 * runs only once a caller subscribes.
 */
package com.brirevan.watch.net.watch.http.dailysport;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.NetSportDatas;
import com.brirevan.watch.view.dailysport.bean.SportPraise;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 运动模块相关服务端接口 代理类
 */
public class DailySportHttpServiceProxy extends HttpServiceProxy {

    public DailySportHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 提交运动目标数据到服务器
     */
    public Observable<String> updateSportTarget(DailySportTarget target) {
        // The sport address is looked up again on every call rather than cached in this class, so
        // each request uses whatever DomainManager returns at that moment.
        return httpClient.createService(DomainManager.getSportAddr(), DailySportHttpService.class).updateSportTarget(target).map(new HttpRxJavaCallback<String>()).subscribeOn(Schedulers.io());
    }

    /**
     * 上传用户点赞
     */
    public Observable<String> postSportPraise(SportPraise praise) {
        // The HttpRxJavaCallback step unwraps HttpResponse into its payload, and subscription then
        // runs on the scheduler from Schedulers.io().
        return httpClient.createService(DomainManager.getSportAddr(), DailySportHttpService.class).postSportPraise(praise).map(new HttpRxJavaCallback<String>()).subscribeOn(Schedulers.io());
    }

    /**
     * 每日运动 数据获取
     */
    public Observable<NetSportDatas> getDailySportData(String watchId) {
        // The watchId is placed in the URL path, and one NetSportDatas is emitted for that watch.
        return httpClient.createService(DomainManager.getSportAddr(), DailySportHttpService.class).getDailySportData(watchId).map(new HttpRxJavaCallback<NetSportDatas>()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取上周 的运动数据
     */
    public Observable<List<NetSportDatas>> getLastWeekSportData(String watchId) {
        // The HttpRxJavaCallback type argument has to match the List type declared by the service
        // method, or the map step does not type-check.
        return httpClient.createService(DomainManager.getSportAddr(), DailySportHttpService.class).getLastWeekSportData(watchId).map(new HttpRxJavaCallback<List<NetSportDatas>>()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取点赞信息
     */
    public Observable<SportThumbUpInfo> getSportThumbUpInfo(String watchId) {
        // Same chain as the other methods, giving the thumb-up info for the watch in the path.
        return httpClient.createService(DomainManager.getSportAddr(), DailySportHttpService.class).getSportThumbUpInfo(watchId).map(new HttpRxJavaCallback<SportThumbUpInfo>()).subscribeOn(Schedulers.io());
    }
}
