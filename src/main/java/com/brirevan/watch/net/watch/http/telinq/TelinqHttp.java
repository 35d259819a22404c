package com.brirevan.watch.net.watch.http.telinq;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.telinq.TelinqRequestParam;
import com.brirevan.watch.util.LogUtil;

public class TelinqHttp extends BaseHttp
{
    public TelinqHttp(Context context) {
        super(context);
    }

    /**
     * Builds "/mobileoperator/query/{id}/{type}"; type 0 is used for traffic and 1 for fee
     * queries.
     */
    private RequestHandle queryOperator(String str, int i, BaseHttp.BaseResultListener baseResultListener) {
        return get("/mobileoperator/query/" + str + "/" + i, baseResultListener);
    }

    public RequestHandle getLatestOperator(String str, int i, BaseHttp.BaseResultListener baseResultListener) {
        return get("/mobileoperator/latest/" + str + "/" + i, baseResultListener);
    }

    /**
     * Traffic query: the same endpoint as the fee query, with type 0.
     */
    public RequestHandle sendTrafficRequest(String str, BaseHttp.BaseResultListener baseResultListener) {
        LogUtil.logDebug("sendTrafficRequest");
        return queryOperator(str, 0, baseResultListener);
    }

    /**
     * Posts the watch id together with the SMS text as one request body.
     */
    public RequestHandle queryInstruction(String str, String str2, BaseHttp.BaseResultListener baseResultListener) {
        TelinqRequestParam telinqRequestParam = new TelinqRequestParam();
        telinqRequestParam.setWatchId(str);
        telinqRequestParam.setSmsContent(str2);
        return post("/mobileoperator/queryinstruction", telinqRequestParam, baseResultListener);
    }

    /**
     * Fee query: the same endpoint as the traffic query, with type 1.
     */
    public RequestHandle sendFeeRequest(String str, BaseHttp.BaseResultListener baseResultListener) {
        LogUtil.logDebug("sendFeeRequest");
        return queryOperator(str, 1, baseResultListener);
    }
}
