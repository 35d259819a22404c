/*
 * Answers a JsBridge call named getJson by returning the OfficialBean held statically by
 * IntegralLevelActivity to the page as JSON through the callback. The page's data argument is only
 * logged.
 */
package com.brirevan.watch.view.paradise.javascript;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.paradise.activity.IntegralLevelActivity;
import com.brirevan.watch.view.paradise.bean.OfficialBean;

public class IntegralLevelHandler extends JsBridgeHandler {

    public static final String NAME = "getJson";

    /**
     * The constructor is private, so every instance is registered under NAME; each call builds a
     * new handler.
     */
    public static IntegralLevelHandler getHandler() {
        return new IntegralLevelHandler(NAME);
    }

    private IntegralLevelHandler(String name) {
        super(name);
    }

    @Override
    public void handler(String data, CallBackFunction function) {

        LogUtil.w("Integral ---> 回调了 , data = " + data);
        OfficialBean officialBean = IntegralLevelActivity.getOfficialBean();
        String json = JSONUtil.toJSON(officialBean);
        LogUtil.d("Integral ---> getJsonString -> " + json);
        function.onCallBack(json);
    }
}
