/*
 * Manages the apps listed for a watch and makes two watch-status calls. App listing, batch
 * deletion and the battery reminder go to the store host in the static baseUrl. The IM online
 * check passes no base URL and so uses BaseHttp's default host. Each method returns BaseHttp's
 * RequestHandle and reports through the listener.
 */
package com.brirevan.watch.net.watch.http.homepage;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.dao.homepage.AppBean;
import com.brirevan.watch.net.watch.BaseHttp;

/**
 * 首页接口
 */
public class HomePageHttp extends BaseHttp {

    private static String baseUrl = "http://store.watch.vendor.example";

    public HomePageHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrl) {
        HomePageHttp.baseUrl = baseUrl;
    }

    /**
     * 删除应用
     * @param appBean
     * @param listener
     * @return
     */
    public RequestHandle deleteUserAppsBatch(
            AppBean appBean, BaseResultListener listener) {
        // Batch deletion is a PUT, with the AppBean sent as its body.
        return super.put(baseUrl, "/userapp/delete/batch/push", appBean, listener);
    }

    /**
     * 获取应用列表
     * @param watchId
     * @param listener
     * @return
     */
    public RequestHandle getUserAppList(String watchId, BaseResultListener listener) {
        return super.get(baseUrl, "/userapp/list/" + watchId, listener);
    }

    /**
     * 触发手表电量提醒
     * @param watchId 手表id
     * @param mode 电量模式
     * @param listener
     * @return
     */
    public RequestHandle triggerWatchBatteryRemind(String watchId, String mode, BaseResultListener listener) {
        // Mode comes before the watch id in the path: mode "1" and watchId "W1" give
        // "/electricityRemind/triggerWatchBattery/1/W1". This triggers an action, yet it is sent
        // as a GET.
        return super.get(baseUrl, "/electricityRemind/triggerWatchBattery/" + mode+ "/" + watchId, listener);
    }

    /**
     * 检测手表的im是否在线
     * @param watchId 手表id
     * @param listener
     * @return
     */
    public RequestHandle isImOnline(String watchId, BaseResultListener listener) {
        // Unlike the other methods here, this one passes no baseUrl, so setBaseUrl has no effect
        // on this request.
        return super.get("/imAccount/isOnline/" + watchId, listener);
    }
}
