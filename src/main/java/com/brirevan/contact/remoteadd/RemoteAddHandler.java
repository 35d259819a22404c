/*
 * Handles push messages about remote friend requests: an incoming application, an acceptance and a
 * refusal. Each handler parses the message content as JSON into its push type. When parsing
 * succeeds, it publishes a RemoteAddData with a type code (0 apply, 3 agree, 4 refuse) on
 * EventObserver tag 8. An incoming application first sets the contact red point and alerts the
 * user. That alert is a dialog when this app's task is in front and a notification otherwise, or a
 * message-record entry instead when the module switch display flag is 1. It also refreshes the
 * friend's cached head image.
 */
package com.brirevan.contact.remoteadd;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.DealContact;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.watch.view.remoteadd.bean.AgreePush;
import com.brirevan.contact.remoteadd.bean.HeadHelper;
import com.brirevan.watch.view.remoteadd.bean.RefusePush;
import com.brirevan.contact.remoteadd.util.ApplyUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.List;

public class RemoteAddHandler {
    public static void receiveApply(Context context, ImMessageData messageData) {
        ImMessage baseImMessage = messageData.getMessage();
        LogUtil.d("remote:" + baseImMessage.getContent());
        // Empty content returns before the red point, any alert or any event.
        if (TextUtils.isEmpty(baseImMessage.getContent())) {
            return;
        }

        DealContact.dealContactRedPoint();
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                42, context);
        List<ActivityManager.RunningTaskInfo> runningTasks = null;
        if (activityManager != null) {
            // Only the single top task is requested; its package is compared with this app's ID to
            // choose between dialog and notification.
            runningTasks = activityManager.getRunningTasks(1);
        }
        String watchApplicationId = AppFunSupportUtil.getApplicationId();
        if (runningTasks != null && runningTasks.size() > 0
                && runningTasks.get(0).topActivity.getPackageName().equals(watchApplicationId)) {
            // A missing switch record is treated like a display value other than 1, so the alert
            // is still shown.
            if (moduleSwitch == null || moduleSwitch.getDisplay() != 1) {
                ApplyUtil.alertDialog(context, baseImMessage.getContent());
            } else {
                // 不再显示弹框则在记录中心显示记录
                MsgRecordApi.dealWithMessageRecord(context, messageData);
            }

        } else {
            if (moduleSwitch == null || moduleSwitch.getDisplay() != 1) {
                showApplyNotification(context, baseImMessage.getContent(), messageData);
            } else {
                // 不再显示弹框则在记录中心显示记录
                MsgRecordApi.dealWithMessageRecord(context, messageData);
            }


        }
        RemoteAddData remoteAddData = new RemoteAddData();
        //0为好友申请
        remoteAddData.setType(0);
        // Parsing happens after the alert, so malformed JSON still shows the dialog or
        // notification but publishes no event and leaves head files alone.
        FriendApplyPush friendApplyPush = JSONUtil.fromJSON(baseImMessage.getContent(), FriendApplyPush.class);
        if (friendApplyPush == null) {
            return;
        }
        remoteAddData.setData(friendApplyPush);
        // The old head file and its cache entry are removed before any download, so a push with an
        // empty icon leaves the friend with no local head image.
        deleteFriendHeadFile(friendApplyPush.getFriendId());
        if (!TextUtils.isEmpty(friendApplyPush.getIcon())) {
            HeadHelper.downRemoteFriendHead(context, friendApplyPush.getFriendId(), friendApplyPush.getBindNumber());
        }
        //8为remoteAdd模块的EventTag
        EventObserver.activateEvent(remoteAddData, 8);

    }

    /**
     * 弹出申请提示
     */
    private static void showApplyNotification(Context context, String friendApplyPush, ImMessageData messageData) {
        // Builds an explicit broadcast to NotificationReceiver carrying the raw JSON as the
        // friendApplyPush extra. It posts this as a notification titled with the app name and
        // keyed by the message's dialog ID and sync key.
        Intent friendApplyIntent = new Intent("com.brirevan.watch.ACTION_NOTIFICATION_REMOTE_ADD");
        ComponentName componentName = new ComponentName(context,
                "com.brirevan.watch.receiver.NotificationReceiver");
        friendApplyIntent.setComponent(componentName);
        friendApplyIntent.putExtra("friendApplyPush", friendApplyPush);
        NotifyUtil.buildBaseBroadcastIntentNotification(500,
                messageData.getMessage().getWatchId(), context.getString(AppFunSupportUtil.getAppNameId()), context.getString(R.string.remote_add_friend_apply), friendApplyIntent).
                setFilterKey(messageData.getDialogId(), messageData.getSyncKey()).show();

    }

    /**
     * 申请被同意
     */
    public static void agreeApply(Context context, ImMessage message) {
        LogUtil.d("remote:" + message.getContent());
        // Content that fails to parse publishes no event; only the log line records it.
        AgreePush agreePush = JSONUtil.fromJSON(message.getContent(), AgreePush.class);
        if (agreePush != null) {
            RemoteAddData remoteAddData = new RemoteAddData();
            //3为好友同意
            remoteAddData.setType(3);
            remoteAddData.setData(agreePush);
            //8为remoteAdd模块的EventTag
            EventObserver.activateEvent(remoteAddData, 8);
        }
    }

    /**
     * 申请被拒绝
     */
    public static void refuseApply(Context context, ImMessage message) {
        LogUtil.d("remote:" + message.getContent());
        RefusePush refusePush = JSONUtil.fromJSON(message.getContent(), RefusePush.class);
        if (refusePush != null) {
            RemoteAddData remoteAddData = new RemoteAddData();
            //4为好友拒绝
            remoteAddData.setType(4);
            remoteAddData.setData(refusePush);
            EventObserver.activateEvent(remoteAddData, 8);
        }
    }

    /**
     * 根据friendID删除本地头像的缓存
     */
    private static void deleteFriendHeadFile(String friendId) {
        // A null ID returns at once; otherwise the path is the head image directory plus friendId
        // plus the saved JPG extension.
        if (friendId == null) {
            return;
        }
        // The Fresco entry for the same path is evicted too, so the old image is not served from
        // memory after the file goes.
        FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImageDir() + friendId + FileConstants.IFileName.SAVED_JPG_EXTENSION);
        /**
         * 执行删除文件
         */
        String remoteFilePath = PhoneFolderManager.getHeadImageDir() + friendId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        LogUtil.d("remoteFilePath::" + remoteFilePath);
        File remoteFile = new File(remoteFilePath);
        /**
         * 头像文件存在则删除
         */
        if (remoteFile.exists()) {
            remoteFile.delete();
        } else {
            LogUtil.w("remote friend head image is not exist");
        }
    }

}
