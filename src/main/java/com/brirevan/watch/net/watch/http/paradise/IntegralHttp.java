/*
 * Sends points and paradise-task requests to the host in the static baseUrl, which setBaseUrl can
 * replace for all instances at once. Read methods put their arguments into slash-separated path
 * segments and call BaseHttp's three-argument get. performTask and getTaskList instead post a
 * parameter bean as the body. Every method returns the RequestHandle from the inherited call and
 * leaves the response to the listener.
 */
package com.brirevan.watch.net.watch.http.paradise;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.integral.entity.IntegralRecordParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;

/**
 * Desc: 积分http请求
 */

public class IntegralHttp extends BaseHttp {

    /**
     * Static and overwritten by setBaseUrl, so every request method here reads the most recently
     * set host.
     */
    private static String baseUrl = "http://points.watchservice.example";
    private static String activityBaseUrl = "http://act.watchservice.example";

    public IntegralHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrls) {
        // Each method reads baseUrl when it runs, so the new host applies to requests built
        // afterwards, while calls already made keep the string they were given.
        baseUrl = baseUrls;
    }

    /**
     * 获取积分规则信息
     * @param baseResultListener
     * @return
     */
    public RequestHandle getRuleInfo(BaseResultListener baseResultListener) {
        String ruleInfo_path = "/operation/score/ruleInfo";
        return get(baseUrl, ruleInfo_path, baseResultListener);
    }

    public RequestHandle performTask(IntegralPerformParam integralPerformParam, BaseResultListener baseResultListener) {
        String task_path = "/operation/paradiseTask/perform";
        // The bean is the POST body, and nothing is added to the path.
        return post(baseUrl,task_path, integralPerformParam, baseResultListener);
    }

    /**
     * 获取积分记录路径
     * @param integralRecordParam
     * @param baseResultListener
     * @return
     */
    public RequestHandle getIntegralRecord(IntegralRecordParam integralRecordParam, BaseResultListener baseResultListener) {
        String record_path = "/operation/score/integral/record/reward";
        StringBuilder sb = new StringBuilder();
        sb.append(record_path);
        // Segments follow a fixed order of watchId, operateType, pageSize, pageNo, e.g.
        // /operation/score/integral/record/reward/w1/2/10/1 for page 1 with 10 per page. A null
        // integralRecordParam throws NullPointerException here, before any request is made.
        sb.append("/").append(integralRecordParam.getWatchId());
        sb.append("/").append(integralRecordParam.getOperateType());
        sb.append("/").append(integralRecordParam.getPageSize());
        sb.append("/").append(integralRecordParam.getPageNo());
        return get(baseUrl, sb.toString(), baseResultListener);
    }


    /**
     * 获取乐园任务列表
     * @param integralTaskParam
     * @param baseResultListener
     * @return
     */
    public RequestHandle getTaskList(IntegralTaskParam integralTaskParam, BaseResultListener baseResultListener) {
        String taskList_path = "/operation/paradiseTask/list";
        // Logs the parameter as JSON before posting it, so the log shows the bean as it was at the
        // moment of the call.
        LogUtil.logWarning(JSONUtil.toJson(integralTaskParam));

        return post(baseUrl, taskList_path, integralTaskParam, baseResultListener);
    }

    /**
     * 获取流量兑换费用
     * @param networkFlow
     * @param networkType
     * @param baseResultListener
     * @return
     */
    public RequestHandle getNetworkFlowChargeDesc(String networkFlow, int networkType, BaseResultListener baseResultListener) {
        String networkFlowChargeDesc_path = "/operation/score/exchange/networkFlow/chargeDesc/";
        StringBuilder sb = new StringBuilder();
        sb.append(networkFlowChargeDesc_path);
        // networkType comes before networkFlow in the path, the reverse of the parameter order.
        // networkFlow 100 with networkType 2 gives
        // /operation/score/exchange/networkFlow/chargeDesc/2/100. The constant already ends in a
        // slash, so none is added before networkType.
        sb.append(networkType).append("/");
        sb.append(networkFlow);
        return get(baseUrl, sb.toString(), baseResultListener);
    }

    /**
     * 获取h5页面时间戳及签名
     * @param watchId
     * @param baseResultListener
     * @return
     */
    public RequestHandle getH5Sign(String watchId, BaseResultListener baseResultListener) {
        String getH5Sign_path = "/operation/common/h5Sign/";
        StringBuilder sb = new StringBuilder();
        sb.append(getH5Sign_path);
        // watchId follows the prefix's trailing slash directly, and a null watchId yields the
        // segment null.
        sb.append(watchId);
        return get(baseUrl, sb.toString(), baseResultListener);
    }

    /**
     * 获取积分当前拥有信息
     * @param accountId
     * @param watchId
     * @param baseResultListener
     * @return
     */
    public RequestHandle getInitInfo(String accountId, String watchId, BaseResultListener baseResultListener) {
        String getInitInfo_path = "/operation/score/initInfo/withOutH5Sign/";
        StringBuilder sb = new StringBuilder();
        sb.append(getInitInfo_path);
        // accountId comes first, then watchId; a1 and w1 give
        // /operation/score/initInfo/withOutH5Sign/a1/w1.
        sb.append(accountId);
        sb.append("/").append(watchId);
        return get(baseUrl, sb.toString(), baseResultListener);
    }

    /**
     * 获取初次经验值调整说明路径，依据传递参数拼接地址
     * @param sex 性别
     * @param language 语言
     * @param baseResultListener 回调接口
     */
    public RequestHandle getH5ExpInstruction(String sex, String language, BaseResultListener baseResultListener) {
        String getH5ExpInstruction_path = "/operation/exp/getH5ExpInstruction/";
        StringBuilder sb = new StringBuilder();
        sb.append(getH5ExpInstruction_path);
        // sex and language fill two segments in that order, e.g.
        // /operation/exp/getH5ExpInstruction/1/en for sex 1 and language en.
        sb.append(sex);
        sb.append("/").append(language);
        return get(baseUrl, sb.toString(), baseResultListener);
    }

}
