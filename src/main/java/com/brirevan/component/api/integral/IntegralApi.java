/*
 * Static facade that forwards each integral call to the IIntegralService implementation returned
 * by Router.getService, so callers never hold the component directly. Each method looks the
 * service up itself and keeps no state between calls. When the lookup throws
 * ComponentNotFoundException, the failure is logged as a warning under TAG and swallowed. Void
 * methods then do nothing, getWatchIntegralFromDB and getClickIntegralHomeBehavCode return null,
 * and getNewActivityFromNet returns an empty Observable.
 */
package com.brirevan.component.api.integral;

import android.content.Context;

import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.watch.IntegralServiceCompletionHandler;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

import rx.Observable;

/**
 * 积分接口调用类
 */

public class IntegralApi {


        /**
         * Log tag shared by every failure warning in this class.
         */
        private static final String TAG = "IntegralApi";

        /**
         * 独立App分享积累后调用（用于增加手表积分）
         *
         * @param context
         */
        public static void integralShareSucceed(Context context) {
            // Only ComponentNotFoundException is caught, so any other exception thrown by the
            // service itself still reaches the caller.
            try {
                Router.getService(IIntegralService.class).integralShareSucceed(context);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "integralShareSucceed fail", e);
            }
        }

        /**
         * 更具不同的行为获取积分
         *  @param context
         * @param behaveCode */
        public static void addIntegralAsync(Context context, String behaveCode) {
            try {
                // behaveCode is passed through unchanged, with no null or empty check here.
                Router.getService(IIntegralService.class).addIntegralAsync(context, behaveCode);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "addIntegralAsync fail", e);
            }
        }

        /**
         * 积分商城链接
         *
         * @param context
         * @param watchId
         */
        public static void getH5SignAsync(Context context, String watchId) {
            try {
                Router.getService(IIntegralService.class).getH5SignAsync(context, watchId);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "getH5SignAsync fail", e);
            }
        }

        /**
         * 积分规则在服务器上的链接地址获取
         *
         * @param context
         * @param watchId
         * @param mobileId
         */
        public static void getIntegralExpInstructionFromNetAsync(Context context, String watchId, String mobileId) {
            try {
                // The service lookup and the call are one chained expression split over two lines,
                // so both run inside the same try.
                Router.getService(IIntegralService.class).
                    getIntegralExpInstructionFromNetAsync(context, watchId, mobileId);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "getIntegralExpInstructionFromNetAsync fail", e);
            }
        }


        /***
         * 获取积分流水记录H5地址
         * @param context
         * @param handler
         */
        public static void getOfficialUrlFromNetAsync(Context context, IntegralServiceCompletionHandler handler) {
            try {
                // If the lookup fails the handler is never called, so a caller waiting on it gets
                // no callback at all.
                Router.getService(IIntegralService.class).getOfficialUrlFromNetAsync(context, handler);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "getOfficialUrlFromNetAsync fail", e);
            }
        }

        /**
         * 获取积分信息接口
         *
         * @param context
         */
        public static void getWatchIntegralFromNetAsync(Context context) {
            try {
                // Overload taking only a context; the three-argument version below passes the
                // watch and mobile ids explicitly.
                Router.getService(IIntegralService.class).getWatchIntegralFromNetAsync(context);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "getWatchIntegralFromNetAsync fail", e);
            }
        }

        /**
         * 启动积分界面
         *
         * @param context
         */
        public static void startIntegralActivity(Context context) {
            try {
                Router.getService(IIntegralService.class).startIntegralActivity(context);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "startIntegralActivity fail", e);
            }
        }


    /**
         * 获取数据库的积分
         *
         * @param context
         * @param watchId
         * @param mobileId
         * @return
         */
    public static WatchIntegral getWatchIntegralFromDB(Context context, String watchId, final String mobileId) {
        // Starts as null so a failed lookup returns null; callers must null-check, since the
        // service may also return null itself.
        WatchIntegral watchIntegral = null;
        try {
            // Runs synchronously on the caller's thread, and the interface says this is a database
            // query, so call it off the main thread or use getWatchIntegralFromDBAsync.
            watchIntegral = Router.getService(IIntegralService.class).getWatchIntegralFromDB(context, watchId, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getWatchIntegralFromDB fail", e);
        }
        return watchIntegral;
    }

    // 直接调用接口
    public static String getClickIntegralHomeBehavCode() {
        // Same null fallback as getWatchIntegralFromDB when the component is missing.
        String behavCode = null;
        try {
            behavCode = Router.getService(IIntegralService.class).getClickIntegralHomeBehavCode();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getClickIntegralHomeBehavCode fail", e);
        }
        return behavCode;
    }


    /**
         * 从数据库中获取当前手表的 积分
         *
         * @param context
         * @param watchId
         * @param listener
         */
        public static void getWatchIntegralFromDBAsync(Context context, String watchId, String mobileId,
                                                       OnGetDbListener<WatchIntegral> listener) {
            try {
                // On lookup failure the listener is never invoked, so no result or error reaches
                // it.
                Router.getService(IIntegralService.class).
                        getWatchIntegralFromDBAsync(context, watchId, mobileId, listener);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "getWatchIntegralFromDBAsync fail", e);
            }
        }

        /**
         * 从网络中获取当前手表的 积分
         *
         * @param context
         * @param mobileId
         */
        public static void getWatchIntegralFromNetAsync(Context context, String watchId, String mobileId) {
            try {
                Router.getService(IIntegralService.class).getWatchIntegralFromNetAsync(context, watchId, mobileId);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "getWatchIntegralFromNetAsync fail", e);
            }
        }


        /**
         * 触发行为编码
         *
         * @param context
         * @param code
         * @param target
         */
        public static void customEvent(Context context, int code, HashMap<String, String> target) {
            try {
                // The target map is handed over as is; any copying or validation is up to the
                // service.
                Router.getService(IIntegralService.class).customEvent(context, code, target);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "customEvent fail", e);
            }
        }


        /**
         * Forwards automatic sign-in with the same log-and-ignore handling as the other void
         * methods.
         */
        public static void newAutoSign(Context context) {
            try {
                Router.getService(IIntegralService.class).newAutoSign(context);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "newAutoSign fail", e);
            }
        }

    public static Observable<NewActivityBean> getNewActivityFromNet(Context context, String watchId){

            try {
                // Returns from inside the try, so the fallback below runs only when the lookup
                // threw.
                return Router.getService(IIntegralService.class).getNewActivityFromNet(context, watchId);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "getNewActivityFromNet fail", e);
            }

        // An empty Observable completes without emitting an item or an error, so subscribers see
        // only completion when the component is missing.
        return Observable.empty();
    }

}
