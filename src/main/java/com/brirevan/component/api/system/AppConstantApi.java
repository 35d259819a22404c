/*
 * Static facade that fetches app constants by server-defined id through the IAppConstantService
 * implementation obtained from Router, returning that RxJava 1 Observable as is. If the lookup
 * throws ComponentNotFoundException, each method logs a warning and returns Observable.empty(),
 * which completes without emitting, so subscribers get onCompleted but never onNext.
 */
package com.brirevan.component.api.system;

import android.content.Context;

import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

public class AppConstantApi {
    private static final String TAG = "AppConstantApi";

    /**
     * 获取单个常量数据
     * @param constantId 服务器定义的业务id
     */
    public static Observable<AppConstantData> getAppConstantData(Context context, String constantId){
        try {
            return Router.getService(IAppConstantService.class).getAppConstantData(context,
                    constantId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppConstantData() fail", e);
        }
        return Observable.empty();
    }

    /**
     * Forwards constantId together with watchLanguage; the result is a stream of AppConstantData,
     * not of a List.
     */
    public static Observable<AppConstantData> getWatchLanguageConstantList(Context context,
            String constantId, String watchLanguage) {
        try {
            return Router.getService(IAppConstantService.class).getWatchLanguageConstantList(context,
                    constantId, watchLanguage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchLanguageConstantList fail", e);
        }
        return Observable.empty();
    }

    /**
     * 组接口，按多个constantId获取数据
     */
    public static Observable<List<AppConstantData>> getAppConstantDataList(Context context,
            List<String> constantIds){
        try {
            return Router.getService(IAppConstantService.class).getAppConstantDataList(context,
                    constantIds);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppConstantDataList() fail", e);
        }
        // With the service missing, no empty list is emitted; the stream just completes, so code
        // waiting for a list never receives one.
        return Observable.empty();
    }
}
