/*
 * Static facade that looks up the more-page service through Router and forwards each call to it.
 * When Router.getService throws ComponentNotFoundException, each method logs a warning and
 * swallows it, then returns 0, null or nothing.
 */
package com.brirevan.component.api.morepage;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 更多页面 api
 */
public class MorePageApi {

    private static final String TAG = "MoreApi";

    public static int getSwitchByPackageName(Context context, String packageName) {
        try {
            return Router.getService(IMorePageService.class).getSwitchByPackageName(context, packageName);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getSwitchByPackageName fail");
        }
        // 0 equals FunctionBaseData.SwitchStatus.OFF, so a failed lookup reads the same as a
        // switch that is off.
        return 0;
    }

    public static HomeBaseFragment newMorePageFragment() {
        try {
            return Router.getService(IMorePageService.class).newMorePageFragment();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "newWatchMsgFragment fail", e);
        }
        // Callers must handle null when the service lookup fails.
        return null;
    }

    public static void getDailyExerciseData(Context context, String watchId) {
        // Returns nothing, so a failed lookup shows up only as a logged warning.
        try {
            Router.getService(IMorePageService.class).getDailyExerciseData(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w (TAG, "getDailyExerciseData fail", e);
        }
    }

    public static void getActionSquareData(Context context, String watchId) {
        try {
            Router.getService(IMorePageService.class).getActionSquareData(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w (TAG, "getActionSquareData fail", e);
        }
    }

    /**
     * 请求手表设置授权
     */
    public static void startWatchSetAuthorize(Context context) {
        try {
            Router.getService(IMorePageService.class).startWatchSetAuthorize(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w (TAG, "startWatchSetAuthorize fail", e);
        }
    }
}
