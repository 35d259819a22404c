/*
 * Builds mobile-operator requests for a watch through BaseHttp's get and post, each returning the
 * RequestHandle. The traffic and fee requests share one private query path and differ only in its
 * type segment.
 */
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
     * Builds /mobileoperator/query/{watchId}/{type}; a null watchId becomes the text "null"
     * through string concatenation.
     */
    private RequestHandle queryOperator(String watchId, int type, BaseHttp.BaseResultListener baseResultListener) {
        return get("/mobileoperator/query/" + watchId + "/" + type, baseResultListener);
    }

    public RequestHandle getLatestOperator(String watchId, int type, BaseHttp.BaseResultListener baseResultListener) {
        return get("/mobileoperator/latest/" + watchId + "/" + type, baseResultListener);
    }

    public RequestHandle sendTrafficRequest(String watchId, BaseHttp.BaseResultListener baseResultListener) {
        LogUtil.logDebug("sendTrafficRequest");
        // Traffic queries use type 0, so watch "w1" requests /mobileoperator/query/w1/0.
        return queryOperator(watchId, 0, baseResultListener);
    }

    /**
     * Unlike the other calls this is a POST, with watchId and the SMS text in a TelinqRequestParam
     * body.
     */
    public RequestHandle queryInstruction(String watchId, String smsContent, BaseHttp.BaseResultListener baseResultListener) {
        TelinqRequestParam telinqRequestParam = new TelinqRequestParam();
        telinqRequestParam.setWatchId(watchId);
        telinqRequestParam.setSmsContent(smsContent);
        return post("/mobileoperator/queryinstruction", telinqRequestParam, baseResultListener);
    }

    public RequestHandle sendFeeRequest(String watchId, BaseHttp.BaseResultListener baseResultListener) {
        LogUtil.logDebug("sendFeeRequest");
        // Fee queries use type 1.
        return queryOperator(watchId, 1, baseResultListener);
    }
}
