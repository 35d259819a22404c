package com.brirevan.component.api.h5;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.h5.callback.OnH5EventListener;

/**
 * Description :
 */
public interface IH5Service {

    /**
     * 获取H5 url
     *
     * @param context
     * @param version 标识
     * @return 对应H5 地址
     */
    String getH5Url(Context context, int version, String config, String grayConfig);

    /**
     * 获取H5 url
     *
     * @param context
     * @param version 标识
     * @return 对应H5 地址
     */
    String getH5UrlWithParam(Context context, String version);

    /**
     * 获取H5  content
     *
     * @param context
     * @param version 标识
     * @return 对应H5 content
     */
    String getH5Content(Context context, int version);

    /**
     * 获取H5  version
     *
     * @param context
     * @param version 标识
     * @return 对应H5 version
     */
    String getH5Version(Context context, int version);

    /**
     * 调用上传H5的URL后台接口
     *
     * @param context
     */
    void getAllH5UrlFromServer(Context context);

    /**
     * The result comes back through the listener, not a return value.
     */
    void getH5ShopMallUrlFromServer(Context context, OnH5EventListener h5EventListener);

    /**
     * 调用获取配置的URL后台接口
     *
     * @param context
     */
    void getIncrH5Url(Context context);

    /**
     * 获取h5缓存的路径
     */
    String getH5CachePath(Context context);


    /**
     * 上传H5停留时间
     *
     * @param context
     */
    void uploadWebViewKeepTime(Context context, long loadTime, long enterTime, String h5url);

    /**
     * 提交H5性能数据
     *
     * @param context
     */
    void uploadPerformanceData(Context context, String json);

    /**
     * 加载普通H5
     *
     * @param context
     * @param url
     */
    void startCommonH5Activity(Context context, String url);

    /**
     * 加载三方H5
     *
     * @param context
     * @param url
     */
    void startCommonThirdH5Activity(Context context, String url);

    /**
     * 加载普通H5
     *
     * @param context
     * @param url
     */
    void startCommonH5AssignWatchId(Context context, String watchId, String url);

    /**
     * 使用体验改进计划
     *
     * @param context
     */
    void startUserExperienceActivity(Context context);

    /**
     * 积分分级说明
     *
     * @param context
     */
    void startIntegralLevelActivity(Context context);

    /**
     * 积分商城H5
     */
    void startIntegralSquareActivity(Context context, String imei);

    /**
     * Opens the official notice screen with the given title, text, url and receive time.
     */
    void startOfficialNoticeActivity(Context context, String title, String text, String url, String receiveTime);

    /**
     * 支付宝小程序
     *
     * @param context
     */
    void startAlipay(Context context);

    /**
     * 获取H5关系圈
     *
     * @return
     */
    HomeBaseFragment h5CircleFragment();

    /**
     * Handles an IM push message meant for the H5 component.
     */
    void handleH5ImMessage(Context context, ImMessageData imMessage);

    /**
     * 守漆
     */
    void startShouQi(Context context, String content);

    /**
     * 跳转小程序页面
     *
     * @param context
     */
    void startMiniProgram(Context context);
}
