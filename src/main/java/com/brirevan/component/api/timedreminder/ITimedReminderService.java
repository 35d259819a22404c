package com.brirevan.component.api.timedreminder;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;

/**
 * Contract behind TimedReminderApi, resolved through Router.
 */
public interface ITimedReminderService {

    /**
     * The Activity may be opened with a non-Activity context, so the implementation has to handle
     * that case.
     */
    void startTimedReminderActivity(Context context);
    /**
     * @param context 上下文
     * @return 获取MainActivityIntent
     */
    Intent getTimedMainActivityIntent(Context context);

    /**
     * @param context 上下文
     * @return 用于设置小红点提示。首页弹窗显示完即可置为false，否则显示小红点
     */
   boolean isShowNewTip(Context context);
    /**
     * @param context 上下文
     * @param isShow 用于设置小红点提示。首页弹窗显示完即可置为false，否则显示小红点
     */
    void setShowNewTip(Context context,boolean isShow);
    /**
     * @param context 上下文
     * @param watchId 手表ID
     * 获取生活计划开关
     */
    void getLifePlanSwitchFromServer(Context context, String watchId);
    /**
     * @param context 上下文
     * @param imMessage 推送消息
     */
    void handlePushMessage(Context context, ImMessage imMessage);


}
