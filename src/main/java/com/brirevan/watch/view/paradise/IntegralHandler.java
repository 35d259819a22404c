/*
 * Handles pushed IM messages of type 52. It parses the message content into an IntegralMessageBean
 * and logs its score rule name. It then either starts an asynchronous integral fetch or, if a
 * request is already running, adds to the service's waiting count.
 */
package com.brirevan.watch.view.paradise;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.paradise.IntegralMessageBean;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.watch.util.JSONUtil;

public class IntegralHandler {

    public static void handle(Context context,ImMessage message){
        // Null messages and every other type are ignored.
        if (null != message && message.getType() == 52) {
            IntegralMessageBean integralMessageBean =JSONUtil.fromJSON(message.getContent(), IntegralMessageBean.class);
            LogUtil.i("Integral ---> message = " + integralMessageBean.getScoreRuleName());
            checkRequest(context);
        }
    }

    /**
     * 校验是否正在进行网络请求，
     * true:即网络请求中，执行:waitingEventCount = waitingEventCount + 1;
     * false:不在网络请求，执行:IntegralApi.getWatchIntegralFromNetAsync(context);
     */
    private synchronized static void checkRequest(Context context){
        // Being synchronized, the in-flight check and its follow-up action cannot interleave
        // between callers of this method.
        boolean isRequesting = IntegralServiceImpl.isRequesting();
        if (isRequesting){
            LogUtil.w("Integral ---> 网络请求中 , waitingEventCount ++");
            IntegralServiceImpl.plusWatingCount();
        }else {
            IntegralApi.getWatchIntegralFromNetAsync(context);
        }
    }
}
