package com.brirevan.watch.net.watch.http.runningcoach;

import com.brirevan.watch.dao.runningcoach.DbRunInfo;
import com.brirevan.watch.dao.runningcoach.DbWeekRunData;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.runningcoach.bean.MonthRunRecord;
import com.brirevan.watch.view.runningcoach.bean.RunLevel;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Every parameter is a path segment, so the order of arguments must match the order of
 * placeholders in each URL.
 */
public interface RunningCoashHttpService {

    /**
     * 获取用户跑步信息
     *
     * @param mobileId 用户ID
     * @param watchId  手表ID
     */
    @GET(value = "/sportweather/run/i3/getRunInfo/{mobileId}/{watchId}")
    Observable<HttpResponse<DbRunInfo>> getRunInfo(@Path(value = "mobileId") String mobileId, @Path(value = "watchId") String watchId);

    /**
     * 获取年月的 运动统计数据 --网络请求
     *
     * @param mobileId  用户ID
     * @param watchId   手表ID
     * @param yearMonth 取哪个月
     * @param pageSize  每页多少条
     * @param pageNo    第几页
     */
    @GET(value = "/sportweather/run/i3/getYearMonthRunRecordDetail/{mobileId}/{watchId}/{yearMonth}/{pageSize}/{pageNo}")
    Observable<HttpResponse<MonthRunRecord>> getYearMonthRunRecord(@Path(value = "mobileId") String mobileId,
                                                                   @Path(value = "watchId") String watchId,
                                                                   @Path(value = "yearMonth") int yearMonth,
                                                                   @Path(value = "pageSize") int pageSize,
                                                                   @Path(value = "pageNo") int pageNo);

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
    @GET(value = "/sportweather/run/i3/getRunRecordDetail/{mobileId}/{watchId}/{startTime}/{endTime}/{fetchCount}/{fetchType}")
    Observable<HttpResponse<List<RunRecord>>> getRunRecordDetail(@Path(value = "mobileId") String mobileId,
                                                                 @Path(value = "watchId") String watchId,
                                                                 @Path(value = "startTime") long startTime,
                                                                 @Path(value = "endTime") long endTime,
                                                                 @Path(value = "fetchCount") Integer fetchCount,
                                                                 @Path(value = "fetchType") Integer fetchType);

    /**
     * 删除跑步记录
     *
     * @param mobileId   用户ID
     * @param watchId    手表ID
     * @param createTime 创建时间
     * @param recordId   跑步的记录ID
     */
    @GET(value = "/sportweather/run/i3/deleteRunRecord/{mobileId}/{watchId}/{createTime}/{recordId}")
    Observable<HttpResponse<String>> deleteRunRecord(@Path(value = "mobileId") String mobileId, @Path(value = "watchId") String watchId, @Path(value = "createTime") long createTime, @Path(value = "recordId") String recordId);

    /**
     * 获取 跑步的 用户信息的 等级信息等参数
     *
     * @param mobileId 用户ID
     * @param watchId  手表ID
     */
    @GET(value = "/sportweather/run/i3/getRunLevel/{mobileId}/{watchId}")
    Observable<HttpResponse<RunLevel>> getRunLevel(@Path(value = "mobileId") String mobileId, @Path(value = "watchId") String watchId);

    /**
     * 获取 跑步界面的本周信息
     *
     * @param mobileId 用户ID
     * @param watchId  手表ID
     */
    @GET(value = "/sportweather/run/i3/getWeekRunData/{mobileId}/{watchId}")
    Observable<HttpResponse<List<DbWeekRunData>>> getWeekRunData(@Path(value = "mobileId") String mobileId, @Path(value = "watchId") String watchId);
}
