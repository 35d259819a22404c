package com.brirevan.watch.net.watch.http.schoolguard;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWatchWiFi;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * <p>
 * 学校卫士相关接口
 */
public interface SchoolGuardHttpService {

    //--------------通用接口--------------

    /**
     * 获取手表所有设置
     *
     * @param watchId
     * @return
     */
    @GET("/zone/watch/{watchId}")
    Observable<HttpResponse<List<NetSchoolGuardSet>>> getAllSetInfo(@Path("watchId") String watchId);

    /**
     * 获取所单项设置
     * <ul>常用介绍:获取所单项设置</ul>
     * @param watchId
     * @return
     */
    @GET("/zone/new/{watchId}/{type}")
    Observable<HttpResponse<NetSchoolGuardSet>> getSetInfo(@Path("watchId") String watchId,
                                                           @Path("type") int type);


    /**
     * <p>
     *     修改指定设置
     * </p>
     */
    @PUT("/zone/new")
    Observable<HttpResponse<NetSchoolGuardSet>> updateSetInfo(@Body NetSchoolGuardSet netSchoolGuardSet);

    /**
     * 获取手表配置总开关
     *
     * @param watchId
     * @return
     */
    @GET("/zone/mainswitch/{watchId}")
    Observable<HttpResponse<String>> getSwitch(@Path("watchId") String watchId);

    /**
     * 修改总开关
     * <p>
     * url: /zone/mainswitch/{watchId}/{state}
     * </p>
     *
     * @param watchId 手表ID
     * @param state   开关状态
     * @param nullObj 不需要的字段
     * @return HttpResponse<Object>
     */
    @PUT("/zone/mainswitch/{watchId}/{state}")
    Observable<HttpResponse<Object>> changeSwitch(@Path("watchId") String watchId, @Path("state") int state,
                                                  @Body Object nullObj);



    /**
     * 获取zone家庭wifi
     *
     * @param watchId 手表ID
     * @return NetWifiBean
     */
    @GET("/zone/familyWifi/{watchId}")
    Observable<HttpResponse<NetWifiBean>> getFamilyWifi(@Path("watchId") String watchId);


    /**
     * 修改家庭wifi信息
     *
     * @param watchId 手表ID
     * @return NetWifiBean
     */
    @PUT("/zone/familyWifi/{watchId}")
    Observable<HttpResponse<NetWifiBean>> updateFamilyWifi(@Path("watchId") String watchId, @Body NetWifiBean netWifiBean);

    /**
     * 获取推送记录接口
     * @param watchId
     * @return
     */
    @GET("/schoolguardpush/watchid/{watchId}")
    Observable<HttpResponse<List<NetSchoolGuardWarn>>> getRecord(@Path("watchId") String watchId);


    /**
     * 获取推荐wifi接口
     * @param watchId
     * @return
     */
    @GET("/zone/recommendwifis/{watchId}")
    Observable<HttpResponse<List<NetWatchWiFi>>> getWiFiListRecord(@Path("watchId") String watchId);
}
