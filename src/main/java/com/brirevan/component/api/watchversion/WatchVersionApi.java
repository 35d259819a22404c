/*
 * Static entry points for watch version upgrades, delegating to the IWatchVersionService resolved
 * through the Router. They open the upgrade screen or check whether a 4G watch has a new version.
 * A missing component is caught and logged rather than thrown.
 */
package com.brirevan.component.api.watchversion;

import android.content.Context;

import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

/**
 * watch 版本升级入口
 */

public class WatchVersionApi {

    private static final String TAG = "WatchVersionApi";

    /**
     * check 是否有新版本并且打开升级Activity
     * @param isShowTag 是否显示红点，true传递标志
     */
    public static void startWatchVersionActivity(Context context, boolean isShowTag) {
        try {
            Router.getService(IWatchVersionService.class).startWatchVersionActivity(context, isShowTag);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "startWatchVersionActivity fail", cnfe);
        }
    }

    /**
     * 检测是否是4G手表有版本可升级
     * @return 是否有版本可升级
     */
    public static Observable<Watch4GVersionBean> check4GWatchVersion(Context context) {
        try {
            return Router.getService(IWatchVersionService.class).check4GWatchVersion(context);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "check4GWatchVersion fail", cnfe);
        }
        // Reached only when the service lookup fails. It returns an Observable that emits a single
        // null item, so subscribers must tolerate a null Watch4GVersionBean instead of expecting
        // an error.
        return Observable.just(null);
    }
}
