/*
 * Pushes the server domains held in one AppDomain object into the app's HTTP layer. applyDomains
 * reads each domain getter and hands the value to a private setter. Each setter forwards the value
 * to HttpComponent, HttpManager or the static DomainManager. Every setter first drops an empty or
 * null value with a warning, so a missing domain only skips its own target and the other domains
 * are still applied. The setters do not depend on each other, so the call order in applyDomains
 * only fixes the order in which the targets are updated.
 */
package com.brirevan.settings.appconfig;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.appconfig.bean.AppDomain;
import com.brirevan.http.HttpManager;
import com.brirevan.log.LogUtil;

/**
 * @desc : 设置Http相关配置
 * <p>
 * <li>HTTP配置</li>
 */
public class WatchHttpSetting {
    private static final String TAG = "WatchHttpSetting";

    /**
     * appDomain must be non-null, since its getters are called without a check. The watch domain
     * is used twice: as the base URL of both HTTP clients and as DomainManager's server URL.
     */
    public static void applyDomains(Context context, AppDomain appDomain) {
        LogUtil.d("AppDomain -->>" +appDomain);
        setDefaultUrl(context, appDomain.getWatchDomain());
        setServerUrl(appDomain.getWatchDomain());
        setChatUrl(appDomain.getChatDomain());
        setLocationUrl(appDomain.getLocationDomain());
        setIntegral(appDomain.getPointsDomain());
        setActivityUrl(appDomain.getActivityDomain());
        setSportUrl(appDomain.getSportDomain());
        setH5Url(appDomain.getH5Domain());
        setStoreUrl(appDomain.getStoreDomain());
        setGameUrl(appDomain.getGameDomain());
        setPhotodialUrl(appDomain.getThemeDomain());
        setShopMallUrl(appDomain.getShopDomain());

    }

    /**
     * 设置云网络的服务器地址
     */
    private static void setDefaultUrl(Context context, String url) {
        // TextUtils.isEmpty is true for both null and "", so in either case neither HTTP client's
        // base URL setter is called.
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setDefaultUrl服务器地址失败:url为empty!");
            return;
        }
        // Both HTTP clients get the same base URL, one through a static setter and one through the
        // context-bound HttpManager instance.
        HttpComponent.setBaseUrl(url);
        HttpManager.getInstance(context).setBaseUrl(url);
    }

    /**
     * 设置定位地址
     */
    private static void setLocationUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setLocationUrl服务器地址失败:url为empty!");
            return;
        }
        // One location domain feeds two DomainManager entries, the location address and the school
        // guard address.
        DomainManager.setLocationAddr(url);
        DomainManager.setSchoolGuardAddr(url);
    }

    /**
     * 设置聊天服务地址
     */
    private static void setChatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setChatUrl服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setChatAddr(url);
    }

    /**
     * 设置积分
     */
    private static void setIntegral(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setIntegral服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setIntegralAddr(url);
    }

    /**
     * 设置运动健康地址
     */
    private static void setSportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setSportUrl服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setSportAddr(url);
    }

    /**
     * 设置H5页面地址
     */
    private static void setH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setH5Url服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setH5Url(url);
    }

    /**
     * 设置商城地址
     */
    private static void setStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setStoreUrl服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setStoreAddr(url);
    }

    /**
     * 设置活动地址
     */
    private static void setActivityUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setActivity服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setActivityAddr(url);
    }

    /**
     * 设置具体的服务器地址
     */
    private static void setServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setDomainServer服务器地址失败:url为empty!");
            return;
        }
        DomainManager.setServerUrl(url);
    }

    /**
     * 设置游戏地址
     */
    private static void setGameUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setGameUrl服务器地址失败：URL为empty!");
            return;
        }
        DomainManager.setGameAddr(url);
    }

    /**
     * 设置主题表盘地址
     */
    private static void setPhotodialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setPhotodialUrl 服务器地址失败 url为空");
            return;
        }
        DomainManager.setPhotodialAddr(url);
    }

    /**
     * 设置H5商城地址
     */
    private static void setShopMallUrl(String url) {
        // Takes the value of the shop domain getter, which is separate from the store domain
        // handled by setStoreUrl.
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "setH5ShopMallUrl服务器地址失败 url为空");
            return;
        }
        DomainManager.setH5ShopMallAddr(url);
    }
}
