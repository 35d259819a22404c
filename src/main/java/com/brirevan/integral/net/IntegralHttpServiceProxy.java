/*
 * Wraps each IntegralHttpService call for the rest of the module. Every method creates the
 * Retrofit service against DomainManager's points address at call time and invokes the matching
 * endpoint. It then maps the HttpResponse through HttpRxJavaCallback, so subscribers receive only
 * the payload type.
 */
package com.brirevan.integral.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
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
import com.brirevan.integral.entity.IntegralRecordParam;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Methods mirror IntegralHttpService one for one with the same argument order, so a new endpoint
 * needs a matching method here.
 */
public class IntegralHttpServiceProxy extends HttpServiceProxy {
    public IntegralHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取账户拥有的总积分
     */
    public Observable<IntegralInfo> getAccountIntegral(String mobileId, String watchId) {
        // The map turns Observable<HttpResponse<IntegralInfo>> into Observable<IntegralInfo>; the
        // other methods do the same with the type inferred.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getAccountIntegral(mobileId, watchId)
                .map(new HttpRxJavaCallback<IntegralInfo>());
    }

    /**
     * 获取 H5 签名
     * @param mobileId 用户 ID
     */
    public Observable<Object> getH5Sign(String mobileId) {
        // The payload is typed as Object, so callers must cast whatever the signature response
        // holds.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getH5Sign(mobileId).map(new HttpRxJavaCallback<Object>());
    }

    /**
     * 查询积分任务列表
     * @param integralTaskParam 参数
     * @return IntegralTaskList
     */
    public Observable<IntegralTaskList> findIntegralTask(IntegralTaskParam integralTaskParam) {
        // The task parameter object is posted unchanged as the request body.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .findIntegralTask(integralTaskParam)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Flattens the parameter object into the four path segments. For example, operate type 1, page
     * size 10 and page 2 yield reward/{watchId}/1/10/2.
     */
    public Observable<List<IntegralRecordBean>> getIntegralRecord2(IntegralRecordParam param) {
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getIntegralRecord(param.getWatchId(), param.getOperateType(), param.getPageSize(), param.getPageNo())
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 查询 积分规则说明
     * @return IntegralRulesList
     */
    public Observable<IntegralRulesList> findIntegralRulesTask() {
        // Takes no arguments, so this request carries no watch or account id.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .findIntegralRulesTask()
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 完成积分活动，和分享活动
     */
    public Observable<Object> integralShareSucceed(IntegralPerformParam integralPerformParam) {
        // Posts to the same perform path as uploadIntegralTaskDeal, but with a typed parameter
        // object.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .integralShareSucceed(integralPerformParam)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取 积分兑换失败的 原因
     */
    public Observable<IntegralChargeBean> getIntegralFailedReason(String operationId, int msgType) {
        // Arguments are given as operationId then msgType, while the URL puts msgType first; the
        // @Path names on the interface decide placement.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getIntegralFailedReason(operationId, msgType)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取积分体验说明的地址
     */
    public Observable<IntegralExperienceH5NeedBean> getIntegralExpInstruction(String mobileId, String watchId) {
        // Both ids go into the path in the order mobileId, watchId.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getIntegralExpInstruction(mobileId, watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 任务完成上传
     */
    public Observable<Object> uploadIntegralTaskDeal(HashMap<String, String> taskId) {
        // The map is serialized as the body, so its keys become the field names the server
        // receives.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .uploadIntegralTaskDeal(taskId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 新自动签到
     */
    public Observable<HashMap<String, Integer>> newAutoSign(NewIntegralSignBean accountId) {
        // The result is a string-to-integer map taken from the sign-in response; its keys are set
        // by the server.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .newAutoSign(accountId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 试卷完成后上传积分
     */
    public Observable<TotalIntegralBean> addIntegral(PaperDoneAddIntegralBean b) {
        // The path starts at /score, without the /operation prefix of the other endpoints, on the
        // same points address.
        return httpClient.createService(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .addIntegral(b)
                .map(new HttpRxJavaCallback<>());
    }
}
