/*
 * Retrofit declaration of the points endpoints. It covers reads of total points, H5 signature,
 * task list, earned records, rules, exchange-failure reason and experience-page address, plus
 * posts that report tasks, sign-in and exam points. Each method returns an Observable of the
 * server's HttpResponse wrapper, which IntegralHttpServiceProxy builds against the points address
 * and unwraps into the payload. Path placeholders are bound by the names given in @Path, and @Body
 * objects are serialized as the request body.
 */
package com.brirevan.integral.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.integral.bean.IntegralExperienceH5NeedBean;
import com.brirevan.integral.bean.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.integral.bean.IntegralRecordBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesList;
import com.brirevan.integral.bean.IntegralTaskList;
import com.brirevan.integral.bean.IntegralTaskParam;
import com.brirevan.integral.bean.NewIntegralSignBean;
import com.brirevan.integral.bean.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Binding by name matters in getIntegralFailedReason, whose arguments come in the order
 * operationId, msgType while the path puts msgType first. integralShareSucceed and
 * uploadIntegralTaskDeal post to the same perform path, one with a typed parameter object and one
 * with a string map. The earned-records path carries four segments in the order watchId,
 * operateType, pageSize, pageNo, e.g. reward/{watchId}/1/10/2 for the second page of ten.
 */
public interface IntegralHttpService {

    /**
     * 获取账户拥有的总积分
     */
    @GET("/operation/score/initInfo/withOutH5Sign/{mobileId}/{watchId}")
    Observable<HttpResponse<IntegralInfo>> getAccountIntegral(@Path("mobileId") String mobileId,
                                                              @Path("watchId") String watchId);

    /**
     * 获取 H5 签名
     * @param mobileId 用户 ID
     */
    @GET("/operation/common/h5Sign/{mobileId}")
    Observable<HttpResponse<Object>> getH5Sign(@Path("mobileId") String mobileId);

    /**
     * 查询积分任务列表
     * @param integralTaskParam 参数
     * @return IntegralTaskList
     */
    @POST("/operation/paradiseTask/list")
    Observable<HttpResponse<IntegralTaskList>> findIntegralTask(@Body IntegralTaskParam integralTaskParam);

    /**
     * 查询 积分记录
     * @param watchId 手表id
     * @param operateType 1：积分获取
     * @param pageSize 每页多少条
     * @param pageNo 当前请求第几页
     * @return IntegralRecordBean
     */
    @GET("/operation/score/integral/record/reward/{watchId}/{operateType}/{pageSize}/{pageNo}")
    Observable<HttpResponse<List<IntegralRecordBean>>> getIntegralRecord(@Path("watchId") String watchId,
                                    @Path("operateType") int operateType, @Path("pageSize") int pageSize,
                                    @Path("pageNo") int pageNo);

    /**
     * 查询 积分规则说明
     * @return IntegralRulesList
     */
    @GET("/operation/score/ruleInfo")
    Observable<HttpResponse<IntegralRulesList>> findIntegralRulesTask();

    /**
     * 完成积分活动，和分享活动
     */
    @POST("/operation/paradiseTask/perform")
    Observable<HttpResponse<Object>> integralShareSucceed(@Body IntegralPerformParam integralPerformParam);

    /**
     * 获取 积分兑换失败的 原因
     */
    @GET("/operation/score/exchange/networkFlow/chargeDesc/{msgType}/{operationId}")
    Observable<HttpResponse<IntegralChargeBean>> getIntegralFailedReason(@Path("operationId") String operationId,
                                                                         @Path("msgType") int msgType);

    /**
     * 获取积分体验说明的地址
     */
    @GET("/operation/exp/getH5ExpInstruction/{mobileId}/{watchId}")
    Observable<HttpResponse<IntegralExperienceH5NeedBean>> getIntegralExpInstruction(
            @Path("mobileId") String mobileId, @Path("watchId") String watchId);

    /**
     * 任务完成上传
     */
    @POST("/operation/paradiseTask/perform")
    Observable<HttpResponse<Object>> uploadIntegralTaskDeal(@Body HashMap<String, String> taskId);

    /**
     * 新自动签到
     */
    @POST("/operation/paradiseTask/performSign")
    Observable<HttpResponse<HashMap<String, Integer>>> newAutoSign(@Body NewIntegralSignBean accountId);



    /**
     * 试卷完成后上传积分
     */
    @POST("/score/addIntegral")
    Observable<HttpResponse<TotalIntegralBean>> addIntegral(@Body PaperDoneAddIntegralBean b);
}
