package com.brirevan.watch.net.watch.http.runningcoach;

import android.content.Context;

import com.brirevan.watch.dao.runningcoach.DbRunInfo;
import com.brirevan.watch.dao.runningcoach.DbWeekRunData;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.runningcoach.bean.MonthRunRecord;
import com.brirevan.watch.view.runningcoach.bean.RunLevel;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RunningCoashHttpServiceProxy extends HttpServiceProxy {

    /**
     * Static and shared by every instance, so setBaseUrl affects all proxies, including ones
     * already created, on their next call.
     */
    private static String baseUrl = "http://sport.watch.example";

    public RunningCoashHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * No validation is done here; the next createService call uses whatever string was stored.
     */
    public static void setBaseUrl(String baseUrl) {
        RunningCoashHttpServiceProxy.baseUrl = baseUrl;
    }

    /**
     * 获取用户跑步信息
     *
     * @param mobileId 用户ID
     * @param watchId  手表ID
     */
    public Observable<DbRunInfo> getRunInfo(String mobileId, String watchId) {
        // Unlike the sport proxy, this uses the static baseUrl rather than DomainManager, so the
        // two can point at different hosts.
        return httpClient.createService(baseUrl, RunningCoashHttpService.class).getRunInfo(mobileId, watchId).map(new HttpRxJavaCallback<DbRunInfo>()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取年月的 运动统计数据 --网络请求
     *
     * @param mobileId  用户ID
     * @param watchId   手表ID
     * @param yearMonth 取哪个月
     * @param pageSize  每页多少条
     * @param pageNo    第几页
     */
    public Observable<MonthRunRecord> getYearMonthRunRecord(String mobileId, String watchId, int yearMonth, int pageSize, int pageNo) {
        // Arguments are passed through unchanged in the same order as the interface; swapping
        // pageSize and pageNo would silently request the wrong page.
        return httpClient.createService(baseUrl, RunningCoashHttpService.class).getYearMonthRunRecord(mobileId, watchId, yearMonth, pageSize, pageNo).map(new HttpRxJavaCallback<MonthRunRecord>()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取跑步的记录 数据 --- 基于网络请求
     *
     * @param mobileId   用户ID
     * @param watchId    手表ID
     * @param startTime  开始时间戳
     * @param endTime    结束时间戳
     * @param fetchCount 取多少条
     * @param fetchType  取的方式
     */
    public Observable<List<RunRecord>> getRunRecordDetail(String mobileId, String watchId, long startTime, long endTime, Integer fetchCount, Integer fetchType) {
        // startTime and endTime are forwarded as raw long timestamps; no range check is made that
        // startTime is not after endTime.
        return httpClient.createService(baseUrl, RunningCoashHttpService.class).getRunRecordDetail(mobileId, watchId, startTime, endTime, fetchCount, fetchType).map(new HttpRxJavaCallback<List<RunRecord>>()).subscribeOn(Schedulers.io());
    }

    /**
     * 删除跑步记录
     *
     * @param mobileId   用户ID
     * @param watchId    手表ID
     * @param createTime 创建时间
     * @param recordId   跑步的记录ID
     */
    public Observable<String> deleteRunRecord(String mobileId, String watchId, long createTime, String recordId) {
        // The String payload is whatever the server returns once HttpRxJavaCallback has unwrapped
        // it.
        return httpClient.createService(baseUrl, RunningCoashHttpService.class).deleteRunRecord(mobileId, watchId, createTime, recordId).map(new HttpRxJavaCallback<String>()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取 跑步的 用户信息的 等级信息等参数
     *
     * @param mobileId 用户ID
     * @param watchId  手表ID
     */
    public Observable<RunLevel> getRunLevel(String mobileId, String watchId) {
        return httpClient.createService(baseUrl, RunningCoashHttpService.class).getRunLevel(mobileId, watchId).map(new HttpRxJavaCallback<RunLevel>()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取 跑步界面的本周信息
     *
     * @param mobileId 用户ID
     * @param watchId  手表ID
     */
    public Observable<List<DbWeekRunData>> getWeekRunData(String mobileId, String watchId) {
        return httpClient.createService(baseUrl, RunningCoashHttpService.class).getWeekRunData(mobileId, watchId).map(new HttpRxJavaCallback<List<DbWeekRunData>>()).subscribeOn(Schedulers.io());
    }
}
