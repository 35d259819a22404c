/*
 * Turns a pushed location message into a system notification. handleLocationMessage walks the
 * message, its notification and its Android payload, and returns without effect if any of them is
 * null. It reads the integer "type" from the JSON content and passes everything to
 * showLocationNotification. That method reads pushId and androidVcName from the same content and
 * builds an explicit broadcast Intent carrying them with the watch id, title and mobile id. It
 * then shows a notification that fires this Intent and calls MsgRecordApi.checkNewMsgOrDownload.
 */
package com.brirevan.location.view.controller;

import android.annotation.SuppressLint;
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
import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位消息处理
 */
class LocationNotificationController {

    static void handleLocationMessage(Context context, ImMessageData imMsgData) {
        if (imMsgData == null) return;
        ImMessage imMessage = imMsgData.getMessage();
        if (imMessage == null) return;
        ImNotification imNotification = imMessage.getNotification();
        if (imNotification == null) return;
        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) return;
        // Stays -1 when the content is empty or its "type" is missing or not an integer. The parse
        // error is only logged, and the notification is still shown.
        int type = -1;
        try {
            if(!TextUtils.isEmpty(imMessage.getContent())) {
                type = new JSONObject(imMessage.getContent()).getInt("type");
            }
        } catch (JSONException e) {
            LogUtil.e("type" + e);
        }
        showLocationNotification(context, type , imAndroid, imMsgData);
    }

    @SuppressLint("WrongConstant")
    private static void showLocationNotification(Context context, int type,
            ImAndroid imAndroid, ImMessageData imMessageData) {

        // Not null-checked here, because the only caller has already returned on a null message.
        ImMessage imMessage = imMessageData.getMessage();

        // Both stay null when the content is null or not JSON. getString throws on a missing key,
        // so a missing pushId also leaves androidVcName null, while a missing androidVcName keeps
        // the pushId already read.
        String pushId = null;
        String androidVcName = null;
        try {
            if (imMessage.getContent() != null) {
                JSONObject jsonObject = new JSONObject(imMessage.getContent());
                pushId = jsonObject.getString("pushId");
                androidVcName = jsonObject.getString("androidVcName");
            }
        } catch (JSONException e) {
            LogUtil.e("没有找到pushId" + e.toString());
        }

        Intent intent = new Intent();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_MSG_LOCATION");
        intent.setComponent(new ComponentName(context.getApplicationContext(),
                "com.brirevan.watch.receiver.NotificationReceiver"));
        intent.putExtra("strType", imMessage.getType());
        intent.putExtra("type",type);
        intent.putExtra("watchId", imMessage.getWatchId());
        intent.putExtra("title", imAndroid.getTitle());
        intent.putExtra("mobileId", AccountInfoApi.getMobileId(context));
        intent.putExtra("pushId", pushId);
        intent.putExtra("androidVcName", androidVcName);
        NotifyUtil.buildBaseBroadcastIntentNotification(1000, imMessage.getWatchId(),
                imAndroid.getTitle(), imAndroid.getAlert(), intent)
                .setFilterKey(imMessageData.getDialogId(), imMessageData.getSyncKey())
                .show();
        MsgRecordApi.checkNewMsgOrDownload(context);
    }
}
