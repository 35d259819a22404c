package com.brirevan.component.api.watchsetting;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;

/**
 * Description   : 手表设置
 */
public interface IWatchSettingService {

    /**
     * 处理IM消息
     */
    void handlerImData(ImMessage im, Context context);

    /**
     * 跳转至手表设置首页
     * true 需求重新验证手环密码，false 不需要重新验证手环密码
     *
     * @param context 上下文
     * @param needVerify 是否需要重新验证手环密码
     */
    void startWatchSettingActivity(@NonNull Context context,@NonNull boolean needVerify);

    /**
     * 跳转至手表设置首页
     * true 需求重新验证手环密码，false 不需要重新验证手环密码
     *
     * @param context 上下文
     * @param needVerify 是否需要重新验证手环密码
     */
    void startWatchSettingForI11Activity(@NonNull Context context,@NonNull boolean needVerify);

}
