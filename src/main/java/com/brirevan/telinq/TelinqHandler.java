/*
 * Handles phone-bill messages for watches. processMessage marks unread state and the more-page red
 * point, parses the JSON content into an entity, and hands it to saveTelinquiry. saveTelinquiry
 * stores the entity only when its watchSN is newer than the stored maximum, decodes its Base64 SMS
 * text, and shows a notification unless the bill screen is on top for the current watch.
 * saveTelinquiries applies the same SN rule to a pulled list after sorting it ascending, adds a
 * createTime filter, and shows nothing. Unread flags are kept in shared preferences under watchId
 * + "telinq_has_new_msg".
 */
package com.brirevan.telinq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.AppUtil;
import com.brirevan.component.api.morepage.ItemRedPointBean;
import com.brirevan.component.api.morepage.ItemRedPointManager;
import com.brirevan.log.LogUtil;
import com.brirevan.telinq.bean.TelinquiryEntity;
import com.brirevan.telinq.service.TelinqService;
import com.brirevan.telinq.service.TelinqServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 电信账单业务处理类
 *
 */
public class TelinqHandler {

    /**
     * 接收电信账单处理类
     * @param context
     * @param imMessageData
     */
    public static void handleMessage(Context context,
             ImMessageData imMessageData) {
        processMessage(context, imMessageData);
    }

    private static void processMessage(Context context,
                 ImMessageData imMessageData) {
        // Messages without data, message body or watch id are only logged and dropped.
        if (imMessageData != null && imMessageData.getMessage() != null && imMessageData.getMessage().getWatchId() != null) {
            TelinqService telinqService = TelinqServiceImpl.getService(context);
            ImMessage imMessage = imMessageData.getMessage();

            // When no current watch is known, only the top-activity test decides whether the
            // unread flag is set.
            String currentWatchId = AccountInfoApi.getCurrentWatchId(context); // 当前手表id
            String itunWatchId = imMessage.getWatchId();     // 账单的手表id

            // 不在账单界面，或者消息不是当前手表的
            if (!AppUtil.isTopActivity(context, TelinqMessageActivity.class) || (currentWatchId != null && !currentWatchId.equals(itunWatchId))) {
                // 标记该手表有新消息
                setHasNewMsg(context, imMessage.getWatchId(), true);
            }

            // 不在账单界面
            if (!AppUtil.isTopActivity(context, TelinqMessageActivity.class)) {
                // 这里的业务是，更多界面收到消息，需要通知它下面的副标题代表有新消息，在更多界面一收到就通知，与是否点击哪个手表无关
                ItemRedPointBean item = new ItemRedPointBean();
                // 只要不是该界面，只通知相应的watchId有消息
                item.setPackageName("com.brirevan.check.fare");
                // The red point is scoped to the bill's watch, whichever watch is currently
                // selected.
                item.setWatchId(imMessage.getWatchId());
                item.setHasRedPoint(true);
                ItemRedPointManager.notifyItemRedPoint(item);
            }


            try {
                // Any exception from parsing, decoding or saving is caught below and only logged;
                // the unread flag and red point set above stay in place.
                TelinquiryEntity entity = JSONUtil.fromJSON(imMessage.getContent(), TelinquiryEntity.class);
                LogUtil.i("entity:" + entity);
                if (entity != null) {
                    // 保存到本地并通知
                    saveTelinquiry(context, imMessage, entity, telinqService, imMessageData);
                }


            } catch (Exception e) {
                LogUtil.e("Exception:" + e);
            }
        } else {
            LogUtil.e("imMessageData is illegal:" + imMessageData);
        }
    }

    private static void saveTelinquiry(Context context, ImMessage imMessage, TelinquiryEntity entity, TelinqService telinqService, ImMessageData imMessageData) {
        // Example of the rule below: stored max 5 and new 6 is saved, new 5 or 4 is rejected, and
        // stored 0 with new 0 is accepted, so a watch whose messages all carry SN 0 gets each one
        // saved.
        int maxWatchSN = telinqService.getMaxWatchSN(entity.getWatchId());
        int newWatchSN = entity.getWatchSN();
        // 新消息的watchSN大于本地的，或者两者相等且都为0
        if (maxWatchSN < newWatchSN || (maxWatchSN == newWatchSN && maxWatchSN == 0)) {
            if (entity.getSmsContent() != null) {
                // The decoded UTF-8 text replaces the Base64 field before storing; malformed
                // Base64 throws, and processMessage's catch handles it.
                byte[] contentByte = Base64.decode(entity.getSmsContent(), Base64.DEFAULT);
                String smsStr = new String(contentByte, Charset.forName("utf-8"));
                LogUtil.i("smsStr:" + smsStr);
                entity.setSmsContent(smsStr);
            } else {
                LogUtil.w("entity.getSmsContent() is null.");
            }
            // Reminder times and prompts for this watch are reset before the new bill is stored.
            clearRemindState(context, entity.getWatchId());
            // 保存到本地
            telinqService.addTelinqData(entity);

            // 消息类型分组处理
            String currentWatchId = AccountInfoApi.getCurrentWatchId(context); // 当前手表id
            String itunWatchId = entity.getWatchId();     // 账单的手表id
            // If no current watch is known, neither branch runs and no notification is shown.
            if (currentWatchId != null && !currentWatchId.equals(itunWatchId) ) { //如果不是当前手表
                //发送通知栏通知
                showNotification(context, imMessage, entity, imMessageData);
            } else if (currentWatchId != null && currentWatchId.equals(itunWatchId) ) { //如果是当前手表
                if (!AppUtil.isTopActivity(context, TelinqMessageActivity.class)) {//消息盒子不在最前端
                    LogUtil.d("TelinqMessageActivity is not top activity.");
                    //发送通知栏通知
                    showNotification(context, imMessage, entity, imMessageData);
                } else {
                    LogUtil.d("TelinqMessageActivity is top activity.");
                }
            }

        } else {
            LogUtil.w("the telinq msg is not new msg.");
        }
    }

    /**
     * The loop in saveTelinquiries compares each entity with the stored maximum SN, so sorting
     * ascending makes lower SNs get checked before higher ones are added.
     */
    private static void sort(List<TelinquiryEntity> list){
        // Raw Comparator: every element must be a TelinquiryEntity or the casts throw.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareWatchSN((TelinquiryEntity)o1, (TelinquiryEntity)o2);
            }

            public int compareWatchSN(TelinquiryEntity pre, TelinquiryEntity next){
                // Ascending by watchSN; equal SNs return 0.
                return pre.getWatchSN() > next.getWatchSN() ? 1 : (pre.getWatchSN() < next.getWatchSN() ? -1 : 0);
            }
        });
    }

    private static void showNotification(Context context, ImMessage imMessage, TelinquiryEntity entity, ImMessageData imMessageData) {
        // 通知
        ImNotification imNotification = imMessage.getNotification();
        // Missing notification or Android parts only skip the notification; the entity has already
        // been saved.
        if (imNotification == null) {
            LogUtil.w("imNotification is null.");
            return;
        }
        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            LogUtil.w("imAndroid is null.");
            return;
        }
        String alert = imAndroid.getAlert();
        String title = imAndroid.getTitle();
        // Intent
        String watchId = entity.getWatchId();
        Intent intent = new Intent();
        intent.putExtra("watchId", watchId);
        // The notification carries this explicit broadcast to the receiver named by class, with
        // the watch id as an extra.
        intent.setComponent(new ComponentName(context, "com.brirevan.watch.receiver.NotificationReceiver"));
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_PHONE_BILL");
        // 通知ID
        int notificationId = TelinqNotificationUtil.getNotificationId(watchId);

        TelinqNotificationUtil.showNotification(context, intent, notificationId,
                title, alert, watchId, imMessageData);
    }

    /**
     * 当收到信息后，需要把上一次的本流量信息清除，通知之前转到消息盒子，
     * 可以取消之前重置状态，使得通知继续通知出来
     *
     * @param context  上下文
     * @param watchId  手表唯一ID
     */
    private static void clearRemindState(Context context, String watchId) {
        // Time keys are set to 0 and prompt keys removed, all per watch id.
        SharedTool inst = ShareToolManger.getDefaultInstance(context.getApplicationContext());
        inst.saveLong(watchId + "_send_traffic_time", 0);
        inst.saveLong(watchId + "_send_fee_time", 0);
        inst.saveLong(watchId + "_send_custom_time", 0);

        inst.remove(watchId + "_send_traffic_prompt");
        inst.remove(watchId + "_send_fee_prompt");
        inst.remove(watchId + "_send_custom_prompt");
    }


    /**
     * 保存用户主动拉取的电信账单消息
     * @param context
     * @param wathcIusunid
     * @param list
     */
    public static void saveTelinquiries(Context context, String wathcIusunid, List<TelinquiryEntity> list) {
        // Null or empty lists store nothing.
        if (list == null || list.size() == 0) {
            return;
        }
        // 服务
        TelinqService telinqService = TelinqServiceImpl.getService(context);
        sort(list);
        // 保存到数据库


        for(TelinquiryEntity entity : list) {
            // The last time is read per entity and keyed by the parameter, while the SN check uses
            // each entity's own watch id; only entities created strictly after that time pass.
            long lastUpateTime = TelinqServiceImpl.getLastTime(context, wathcIusunid);
            if (entity.getCreateTime() > lastUpateTime) {
                int lastWatchSN = telinqService.getMaxWatchSN(entity.getWatchId());
                int newWatchSN = entity.getWatchSN();
                // Same SN rule as saveTelinquiry, but no reminder reset, unread flag or
                // notification follows.
                if (lastWatchSN < newWatchSN || (lastWatchSN == newWatchSN && lastWatchSN == 0)) {
                    if (entity.getSmsContent() != null) {
                        byte[] contentByte = Base64.decode(entity.getSmsContent(), Base64.DEFAULT);
                        String smsStr = new String(contentByte, Charset.forName("utf-8"));
                        entity.setSmsContent(smsStr);
                    }
                    telinqService.addTelinqData(entity);
                }
            }
        }
    }

    /**
     * 查询当前watchId是否有新消息
     * @param context
     * @param watchId
     * @return
     */
    public static boolean hasNewMsg(Context context, String watchId) {
        // The key is the watch id with the suffix appended directly, so hasNewMsg and setHasNewMsg
        // must build it the same way.
        String key = watchId + "telinq_has_new_msg";
        SharedTool inst = ShareToolManger.getDefaultInstance(context);
        return inst.getBoolean(key, false);
    }

    /**
     * 设置当前watchId是否有新消息，是否有红点
     * @param context
     * @param watchId
     * @param hasNew
     */
    public static void setHasNewMsg(Context context, String watchId, boolean hasNew) {
        String key = watchId + "telinq_has_new_msg";
        SharedTool inst = ShareToolManger.getDefaultInstance(context);
        // Read by hasNewMsg with false as the default for watches never flagged.
        inst.saveBoolean(key, hasNew);
    }

}
