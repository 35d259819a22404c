package com.brirevan.component.api.flowhelp;

import android.content.Context;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.push.bean.ImMessage;

/**
 * 手表流量助手
 *
 */
public interface IFlowHelpService {

    /**
     * 跳转到流量助手页面
     * @param context
     * @param moduleSwitch
     */
    void startFlowHelpActivity(Context context ,ModuleSwitch moduleSwitch);

    /**
     * 处理消息
     * @param context
     */
    void dealFlowMessage(Context context);

    /**
     * 手表流量耗尽自动请求资费相关接口
     * @param context
     * @param imMessage
     */
    void dealWatchFlowOver(Context context, ImMessage imMessage);

    /**
     * 流量超出的开关变化
     * @param context
     * @param imMessage
     */
     void handlerFlowOutSwitchChange(Context context, ImMessage imMessage);

    /**
     * 处理流量助手事件
     * @param mContext
     */
    void handlerFlowHelpEvent(Context mContext,ImMessage imMessage,boolean isNeedRemove);
}
