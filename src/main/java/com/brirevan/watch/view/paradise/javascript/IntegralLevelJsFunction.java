/*
 * Static bridge entry points that take the WebView first. getJson returns IntegralLevelActivity's
 * static OfficialBean as JSON, and performanceUpload forwards the page's lossRate string unchanged
 * as event code 11 through IntegralOfficialEventManager, leaving the upload itself to that event's
 * receiver.
 */
package com.brirevan.watch.view.paradise.javascript;

import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.paradise.activity.IntegralLevelActivity;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.paradise.event.IntegralOfficialEventManager;

public class IntegralLevelJsFunction {
    public static String getJson(WebView view) {
        OfficialBean officialBean = IntegralLevelActivity.getOfficialBean();
        LogUtil.w("Integral ---> H5 回调了 , getJsonString" + "\n" + officialBean);
        return JSONUtil.toJSON(officialBean);
    }

    public static void performanceUpload(WebView view, String lossRate) {
        LogUtil.i("H5性能检测", "上传H5性能监控数据：" + lossRate);
        IntegralOfficialEventManager.postIntegralOfficialEvent(11, lossRate);
    }
}
