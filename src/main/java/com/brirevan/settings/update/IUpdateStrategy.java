package com.brirevan.settings.update;

import android.content.Context;

import com.brirevan.settings.bean.update.AppVersion;

/**
 * 升级策略接口
 */
public interface IUpdateStrategy {

    /**
     * 弹窗提示升级
     * @param forced
     * @param context
     * @param appVersion
     */
    void confirmUpgrade(boolean forced, Context context, AppVersion appVersion);

    /**
     * 开始更新service
     *
     * @param context
     * @param appVersion 版本信息
     * @param param      升级提交的参数
     */
    void startUpdateService(Context context, AppVersion appVersion, UpdateParam param);

    /**
     * 升级完毕
     *
     * @param context
     * @param updateParam 升级的参数
     * @param appVersion  升级的结果
     */
    void updateDone(Context context, UpdateParam updateParam, AppVersion appVersion);

    /**
     * 接收到开启升级的广播
     * @param context
     * @param appVersion
     */
    void dealUpdate(Context context, AppVersion appVersion);

    /**
     * 接收到开启试用升级的广播
     * @param context
     * @param appVersion
     */
    void dealUpdatePreview(Context context, AppVersion appVersion);

    /**
     * 显示提示升级到wifi网络再升级
     * @param context
     * @param appVersion
     */
    void showUpdatingNoWifiDialog(Context context, AppVersion appVersion);
}
