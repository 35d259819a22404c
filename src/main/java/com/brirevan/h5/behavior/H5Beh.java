/*
 * Builds string maps for H5 analytics and hands them to BehaviorUtil.customEvent. Performance data
 * and page time share the h5BigData event and are told apart by their dataType entry, while user
 * actions go to the separate h5AppAction event.
 */
package com.brirevan.h5.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc : H5大数据相关
 */
public class H5Beh {
    private static final String bigDataEventName = "h5BigData";
    private static final String performanceUploadType = "performanceUpload";//性能检测
    private static final String pageTimeUploadType = "pageTimeUpload";//页面消耗时间
    private static final String appActionEventName = "h5AppAction";

    /**
     * 性能检查数据上传
     * @param context
     * @param data
     */
    public static void uploadPerformanceData(Context context, String data) {
        // A null context drops the upload silently, before anything is logged.
        if (context == null) {
            return;
        }
        LogUtil.i("H5性能检测", "上传H5性能监控数据：" + data);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("dataType", performanceUploadType);
        params.put("data", data);
        BehaviorUtil.customEvent(context, bigDataEventName, params);
    }

    /**
     * 打开、关闭WebView时的计时
     * @param context
     * @param startTime（启动时间）
     * @param endTime（结束时间）
     * @param id（H5页面id，为空时不上传）
     */
    public static void uploadWebViewKeepTime(Context context, long startTime, long endTime, String id) {
        // Pages without an id are not timed; unlike uploadPerformanceData, the context is not
        // checked here.
        if(TextUtils.isEmpty(id)){
            return;
        }

        HashMap<String, String> map = new HashMap<>(4);
        map.put("dataType", pageTimeUploadType);
        // No duration is computed here: start 1500 and end 4200 are sent as the texts "1500" and
        // "4200".
        map.put("startTime", String.valueOf(startTime));
        map.put("endTime", String.valueOf(endTime));
        map.put("id", id);
        BehaviorUtil.customEvent(context, bigDataEventName, map);
    }

    /**
     * An action on a partner page's screen (1 keep the app, 2 remove it, or the id of the view
     * clicked), with the app and watch it concerns.
     */
    public static void recordAction(Context context, int action, Map<String, String> params) {
        // Copies params so the caller's map is left unchanged; params must be non-null, and any
        // existing action key is overwritten by the number, e.g. action 2 becomes "2".
        HashMap<String, String> map = new HashMap<>(params);
        map.put("action", String.valueOf(action));
        BehaviorUtil.customEvent(context, appActionEventName, map);
    }

}
