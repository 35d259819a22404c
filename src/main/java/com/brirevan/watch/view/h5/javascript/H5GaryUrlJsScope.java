/*
 * Collects the device details a web page needs for its gray-release check: the current watch
 * model, watch id and bind number, returned as a JSON string. Every value sits in a static field
 * that getH5Gray refreshes on each call, so the values set when the class loaded are replaced
 * before they are used.
 */
package com.brirevan.watch.view.h5.javascript;

import android.webkit.WebView;

import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;

/**
 * 功能描述: 获取h5灰度，需要的设备信息
 */
public class H5GaryUrlJsScope {

    private static String model = AccountUtil.getCurrentWatchModel(XtcApplication.getContext());
    private static String watchId = AccountUtil.getCurrentWatchId();
    private static WatchAccount watchAccount;
    private static String bindNumber;
    public static HashMap<String, String> grayMap;

    /**
     * 从native端获取CurrentWatchModel,作为一个json数据传给js
     *
     * @return 包含 model、watchId、bindNumber 的json字符串
     */
    public static String getH5Gray(WebView view) {
        model = AccountUtil.getCurrentWatchModel(XtcApplication.getContext());
        watchId = AccountUtil.getCurrentWatchId();
        watchAccount = StateManager.getStateManager().getCurrentWatch(XtcApplication.getContext());
        // With no current watch, bindNumber is not reset and keeps what an earlier call stored, or
        // null if there was none.
        if (watchAccount != null){
            bindNumber = watchAccount.getBindNumber();
        }
        // A new map is built on each call and also left in the public grayMap field.
        grayMap = new HashMap<>();
        grayMap.put("model", model);
        grayMap.put("watchId", watchId);
        grayMap.put("bindNumber", bindNumber);

        return JSONUtil.toJSON(grayMap);
    }
}
