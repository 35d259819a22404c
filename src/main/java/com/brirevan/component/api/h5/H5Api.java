/*
 * Gives callers static access to the H5 (web page) component: each method looks up the IH5Service
 * implementation through Router at call time and forwards its arguments unchanged. startAppMall is
 * the exception and looks up IAppMallApi instead. Nothing is cached, so every call repeats the
 * lookup. When the lookup throws ComponentNotFoundException, the failure is logged as a warning
 * and swallowed. Callers then get null from the methods that return a value and a silent no-op
 * from the void ones. getUrlByTypeAsync wraps getH5Url in an RxJava Observable, and
 * getH5UrlWithTimeStamp builds on the same lookup that getH5Url uses.
 */
package com.brirevan.component.api.h5;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : h5组件
 */
public class H5Api {

    /**
     * Log tag for the warnings below; h5CircleFragment, handleH5ImMessage and startMiniProgram log
     * without passing it.
     */
    private static final String TAG = "H5Api";

    /**
     * 带参数 URL地址获取
     *
     * @param context
     * @param version 标识
     * @return 对应H5 地址
     */
    public static String getH5UrlWithParam(Context context, String version) {
        try {
            return Router.getService(IH5Service.class).getH5UrlWithParam(context, version);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url fail", e);
        }
        return null;
    }

    /**
     * URL地址获取
     *
     * @param context
     * @param version 标识
     * @return 对应H5 地址
     */
    public static String getH5Url(Context context, int version, String env, String grayEnv) {
        try {
            // env and grayEnv reach the service as its config and grayConfig parameters, and the
            // implementation decides how they select a URL.
            return Router.getService(IH5Service.class).getH5Url(context, version, env, grayEnv);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url fail", e);
        }
        return null;
    }

    /**
     * 时间戳获取 URL
     *
     * @param context
     * @param version 标识
     * @return 对应H5 地址
     */
    public static String getH5UrlWithTimeStamp(Context context, int version, String env, String grayEnv) {
        // Starts as null so that the catch path falls through to the shared return below instead
        // of returning early as getH5Url does.
        String h5Url = null;
        try {
            h5Url = Router.getService(IH5Service.class).getH5Url(context, version, env, grayEnv);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url fail", e);
        }
        return h5Url + "?timestamp=" + SystemDateUtil.getCurrentDate().getTime();
    }

    /**
     * 对应标识的URL content
     *
     * @param context
     * @param version 标识
     * @return 对应H5 content
     */
    public static String getH5UrlContent(Context context, int version) {
        try {
            // The content lookup here and the version lookup in getH5UrlVersion take the same int
            // key as getH5Url and return whatever string the service holds for it.
            return Router.getService(IH5Service.class).getH5Content(context, version);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url content fail", e);
        }
        return null;
    }

    /**
     * 对应标识的URL version
     *
     * @param context
     * @param version 标识
     * @return 对应H5 version
     */
    public static String getH5UrlVersion(Context context, int version) {
        try {
            return Router.getService(IH5Service.class).getH5Version(context, version);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url version fail", e);
        }
        return null;
    }


    /**
     * URL地址异步获取
     *
     * @param context
     * @param version 标识
     * @return 对应H5 地址
     */
    public static Observable<String> getUrlByTypeAsync(final Context context, int version, final String videoConfigEnv, final String grayEnv) {
        // Deferred form of getH5Url: nothing runs until subscription. The single version value is
        // then mapped through getH5Url, so the Router lookup and the service call happen inside
        // the Observable rather than on the caller's stack.
        return Observable.just(version)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        return getH5Url(context, integer, videoConfigEnv, grayEnv);
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 调用上传H5的URL后台接口
     *
     * @param context
     */
    public static void getAllH5UrlFromServer(Context context) {
        try {
            // The service method returns void, so any outcome of this call is handled inside the
            // implementation and never reaches the caller.
            Router.getService(IH5Service.class).getAllH5UrlFromServer(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllH5UrlFromServer fail", e);
        }
    }

    /**
     * Unlike getAllH5UrlFromServer, this passes an OnH5EventListener through so the implementation
     * can report back. If the component lookup fails, the listener is never handed over, and
     * nothing here calls it.
     */
    public static void getH5ShopMallUrlFromServer(Context context, OnH5EventListener listener) {
        try {
            Router.getService(IH5Service.class).getH5ShopMallUrlFromServer(context, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5ShopMallUrlFromServer fail", e);
        }
    }

    /**
     * 调用获取配置的URL后台接口
     *
     * @param context
     */
    public static void getIncrH5Url(Context context) {
        try {
            Router.getService(IH5Service.class).getIncrH5Url(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getIncrH5Url fail", e);
        }
    }

    /**
     * 获取h5缓存的路径
     */
    public static String getH5CachePath(Context context) {
        try {
            return Router.getService(IH5Service.class).getH5CachePath(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5CachePath fail", e);
        }
        return null;
    }

    /**
     * 上传H5停留时间
     *
     * @param context
     */
    public static void uploadWebViewKeepTime(Context context, long loadTime, long enterTime, String h5url) {
        try {
            // Both times are forwarded as raw longs; their unit and meaning are left to the
            // service implementation.
            Router.getService(IH5Service.class).uploadWebViewKeepTime(context, loadTime, enterTime, h5url);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "uploadWebViewKeepTime fail", e);
        }
    }

    /**
     * 上传h5性能数据
     *
     * @param context
     * @param json
     */
    public static void uploadPerformanceData(Context context, String json) {
        try {
            // The json string is forwarded unparsed, and this class does no checking of its
            // content.
            Router.getService(IH5Service.class).uploadPerformanceData(context, json);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "uploadPerformanceData fail", e);
        }
    }


    /**
     * 加载普通H5
     *
     * @param context
     * @param url
     */
    public static void startCommonH5Activity(Context context, String url) {
        try {
            // startCommonH5Activity, startCommonThirdH5Activity and startCommonH5AssignWatchId
            // differ only in which service method receives the URL; the last one also passes a
            // watch id.
            Router.getService(IH5Service.class).startCommonH5Activity(context, url);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startCommonH5Activity fail", e);
        }
    }

    /**
     * 加载三方H5
     *
     * @param context
     * @param url
     */
    public static void startCommonThirdH5Activity(Context context, String url) {
        try {
            Router.getService(IH5Service.class).startCommonThirdH5Activity(context, url);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startCommonH5Activity fail", e);
        }
    }

    /**
     * 守漆
     *
     * @param context
     */
    public static void startShouqi(Context context, String content) {
        try {
            // Forwards to the service method spelled startShouQi.
            Router.getService(IH5Service.class).startShouQi(context, content);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startCommonH5Activity fail", e);
        }
    }

    /**
     * 加载普通H5
     *
     * @param context
     * @param url
     */
    public static void startCommonH5AssignWatchId(Context context, String watchId, String url) {
        try {
            Router.getService(IH5Service.class).startCommonH5AssignWatchId(context, watchId, url);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startCommonH5AssignWatchId fail", e);
        }
    }

    /**
     * 使用体验改进计划
     *
     * @param context
     */
    public static void startUserExperienceActivity(Context context) {
        try {
            Router.getService(IH5Service.class).startUserExperienceActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startUserExperienceActivity fail", e);
        }
    }

    /**
     * 积分分级说明
     *
     * @param context
     */
    public static void startIntegralLevelActivity(Context context) {
        try {
            Router.getService(IH5Service.class).startIntegralLevelActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startIntegralLevelActivity fail", e);
        }
    }

    /**
     * 积分商城H5
     */
    public static void startIntegralSquareActivity(Context context, String imei) {
        try {
            // The imei string is forwarded unchanged.
            Router.getService(IH5Service.class).startIntegralSquareActivity(context, imei);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startIntegralSquareActivity fail", e);
        }
    }

    /**
     * 官方通知H5
     */
    public static void startOfficialNoticeActivity(Context context, String title, String text, String url, String receiveTime) {
        try {
            // All four strings, including receiveTime, are forwarded as given, with no parsing or
            // formatting here.
            Router.getService(IH5Service.class).startOfficialNoticeActivity(context, title, text, url, receiveTime);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startOfficialNoticeActivity fail", e);
        }
    }

    /**
     * 支付宝小程序
     *
     * @param context
     */
    public static void startAlipay(Context context) {
        try {
            Router.getService(IH5Service.class).startAlipay(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAlipay fail", e);
        }
    }

    /**
     * 应用商店
     */
    public static void startAppMall(Context context) {
        try {
            // The only method that looks up IAppMallApi instead of IH5Service, so it depends on
            // that component being registered rather than the H5 service.
            Router.getService(IAppMallApi.class).startAppMall(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppMall fail", e);
        }
    }

    /**
     * 获取H5关系圈
     *
     * @return
     */
    public static HomeBaseFragment h5CircleFragment() {
        try {
            // The fragment comes straight from the service and no reference is kept here, so each
            // call makes a fresh lookup.
            return Router.getService(IH5Service.class).h5CircleFragment();
        } catch (ComponentNotFoundException e) {
            LogUtil.w("h5CicleFragment fail.");
        }
        return null;
    }

    public static void handleH5ImMessage(Context context, ImMessageData imMessage) {
        try {
            // Every message passed in is forwarded; this class does not inspect imMessage.
            Router.getService(IH5Service.class).handleH5ImMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("handleLocationImMessage fail", e);
        }
    }

    /**
     * 跳转小程序页面
     *
     * @param context
     */
    public static void startMiniProgram(Context context) {
        try {
            Router.getService(IH5Service.class).startMiniProgram(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("startMiniProgram fail", e);
        }
    }


}
