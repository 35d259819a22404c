/*
 * Static facade that forwards each watch WiFi call to one of three services looked up through
 * Router on every call: IWatchWiFiService for the main screen and IM messages,
 * IWatchWiFiListService for stored-WiFi queries and WatchWiFiListener registration, and
 * IWatchAroundWiFiService for nearby-WiFi lists and their listeners. When a component is not
 * present, Router throws ComponentNotFoundException, which each method catches and logs before
 * returning a fallback: nothing for void calls, null for the Intent, false for the local check,
 * and an empty Observable otherwise. Callers therefore never see that exception and must handle
 * these fallbacks instead.
 */
package com.brirevan.component.api.watchwifi;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * 手表WiFi配置api
 *
 */
public class WatchWiFiApi {

    public static final String TAG = "WatchWiFiApi";

    /**
     * 启动手表WIFI配置的主页面
     * @param context
     */
    public static void startWatchWiFiMainActivity(Context context) {
        try {
            // Without the component the page is simply not opened; only a warning is logged.
            Router.getService(IWatchWiFiService.class).startWatchWiFiMainActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWatchWiFiMainActivity fail", e);
        }
    }

    /**
     * 处理手表wifi相关im消息
     * @param imMessage
     * @param context
     */
    public static void handlerWatchWiFiImData(ImMessage imMessage, Context context){
        try {
            // If the component is absent the message is dropped after logging.
            Router.getService(IWatchWiFiService.class).handlerWatchWiFiImData(imMessage, context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handlerWatchWiFiImData fail", e);
        }
    }

    /**
     * 跳转手表WiFi功能主活动的intent
     * @param context
     * @return
     */
    public static Intent getWatchWiFiMainActivityIntent(Context context){
        // Stays null when the component is absent, so callers must check it before passing it to
        // startActivity.
        Intent intent = null;
        try {
            intent = Router.getService(IWatchWiFiService.class).getWatchWiFiMainActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchWiFiMainActivityIntent fail", e);
        }
        return intent;
    }

    /**
     * 获取最大的wifi最大存储数量
     * @return 返回值即为最大
     */
    public static Observable<Integer> getMaxWiFiCountAsync(Context context){
        // Observable.empty() completes without emitting, so with no component a subscriber gets
        // onCompleted but never a count.
        Observable<Integer> observable = Observable.empty();
        try {
            observable = Router.getService(IWatchWiFiListService.class).getMaxWiFiCountAsync(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchWiFiListAsync fail", e);
        }
        return observable;
    }

    /**
     * 查询手表是否使用过手表wifi
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<Boolean> hasUseWiFi(Context context, String watchId){
        // As with the count, the fallback emits no value at all, neither true nor false.
        Observable<Boolean> observable = Observable.empty();
        try {
            observable = Router.getService(IWatchWiFiListService.class).hasUseWiFi(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("hasUseWiFi fail", e);
        }
        return observable;
    }

    /**
     * 查询手表是否存在手表wifi
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<Boolean> hasSuccessWiFi(Context context, String watchId){
        Observable<Boolean> observable = Observable.empty();
        try {
            observable = Router.getService(IWatchWiFiListService.class).hasSuccessWiFi(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("hasSuccessWiFi fail", e);
        }
        return observable;
    }

    /**
     * 查询手表是否存在手表wifi(本地数据)
     * @param context
     * @param watchId
     * @return
     */
    public static boolean hasSuccessWiFiLocal(Context context, String watchId){
        // The false fallback looks the same as a real answer that no WiFi exists.
        boolean result = false;
        try {
            result = Router.getService(IWatchWiFiListService.class).hasSuccessWiFiLocal(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("hasSuccessWiFiLocal fail", e);
        }
        return result;
    }

    /**
     * 注册手表WiFi回调监听
     * @param areaCode
     * @param listener
     */
    public static void addWatchWiFiListener(String areaCode, WatchWiFiListener listener){
        try {
            // removeWatchWiFiListener takes only an areaCode, so that same string is what later
            // identifies this registration for removal.
            Router.getService(IWatchWiFiListService.class).addWatchWiFiListener(areaCode, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("addWatchWiFiListener fail", e);
        }
    }

    /**
     * 移除手表WiFi回调监听
     * @param areaCode
     */
    public static void removeWatchWiFiListener(String areaCode){
        try {
            Router.getService(IWatchWiFiListService.class).removeWatchWiFiListener(areaCode);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("removeWatchWiFiListener fail", e);
        }
    }

    /**
     * 清除全部手表WiFi回调监听
     */
    public static void clearWatchWiFiListener(){
        try {
            // Forwards to IWatchWiFiListService, the service addWatchWiFiListener registers with;
            // nearby-WiFi listeners are added through IWatchAroundWiFiService and have their own
            // clear call below.
            Router.getService(IWatchWiFiListService.class).clearWatchWiFiListener();
        } catch (ComponentNotFoundException e) {
            LogUtil.w("clearWatchWiFiListener fail", e);
        }
    }

    /**
     * 获取手表周边WiFi列表
     * @param context
     * @param watchId 手表id
     */
    public static Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(Context context, String watchId){
        Observable<List<WatchAroundWiFiBean>> observable = Observable.empty();
        try {
            // Goes to IWatchAroundWiFiService; with no component the result completes empty rather
            // than emitting an empty list.
            observable = Router.getService(IWatchAroundWiFiService.class).getWatchWiFiAroundAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchWiFiAroundAsync fail", e);
        }
        return observable;
    }

    /**
     * 获取手表wifi列表本地数据(已经存在数据库的wifi列表数据)
     * @param context
     * @param watchId
     * @return
     */
    public static Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(Context context, String watchId){
        Observable<List<WatchAroundWiFiBean>> observable = Observable.empty();
        try {
            // Reads the stored list through the same service as the fetch above, and falls back
            // the same way to an Observable that emits nothing.
            observable = Router.getService(IWatchAroundWiFiService.class).getLocalWatchAroundWiFiAsync(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getLocalWatchAroundWiFiAsync fail", e);
        }
        return observable;
    }

    /**
     * 注册手表周边WiFi回调监听
     * @param areaCode
     * @param listener
     */
    public static void addWatchAroundWiFiListener(String areaCode, WatchAroundWiFiListener listener){
        try {
            // Registers through IWatchAroundWiFiService, so removal goes through
            // removeWatchAroundWiFiListener or clearWatchAroundWiFiListener, which call that same
            // service.
            Router.getService(IWatchAroundWiFiService.class).addWatchAroundWiFiListener(areaCode, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("addWatchAroundWiFiListener fail", e);
        }
    }

    /**
     * 移除手表周边WiFi回调监听
     * @param areaCode
     */
    public static void removeWatchAroundWiFiListener(String areaCode){
        try {
            Router.getService(IWatchAroundWiFiService.class).removeWatchAroundWiFiListener(areaCode);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("removeWatchAroundWiFiListener fail", e);
        }
    }

    /**
     * 清除全部手表周边WiFi回调监听
     */
    public static void clearWatchAroundWiFiListener(){
        try {
            // If the component is missing nothing is cleared and the call still returns normally.
            Router.getService(IWatchAroundWiFiService.class).clearWatchAroundWiFiListener();
        } catch (ComponentNotFoundException e) {
            LogUtil.w("clearWatchAroundWiFiListener fail", e);
        }
    }

}
