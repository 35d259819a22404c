/*
 * Declares the outward channel for push results, state codes, app push settings and host status.
 * NotifyExecutor holds one implementation of it and forwards each of its static calls to the
 * matching method here.
 */
package com.brirevan.sync.push.common;

import android.content.Context;

import com.brirevan.sync.bean.AppPushInfo;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.entity.response.ResponseEntity;

import java.util.List;
import java.util.Map;

/**
 * 结果通知定义
 *
 */
public interface Notify {
    void release();
    void notifyStatusCode(Context context, int statusCode);
    void notifyCollectInfo(Context context, PushCollectInfo pushCollectInfo);
    void notifyResponse(Context context, ResponseEntity responseEntity, List<Context> pkgNameList);
    void notifyMessage(Context context, String message);
    void notifyAppPushInfos(Context context, Map<String, AppPushInfo> appPushInfos);
    void notifyAppPushInfosByType(Context context, Map<String, AppPushInfo> appPushInfos, String pkgName, int enableOrDisable);
    /**
     * NotifyExecutor passes its enableOrDisable value in as type and its ids string in as info.
     */
    void notifyAppPushInfosByIds(Context context, Map<String, AppPushInfo> appPushInfos, String pkgName, String info,int type);
    void notifyHostError(Context context, String message);
    void notifyAppPushInfosByCode(Context context, Map<String, AppPushInfo> appPushInfos, String pkgName, int   statusCode);
    void notifyHostSuccess(Context context, String message);
}
