/*
 * Retrofit declaration of the integral endpoints: account integral and H5 signature, the task list
 * and task completion, paged reward records, the rule list, the exchange failure reason,
 * experience instructions, automatic sign-in, and adding integral after a finished paper. Reads
 * are GETs keyed by path segments, while the task, sign-in and add calls POST a body. All results
 * arrive wrapped in HttpResponse, which IntegralHttpServiceProxy unwraps against the integral
 * address.
 */
package com.brirevan.watch.net.watch.http.paradise;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralExperienceH5NeedBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Path values bind by name, not position: getIntegralFailedReason("op9", 2) requests
 * .../chargeDesc/2/op9 even though operationId is the first parameter. Integers become decimal
 * text, so getIntegralRecord("w1", 2, 20, 1) requests .../reward/w1/2/20/1. integralShareSucceed
 * and uploadIntegralTaskDeal both POST to /operation/paradiseTask/perform, one with an
 * IntegralPerformParam body and one with a string map. addIntegral is the only path outside
 * /operation.
 */
public interface IntegralHttpService {

    /**
     * 获取帐号积分
     *
     * @param mobileId
     * @param watchId
     * @return
     */
    @GET("/operation/score/initInfo/withOutH5Sign/{mobileId}/{watchId}")
    Observable<HttpResponse<IntegralInfo>> getAccountIntegral(@Path("mobileId") String mobileId,
                                                              @Path("watchId") String watchId);


    /**
     * 获取 H5 签名
     *
     * @return
     */
    @GET("/operation/common/h5Sign/{mobileId}")
    Observable<HttpResponse<Object>> getH5Sign(@Path("mobileId") String mobileId);


    /**
     * 获取积分任务列表
     *
     * @return
     */
    @POST("/operation/paradiseTask/list")
    Observable<HttpResponse<IntegralTaskList>> findIntegralTask(@Body IntegralTaskParam integralTaskParam);

    /**
     * 获取积分记录
     *
     * @param watchId
     * @param operateType
     * @return
     */
    @GET("/operation/score/integral/record/reward/{watchId}/{operateType}/{pageSize}/{pageNo}")
    Observable<HttpResponse<List<IntegralRecordBean>>> getIntegralRecord(@Path("watchId") String watchId,
                                                                         @Path("operateType") int operateType,
                                                                         @Path("pageSize") int pageSize,
                                                                         @Path("pageNo") int pageNo);


    /**
     * find全部积分规则任务
     *
     * @return
     */
    @GET("/operation/score/ruleInfo")
    Observable<HttpResponse<IntegralRulesList>> findIntegralRulesTask();


    /**
     * 积分任务完成提交
     *
     * @return
     */
    @POST("/operation/paradiseTask/perform")
    Observable<HttpResponse<Object>> integralShareSucceed(@Body IntegralPerformParam integralPerformParamp);


    /**
     * 获取兑换流量 积分不足(failed)原因
     *
     * @param operationId 运营活动id
     * @param msgType     消息类型
     * @return
     */
    @GET("/operation/score/exchange/networkFlow/chargeDesc/{msgType}/{operationId}")
    Observable<HttpResponse<IntegralChargeBean>> getIntegralFailedReason(@Path("operationId") String operationId,
                                                                         @Path("msgType") int msgType);

    /**
     * 获取积分体验
     *
     * @param mobileId
     * @param watchId
     * @return
     */
    @GET("/operation/exp/getH5ExpInstruction/{mobileId}/{watchId}")
    Observable<HttpResponse<IntegralExperienceH5NeedBean>> getIntegralExpInstruction(@Path("mobileId") String mobileId,
                                                                                     @Path("watchId") String watchId);

    /**
     * 积分任务完成 上传
     *
     * @param params
     * @return
     */
    @POST("/operation/paradiseTask/perform")
    Observable<HttpResponse<Object>> uploadIntegralTaskDeal(@Body HashMap<String, String> params);


    /**
     * 新的 积分自动签到
     *
     * @param integralSignBean
     * @return
     */
    @POST("/operation/paradiseTask/performSign")
    Observable<HttpResponse<HashMap<String, Integer>>> newAutoSign(@Body NewIntegralSignBean integralSignBean);

    /**
     * 完成积分任务 增加积分
     *
     * @param paperDoneAddIntegralBean
     * @return
     */
    @POST("/score/addIntegral")
    Observable<HttpResponse<TotalIntegralBean>> addIntegral(@Body PaperDoneAddIntegralBean paperDoneAddIntegralBean);
}
