/*
 * Declares the location server's REST endpoints for Retrofit 2 with RxJava 1 return types. Each
 * annotation gives the HTTP method and path, @Path values fill the matching braces in the path,
 * and @Body objects are serialized as the request body. Every method returns an Observable of
 * HttpResponse wrapping the payload type. LocationHttpServiceProxy obtains an implementation
 * through createService and unwraps the payload with HttpRxJavaCallback. The interface holds no
 * state; each method describes one independent request.
 */
package com.brirevan.location.net;

import com.brirevan.component.api.location.bean.NetDailyGuardRecord;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.bean.WatchIdParam;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.location.bean.DailyGuardSwitch;
import com.brirevan.location.bean.InterestPositionUploadBean;
import com.brirevan.location.bean.LocationTrackParam;
import com.brirevan.location.bean.NavigationParam;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetInterestPositionBean;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.bean.RecommendSchoolList;
import com.brirevan.location.bean.RectifyDeleteParam;
import com.brirevan.location.bean.RectifyQueryParam;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.bean.WifiSurveyBean;
import com.brirevan.watch.view.location.constants.Frequency;
import com.brirevan.watch.view.location.constants.RectificationBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface LocationHttpService {
    /**
     * 设置手表频率
     */
    @POST("/location/frequency")
    Observable<HttpResponse<Object>> sendLocationCMD(@Body Frequency frequency);

    /**
     * 获取手表最近一次的位置信息
     */
    @GET("/location/{watchId}")
    Observable<HttpResponse<NetLocation>> requestLastLocation(@Path("watchId") String watchId);

    /**
     * 获取手表状态
     */
    @GET("/location/motionstate/{watchId}")
    Observable<HttpResponse<Object>> requestLastState(@Path("watchId") String watchId);

    /**
     * Takes no argument, so neither the URL nor a body selects which watches are covered; unlike
     * the single-watch lookup, the payload is a list of NetLocation, which the proxy exposes as
     * Observable<List<NetLocation>>.
     */
    @GET("/location/multilocation")
    Observable<HttpResponse<List<NetLocation>>> requestAllLastPosition();

    /**
     * 位置纠正接口
     */
    @POST("/smartwatch/location/correctLocation")
    Observable<HttpResponse<Object>> sendLocationCorrect(@Body RectificationBean rectificationBean);

    /**
     * 获取短信定位指令
     */
    @GET("/location/getSmsLocationOrder/{watchId}")
    Observable<HttpResponse<Object>> getWatchSmsPositionOrder(@Path("watchId") String watchId);

    /**
     * 提交wifi问卷调查
     */
    @POST("smartwatch/wifiStrategy/submitQuestionSurvey")
    Observable<HttpResponse<Object>> submitWifiSurvey(@Body WifiSurveyBean wifiSurvey);

    /**
     * 获取手表定位轨迹
     */
    @POST("/location/getContrail")
    Observable<HttpResponse<NetLocationTrackData>> getTrackFromServer(@Body LocationTrackParam request);

    /**
     * 同步导航状态
     */
    @POST("/smartwatch/navigation/getState")
    Observable<HttpResponse<NavigationState>> syncServerNavigationState(@Body WatchIdParam request);

    /**
     * 同步导航轨迹
     */
    @POST("/smartwatch/navigation/getContrail")
    Observable<HttpResponse<NetNavigationData>> syncServerNavigationData(@Body NavigationParam request);

    /**
     * 查询位置纠正信息
     */
    @POST("/smartwatch/modifyLocation/query")
    Observable<HttpResponse<RectifyRecords>> syncRectifyRecord(@Body RectifyQueryParam rectifyQueryParam);

    /**
     * 删除某位置纠正信息
     */
    @POST("/smartwatch/modifyLocation/delete")
    Observable<HttpResponse<Object>> syncDeleteRectifyRecord(@Body RectifyDeleteParam rectifyDeleteParam);

    /**
     * 同步手表端的兴趣标记
     */
    @GET("/markLocation/forApp/area/{watchId}")
    Observable<HttpResponse<NetInterestPositionBean>> syncInterestPosition(@Path("watchId") String watchId);

    /**
     * 上传手机端兴趣标记
     */
    @POST("/markLocation/forApp/saveArea")
    Observable<HttpResponse<Object>> uploadInterestPosition(@Body InterestPositionUploadBean upload);

    /**
     * 从服务器同步成员daily guard记录
     */
    @GET("/wholeDayGuard/notice/{watchId}/{minTime}")
    Observable<HttpResponse<List<NetDailyGuardRecord>>> syncDailyGuardRecord(@Path("watchId") String watchId,
                                                                             @Path("minTime") Long minTime);

    /**
     * 从服务器同步成员daily guard状态
     */
    @GET("/wholeDayGuard/{mobileId}")
    Observable<HttpResponse<List<DailyGuardSwitch>>> syncDailyGuardSwitch(@Path("mobileId") String mobileId);

    /**
     * 更新成员daily guard开关
     */
    @PUT("/wholeDayGuard/update")
    Observable<HttpResponse<Object>> updateDailyGuardSwitch(@Body DailyGuardSwitch dailyGuardSwitch);

    /**
     * 同步服务器平台推荐学校
     *
     * @param watchId 手表id
     * @return 返回推荐学校列表
     */
    @GET("/instructions/getSchools/{watchId}")
    Observable<HttpResponse<RecommendSchoolList>> syncRecommendSchool(@Path("watchId") String watchId);

    /**
     * 屏蔽学校的接口
     */
    @GET("/instructions/shieldSchool/{watchId}")
    Observable<HttpResponse<Object>> shieldSchool(@Path("watchId") String watchId);
}
