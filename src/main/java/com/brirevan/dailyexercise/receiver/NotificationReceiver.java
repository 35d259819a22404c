/*
 * Handles taps on daily-exercise notifications by opening DailyExerciseActivity for the watch
 * named in the broadcast's "watchId" extra. onReceive drops null intents, intents with no action,
 * and any tap made during a video call, then dispatches on the action string to one of two
 * handlers. The handlers pass the watch in different ways: the plain exercise notification first
 * switches the app's current watch, while the target-complete one hands the id to the activity as
 * "extra_watch_id" and leaves the current watch alone.
 */
package com.brirevan.dailyexercise.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.dailyexercise.view.activity.DailyExerciseActivity;
import com.brirevan.log.LogUtil;

/**
 * description：通知栏点击事件接收
 */
public class NotificationReceiver extends BroadcastReceiver{

    private static final String TAG = "NotificationReceiver";
    public static final String ACTION_DAILY_EXERCISE = "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE";
    public static final String ACTION_DAILY_EXERCISE_TARGET_COMPLETE = "com.brirevan.watch.ACTION_NOTIFICATION_DAILY_EXERCISE_TARGET_COMPLETE";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // This check runs before dispatch, so during a call a tap is logged and consumed for both
        // actions without opening anything.
        if (VideoCallApi.inVideoCall()){
            LogUtil.w(TAG," 点击通知栏，但是目前处于视频通话中，不做处理");
            return;
        }

        LogUtil.d(TAG, "intent.getAction():" + intent.getAction());

        switch (action){
            case ACTION_DAILY_EXERCISE:
                handleDailyExerciseNotification(context,intent);
                break;
            case ACTION_DAILY_EXERCISE_TARGET_COMPLETE:
                handleDailyExerciseTargetComplete(context,intent);
                break;
            default:
                // An unrecognised action throws instead of being ignored, so any new action sent
                // to this receiver needs its own case here.
                throw new IllegalArgumentException("unknown action: " + action);
        }
    }

    private void handleDailyExerciseTargetComplete(Context context, Intent intent) {
        String watchId = intent.getStringExtra("watchId");

        Intent intentDailyExercise  = new Intent(context, DailyExerciseActivity.class);
        intentDailyExercise.putExtra("extra_watch_id", watchId);
        // NEW_TASK is required because a receiver's Context is not an Activity, and Android
        // rejects startActivity from such a context without this flag.
        intentDailyExercise.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentDailyExercise);
    }

    private void handleDailyExerciseNotification(Context context, Intent intent) {
        //设置当前手表
        String watchId = intent.getStringExtra("watchId");
        // The launch below passes no watch extra, so the current watch set here is the only watch
        // information this path provides.
        AccountInfoApi.setCurrentWatch(context, watchId);

        //启动运动详情页面
        Intent intentDailyExercise  = new Intent();
        intentDailyExercise.setClass(context, DailyExerciseActivity.class);
        intentDailyExercise.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentDailyExercise);
    }

}
