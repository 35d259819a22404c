/*
 * Gives other components access to the timed-reminder feature: it launches the main screen, reads
 * and sets the "new" tip flag, triggers a server fetch of the reminder state and turns push
 * messages into events. Launching through startTimedReminderActivity also logs an entry event, and
 * push content is parsed as JSON into a TimedReminder before it is posted.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.timedreminder.ITimedReminderService;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.behavior.TRBigDataUtil;
import com.brirevan.timedreminder.event.TimedReminderEventManage;
import com.brirevan.timedreminder.service.impl.TimedReminderServiceImpl;
import com.brirevan.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.util.JSONUtil;

/**
 * 定时提醒_对外接口实现类
 *
 */
public class TimedReminderOuterServiceImpl implements ITimedReminderService {

    /**
     * 启动定时提醒页面
     *
     */
    @Override
    public void startTimedReminderActivity(Context context) {
        // The entry event is logged only for opens through this method, not when a caller starts
        // the intent from getTimedMainActivityIntent.
        TRBigDataUtil.logEnterEvent();
        Intent intent = new Intent(context, TimedReminderMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Intent getTimedMainActivityIntent(Context context) {
        // Bare intent without FLAG_ACTIVITY_NEW_TASK, unlike startTimedReminderActivity.
        return new Intent(context, TimedReminderMainActivity.class);
    }

    /**
     * 是否显示"新"标志
     *
     */
    @Override
    public boolean isShowNewTip(Context context) {
        return TimedReminderUtil.isShowNewTip(context);
    }

    /**
     * 设置是否显示"新"标志
     *
     */
    @Override
    public void setShowNewTip(Context context, boolean showNewTip) {
        TimedReminderUtil.setShowNewTip(context, showNewTip);
    }

    /**
     * 从服务器获取开关状态
     *
     */
    @Override
    public void getLifePlanSwitchFromServer(Context context, String watchId) {
        // Returns nothing, so the caller gets no result or completion signal from this call.
        TimedReminderServiceImpl.obtain(context).getTrFromNetAsync(watchId);
    }

    @Override
    public void handlePushMessage(Context context, ImMessage imMessage) {
        String message = imMessage.getContent();
        // The push content string is parsed as JSON into a TimedReminder.
        TimedReminder imTimedReminder = JSONUtil.fromJSON(message, TimedReminder.class);
        LogUtil.d("timedReminder:" + imTimedReminder);
        // The event carries the watch id from the push itself, not the currently selected watch.
        TimedReminderEventManage.postEvent(imMessage.getWatchId(), imTimedReminder
                , 1, null);
    }
}
