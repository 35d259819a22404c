/*
 * Static handlers for daily exercise push messages. Type 111 carries the latest exercise data,
 * which is stamped with the message's watch id and timestamp and handed to the service
 * asynchronously. Type 113 becomes a system notification whose tap broadcast goes to
 * NotificationReceiver. A target message is recorded and its goal is saved locally.
 */
package com.brirevan.dailyexercise.view.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.component.core.Router;
import com.brirevan.dailyexercise.bean.DailyExerciseData;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.receiver.NotificationReceiver;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

public class DailyExerciseHandle {

    /**
     * 处理每日运动实时数据
     */
    public static void handleLatestExerciseData(Context context, ImMessage message) {
        // Messages of any other type return without effect.
        if (111 != message.getType()) {
            return;
        }
        LogUtil.d("接收到每日运动最新数据更新推送");
        String content = message.getContent();
        // If the content does not parse, handling ends quietly after the log line.
        DailyExerciseData dailyExerciseData = JSONUtil.fromJSON(content, DailyExerciseData.class);
        LogUtil.d("DailyExerciseHandle", "---dailyExerciseData----->" + dailyExerciseData);
        if (null == dailyExerciseData) {
            return;
        }
        // The message's own watch id and timestamp overwrite whatever the content carried; the
        // timestamp serves as both the last sport log time and the creation time.
        dailyExerciseData.setWatchId(message.getWatchId());
        dailyExerciseData.setLastestSportLogTime(message.getTimestamp());
        dailyExerciseData.setCreateTime(message.getTimestamp());
        DailyExerciseService dailyExerciseService = DailyExerciseServiceImpl.getInstance(context);

        dailyExerciseService.dealThumbDataNotificationWithServerAsync(dailyExerciseData);

    }

    /**
     * 每日运动完成提醒通知
     */
    public static void showTargetCompleteNotification(Context context, ImMessageData messageData) {
        ImMessage message = messageData.getMessage();
        if (113 != message.getType()) {
            return;
        }
        ImNotification notification = message.getNotification();
        if (notification == null) {
            LogUtil.e("notify_dev", "通知为空");
            return;
        }
        ImAndroid imAndroid = notification.getAndroid();
        if (imAndroid == null) {
            LogUtil.d("notify_dev", "通知imAndroid为空");
            return;
        }
        // A notification is shown if it has a title or an alert; it is dropped only when both are
        // empty.
        if (TextUtils.isEmpty(imAndroid.getTitle()) && TextUtils.isEmpty(imAndroid.getAlert())) {
            LogUtil.d("notify_dev", "通知内容为空");
            return;
        }
        // The explicit component delivers the tap broadcast only to NotificationReceiver, with the
        // watch id as an extra naming the watch concerned.
        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE_TARGET_COMPLETE");
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        intent.putExtra("watchId", message.getWatchId());

        NotifyUtil.showBroadcastIntentNotification(300,
                message.getWatchId(), imAndroid.getTitle(), imAndroid.getAlert(), intent);
    }

    /**
     * 更新每日运动目标
     */
    public static void handleTargetMessage(Context context, ImMessage message, ImMessageData data) {
        // The message is recorded first, using Router's application context rather than the one
        // passed in; its content is then parsed as a goal whatever its type.
        MsgRecordApi.dealWithMessageRecord(Router.getApplicationContext(), data);
        DailyExerciseTarget dailyExerciseTarget = JSONUtil.fromJSON(message.getContent(), DailyExerciseTarget.class);
        // 保存服务端推送下来的每日运动目标到本地
        DailyExerciseService dailyExerciseService = DailyExerciseServiceImpl.getInstance(context);
        dailyExerciseService.createOrUpdateLocalGoal(dailyExerciseTarget);

    }

    /**
     * 检查是否为当前手表
     */
    private static boolean isCurrentWatch(Context context, String contactWatchId) {
        // A null or empty id never matches; otherwise the id is compared with the current watch id
        // from account info.
        if (TextUtils.isEmpty(contactWatchId)) {
            return false;
        }
        return contactWatchId.equals(AccountInfoApi.getCurrentWatchId(context.getApplicationContext()));
    }
}
