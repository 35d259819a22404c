/*
 * Copies the per-feature domains from an AppDomain into the app's request layers. init passes each
 * domain through a small setter that logs a warning and skips an empty value, so a blank field
 * keeps the previous or default address. The watch domain becomes the shared base URL of several
 * HTTP clients and also DomainManager's server address. The other domains go into DomainManager
 * fields, and the points domain also goes to IntegralManager.
 */
package com.brirevan.watch.net.watch;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.lannolor.net.NetConstants;
import com.brirevan.log.LogUtil;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.view.appconfig.bean.AppDomain;

public class WatchHttpSetting {
    private static final String TAG = "WatchHttpSetting";
    /**
     * 设置网络基础地址
     */
    private static void setDefaultUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setDefaultUrl服务器地址失败:url为empty!");
        } else {
            HttpComponent.setBaseUrl(url);
            HttpClient.getInstance(context).setBaseUrl(url);
            NetConstants.setUrl(url);
            BaseHttp.setBaseUrl(url);
        }
    }
    /**
     * The location domain also becomes the school-guard address, matching their shared default in
     * DomainManager.
     */
    private static void setLocationUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setLocationUrl服务器地址失败:url为empty!");
        } else {
            DomainManager.setLocationAddr(url);
            DomainManager.setLocationAddr(url);
            DomainManager.setSchoolGuardAddr(url);
        }
    }

    private static void setChatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setChatUrl服务器地址失败:url为empty!");
        } else {
            DomainManager.setChatAddr(url);
        }
    }
    /**
     * The domain is sent to both IntegralManager and DomainManager so that both readers use the
     * same host.
     */
    private static void setIntegral(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setIntegral服务器地址失败:url为empty!");
        } else {
            IntegralManager.setIntegralHost(url);
            DomainManager.setIntegralAddr(url);
        }
    }
    private static void setSportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setSportUrl服务器地址失败:url为empty!");
        } else {
            DomainManager.setSportAddr(url);
        }
    }
    /**
     * DomainManager.setH5Url may replace this value with H5Bean's hand-input domain, so a
     * non-empty URL here is not always the one stored.
     */
    private static void setH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setH5Url服务器地址失败:url为empty!");
        } else {
            DomainManager.setH5Url(url);
        }
    }
    /**
     * The store domain is written to DomainManager's homepage address; storeAddr is not touched.
     */
    private static void setStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "设置setStoreUrl服务器地址失败:url为empty!");
        } else {
            DomainManager.setHomepageAddr(url);
        }
    }

    private static void setActivity(String url) {
        if (TextUtils.isEmpty(url)){
            LogUtil.w(TAG,"设置setActivity服务器地址失败:url为empty!");
        }else {
            DomainManager.setActivityAddr(url);
        }
    }

    private static void setDomainServer(String url) {
        if (TextUtils.isEmpty(url)){
            LogUtil.w(TAG,"设置setDomainServer服务器地址失败:url为empty!");
        } else {
            DomainManager.setServerUrl(url);
        }
    }

    private static void setGameUrl(String url){
        if (TextUtils.isEmpty(url)){
            LogUtil.w(TAG,"设置setGameUrl服务器地址失败：URL为empty!");
        } else {
            DomainManager.setGameAddr(url);
        }
    }
    private static void setPhotodialUrl(String url) {
        if (TextUtils.isEmpty(url)){
            LogUtil.w(TAG,"设置setPhotodialUrl 服务器地址失败 url为空");
        } else {
            DomainManager.setPhotodialAddr(url);
        }

    }

    /**
     * appDomain must not be null; if it is, the first getter call throws NullPointerException.
     * setDefaultUrl and setDomainServer both reach NetConstants.setUrl with the watch domain, so
     * it is set twice. Feedback, grey H5, store and shop-mall addresses are not set here and keep
     * their current values.
     */
    public static void init(Context context, AppDomain appDomain) {
        LogUtil.d("AppDomain -->>" + appDomain);
        setDefaultUrl(context, appDomain.getWatchDomain());
        setDomainServer(appDomain.getWatchDomain());
        setChatUrl(appDomain.getChatDomain());
        setLocationUrl(appDomain.getLocationDomain());
        setIntegral(appDomain.getPointsDomain());
        setActivity(appDomain.getActivityDomain());
        setSportUrl(appDomain.getSportDomain());
        setH5Url(appDomain.getH5Domain());
        setStoreUrl(appDomain.getStoreDomain());
        setGameUrl(appDomain.getGameDomain());
        setPhotodialUrl(appDomain.getThemeDomain());
    }
}
