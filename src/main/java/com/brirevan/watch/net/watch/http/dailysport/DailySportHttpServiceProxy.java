package com.brirevan.watch.net.watch.http.dailysport;

import android.content.Context;

import com.brirevan.watch.net.HttpRxJavaCallback;
import com.brirevan.watch.net.HttpServiceProxy;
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
        // Each call builds the service against the sport domain, so a domain change in
        // DomainManager takes effect on the next request.
        return serviceFactory.createService(DomainManager.getSportDomain(), DailySportHttpService.class).updateSportTarget(target).r(new HttpRxJavaCallback<String>()).d(Schedulers.e());
    }

    /**
     * 上传用户点赞
     */
    public Observable<String> postSportPraise(SportPraise praise) {
        // The HttpRxJavaCallback step unwraps HttpResponse into its payload, and subscription then
        // runs on the scheduler from Schedulers.e().
        return serviceFactory.createService(DomainManager.getSportDomain(), DailySportHttpService.class).postSportPraise(praise).r(new HttpRxJavaCallback<String>()).d(Schedulers.e());
    }

    /**
     * 每日运动 数据获取
     */
    public Observable<NetSportDatas> getDailySportData(String watchId) {
        // The watchId is inserted into the URL path, so a null or empty id yields a malformed or
        // different route.
        return serviceFactory.createService(DomainManager.getSportDomain(), DailySportHttpService.class).getDailySportData(watchId).r(new HttpRxJavaCallback<NetSportDatas>()).d(Schedulers.e());
    }

    /**
     * 获取上周 的运动数据
     */
    public Observable<List<NetSportDatas>> getLastWeekSportData(String watchId) {
        // The result is a list of NetSportDatas, unlike getDailySportData which returns a single
        // object.
        return serviceFactory.createService(DomainManager.getSportDomain(), DailySportHttpService.class).getLastWeekSportData(watchId).r(new HttpRxJavaCallback<List<NetSportDatas>>()).d(Schedulers.e());
    }

    /**
     * 获取点赞信息
     */
    public Observable<SportThumbUpInfo> getSportThumbUpInfo(String watchId) {
        return serviceFactory.createService(DomainManager.getSportDomain(), DailySportHttpService.class).getSportThumbUpInfo(watchId).r(new HttpRxJavaCallback<SportThumbUpInfo>()).d(Schedulers.e());
    }
}
