/*
 * Holds the base address of every feature's requests in static fields. Each field starts with a
 * built-in default and can be replaced at runtime through its setter, so any later getter call
 * anywhere in the process sees the newest value. WatchHttpSetting.init fills most of these from an
 * AppDomain, so code that reads them before init gets the defaults. Two setters do more than
 * assign: setServerUrl also passes the address to NetConstants, and setH5Url may ignore its
 * argument depending on H5Bean.FALG. The fields are plain statics, with no locking around reads or
 * writes.
 */
package com.brirevan.watch.net.watch;

import com.brirevan.log.LogUtil;
import com.lannolor.net.NetConstants;
import com.brirevan.watch.view.h5.bean.H5Bean;

/**
 * 各功能uri域名
 */
public class DomainManager {
    /** 聊天功能域名 */
    private static String chatAddr = "http://chat.watch.service.example";
    /** 换一换 我的家功能域名 */
    private static String homepageAddr = "http://store.watch.service.example";
    /** 定位域名 */
    private static String locationAddr = "http://location.watch.service.example";
    /** 积分域名 */
    private static String integralAddr = "http://points.service.example";
    /** 运动域名*/
    private static String sportAddr = "http://sport.watch.service.example";
    /** 校园卫士 */
    private static String schoolGuardAddr = "http://location.watch.service.example";
    /** 服务器地址 */
    private static String serverUrl = "http://watch.service.example";
    /** h5 域名 */
    private static String h5Url = "http://static.watch.service.example";
    /** h5 灰度域名 */
    private static String h5GreyUrl = "http://watch.develop.service.example";
    /**活动接口域名*/
    private static String activityAddr = "http://act.service.example";

    /**游戏接口域名*/
    private static String gameAddr = "http://game.watch.service.example";
    /**海外版反馈域名*/
    private static String abroadFeedbackAddr="http://watch.develop.service.example/smartwatch/";

    /**
     * Unlike the bare-host defaults, this one and the feedback address carry a path ending in a
     * slash. setPhotodialAddr stores its value exactly as given, with no slash added or removed.
     */
    private static String photodialAddr="http://theme.watch.service.example/themestore/";
    /** 应用商店域名 */
    private static String storeAddr = "http://store.watch.service.example";
    /** h5 商城域名 */
    private static String h5ShopMallAddr = "http://static.watch.service.example";

    public static String getAbroadFeedbackAddr() {
        return abroadFeedbackAddr;
    }

    public static void setAbroadFeedbackAddr(String abroadFeedbackAddr) {
        DomainManager.abroadFeedbackAddr = abroadFeedbackAddr;
    }

    public static String getGameAddr() {
        return gameAddr;
    }

    public static void setGameAddr(String gameAddr) {
        DomainManager.gameAddr = gameAddr;
    }

    public static String getChatAddr() {
        return chatAddr;
    }

    public static void setChatAddr(String chatAddr) {
        DomainManager.chatAddr = chatAddr;
    }

    /**
     * WatchHttpSetting writes the store domain from AppDomain into this field, so homepage
     * requests follow that domain while storeAddr keeps its default.
     */
    public static String getHomepageAddr() {
        return homepageAddr;
    }

    public static void setHomepageAddr(String homepageAddr) {
        DomainManager.homepageAddr = homepageAddr;
    }

    public static String getLocationAddr() {
        return locationAddr;
    }

    public static void setLocationAddr(String locationAddr) {
        DomainManager.locationAddr = locationAddr;
    }

    public static String getSportAddr() {
        return sportAddr;
    }

    public static void setSportAddr(String sportAddr) {
        DomainManager.sportAddr = sportAddr;
    }

    /**
     * This address is held separately from IntegralManager's host. WatchHttpSetting sets both at
     * once, so calling this setter alone leaves IntegralManager pointing at the old host.
     */
    public static String getIntegralAddr() {
        return integralAddr;
    }

    public static void setIntegralAddr(String integralAddr) {
        DomainManager.integralAddr = integralAddr;
    }

    /**
     * The default matches locationAddr, and WatchHttpSetting sets both from the same location
     * domain, so the two stay equal unless one setter is called alone.
     */
    public static String getSchoolGuardAddr() {
        return schoolGuardAddr;
    }

    public static void setSchoolGuardAddr(String schoolGuardAddr) {
        DomainManager.schoolGuardAddr = schoolGuardAddr;
    }

    /**
     * Both copies are written on every call, so getServerUrl and NetConstants agree afterwards.
     * There is no empty check here; WatchHttpSetting filters out empty values before calling.
     */
    public static void setServerUrl(String serverUrl) {
        DomainManager.serverUrl = serverUrl;
        // the oldest request layer (com.lannolor.net) sends to the same server
        NetConstants.setUrl(serverUrl);
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getH5Url() {
        return h5Url;
    }

    /**
     * The argument is stored only when H5Bean.FALG is 1. For any other value it is dropped and the
     * field takes H5Bean.getHandInputDomain(); for example, with FALG 2 a domain sent by the
     * server is replaced by the hand-entered one.
     */
    public static void setH5Url(String h5Url) {
        if (H5Bean.FALG == 1) {
            LogUtil.w("走的是1的路线");
            DomainManager.h5Url  = h5Url;
        } else {
            LogUtil.w("走的是2的路线");
            DomainManager.h5Url  = H5Bean.getHandInputDomain();
            LogUtil.w("setH5url得到的地址是："+H5Bean.getHandInputDomain());
        }
    }

    public static String getActivityAddr() {
        return activityAddr;
    }

    public static void setActivityAddr(String activityAddr) {
        DomainManager.activityAddr = activityAddr;
    }

    public static String getH5GreyUrl() {
        return h5GreyUrl;
    }

    /**
     * init never sets this, so it stays at its default unless this setter is called.
     */
    public static void setH5GreyUrl(String h5GreyUrl) {
        DomainManager.h5GreyUrl = h5GreyUrl;
    }

    public static String getPhotodialAddr() {
        return photodialAddr;
    }

    public static void setPhotodialAddr(String photodialAddr) {
        DomainManager.photodialAddr = photodialAddr;
    }

    public static String getStoreAddr() {
        return storeAddr;
    }

    public static void setStoreAddr(String storeAddr) {
        DomainManager.storeAddr = storeAddr;
    }

    public static String getH5ShopMallAddr() {
        return h5ShopMallAddr;
    }

    /**
     * Like storeAddr, this is not set from AppDomain and keeps its default unless set here.
     */
    public static void setH5ShopMallAddr(String h5ShopMallAddr) {
        DomainManager.h5ShopMallAddr = h5ShopMallAddr;
    }
}
