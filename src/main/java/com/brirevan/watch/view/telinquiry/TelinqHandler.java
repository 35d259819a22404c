/*
 * Handles an incoming message for a watch. It first sets a per-watch "new message" flag in shared
 * preferences and alerts the home page. It then fetches the newest few records from the server
 * and, on the main thread, takes only the one with the highest watchSN. If that record is new, its
 * Base64 SMS text is decoded to UTF-8, the watch's pending send prompts are reset, the record is
 * stored and a notification may be posted. dealRefreshDatasFromNet runs the same new-record test
 * and decoding over a whole pulled list, but shows nothing. The flag is read and written only
 * through hasNewMsg and saveHasNewMsg, which share one key format.
 */
package com.brirevan.watch.view.telinquiry;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.receiver.im.bean.ImNotification;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.telinq.TelinqService;
import com.brirevan.watch.service.telinq.impl.TelinqServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.AppUtil;
import com.brirevan.watch.view.telinquiry.event.CheckFareTrafficEventManger;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 收到新的dataId时处理方式
 */
public class TelinqHandler {
    /**
     * 批量取条数
     */
    private static final int GET_DATA_COUNT = 5;
    /**
     * 有新消息
     */
    public static final String HAS_NEW_MSG = "_telinq_has_new_msg";

    /**
     * @description 处理接收dataId逻辑。获取话费查询最新消息，若需要则添加到本地
     */
    public static void handle(Context context, ImMessageData imMessageData) {
        // Returns at once; the fetch and save finish later on the subscriber callbacks.
        getTelinqData(context, imMessageData);
    }

    /**
     * @description 从服务器获取最新的话费查询记录
     */
    private static void getTelinqData(final Context context, final ImMessageData imMessageData) {
        // A null message or watchId stops here with an error log, so nothing is flagged, posted or
        // fetched.
        if (imMessageData != null && imMessageData.getMessage() != null &&
                imMessageData.getMessage().getWatchId() != null) {
            final TelinqService telinqService = TelinqServiceImpl.getInstance(context);
            final ImMessage imMessage = imMessageData.getMessage();
            // 跟踪是否有新消息的标记按watchId存储
            String watchId = AccountUtil.getCurrentWatchId();
            // Sets the flag unless the inquiry screen is on top and either the current watch is
            // unknown or is the same watch. For example, screen on top with current watch "A" and
            // a message for "B" still sets B's flag.
            if (!AppUtil.isTopActivity(context, TelinqMessageActivity.class) || (watchId != null && !watchId.equals(imMessage.getWatchId()))) {
                saveHasNewMsg(context, imMessage.getWatchId(), true);
            }
            // The home page event is posted whenever the inquiry screen is not on top, whichever
            // watch the message is for.
            if (!AppUtil.isTopActivity(context, TelinqMessageActivity.class)) {
                CheckFareTrafficEventManger.postReceiveMsgToHomepage(true, imMessage.getWatchId());
            }
            // Asks for at most GET_DATA_COUNT records; observeOn moves the callbacks, including
            // the toast, onto the main thread.
            telinqService.selectTelinqDataAsync(imMessage.getWatchId(), GET_DATA_COUNT)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<List<TelinquiryEntity>>() {
                        @Override
                        public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                            // Keeps the base subscriber's error handling before the extra log and
                            // toast.
                            super.onHttpError(exception, code);
                            LogUtil.e("selectTelinqData error,code:" + code.code);
                            ToastUtil.toastNormal("error:" + code.toString(), 0);
                        }

                        @Override
                        public void onNext(List<TelinquiryEntity> telinquiryEntities) {
                            super.onNext(telinquiryEntities);
                            // A null or empty result only logs a warning; nothing is stored.
                            if (telinquiryEntities != null && telinquiryEntities.size() > 0) {
                                // After the ascending sort the last element has the largest
                                // watchSN. For example, serials 7, 9, 8 become 7, 8, 9 and only 9
                                // is passed on; the others are not stored on this path.
                                sort(telinquiryEntities);
                                TelinquiryEntity telinquiryEntity = telinquiryEntities.get(telinquiryEntities.size() - 1);
                                decodeAndSaveTelinqMsg(context, imMessage, telinquiryEntity, telinqService, imMessageData);
                            } else {
                                LogUtil.w("list is null.");
                            }
                        }
                    });
        } else {
            LogUtil.e("imMessageData is illegal:" + imMessageData);
        }
    }

    /**
     * @description 解码保存话费查询短信到本地
     */
    private static void decodeAndSaveTelinqMsg(Context context, ImMessage imMessage,
                                               TelinquiryEntity telinquiryEntity, TelinqService telinqService, ImMessageData imMessageData) {
        // 判断服务器的SN是否已经在本地，true表示接收新消息
        int maxWatchSN = telinqService.getMaxWatchSN(telinquiryEntity.getWatchId());
        // && binds tighter than ||, so a record is new when its serial is above the local maximum,
        // or when both equal 0. Local max 5 with server 6 is new, 5 with 5 is not, and 0 with 0 is
        // new.
        boolean isNewMsg = maxWatchSN < telinquiryEntity.getWatchSN()
                || maxWatchSN == telinquiryEntity.getWatchSN()
                && maxWatchSN == 0;
        if (isNewMsg) {
            if (telinquiryEntity.getSmsContent() != null) { // 保存解码后的信息，可以直接使用
                // Decoding happens before addTelinqData, so the stored entity holds plain text.
                // Null content is stored unchanged after a warning.
                byte[] data = Base64.decode(telinquiryEntity.getSmsContent(), Base64.DEFAULT);
                String smsStr = new String(data, Charset.forName("utf-8")); // 转化成String类型
                LogUtil.i("smsStr:" + smsStr);
                telinquiryEntity.setSmsContent(smsStr);
            } else {
                LogUtil.w("entity.getSmsContent() is null.");
            }
            // Prompts are reset only when a new record is actually stored.
            clearAllAdapterPromptItem(context, telinquiryEntity.getWatchId());
            telinqService.addTelinqData(telinquiryEntity);
            // 比较输入和当前手表为不同手表时，或者相同并且不在话费查询界面
            String wId = AccountUtil.getWatchId(context);
            // Notifies when the current watch differs from the record's watch, or matches it while
            // the inquiry screen is not on top. A null current watch id means no notification at
            // all.
            if (wId != null && !wId.equals(telinquiryEntity.getWatchId())) {
                showNotification(context, imMessage, telinquiryEntity, imMessageData);
            } else if (wId != null && wId.equals(telinquiryEntity.getWatchId())) {
                if (!AppUtil.isTopActivity(context, TelinqMessageActivity.class)) {
                    LogUtil.d("TelinqMessageActivity is not top activity.");
                    showNotification(context, imMessage, telinquiryEntity, imMessageData);
                } else {
                    LogUtil.d("TelinqMessageActivity is top activity.");
                }
            }
        } else {
            LogUtil.w("the telinq msg is not new msg.");
        }
    }


    /**
     * @description 将list数组按watchSN排序，插入数据库时，最新的后插入
     */
    private static void sort(List<TelinquiryEntity> list) {
        Collections.sort(list, new Comparator<TelinquiryEntity>() {
            @Override
            public int compare(TelinquiryEntity lhs, TelinquiryEntity rhs) {
                // Orders ascending by watchSN; equal serials compare as 0.
                return lhs.getWatchSN() > rhs.getWatchSN() ? 1 : (lhs.getWatchSN() < rhs.getWatchSN() ? -1 : 0);
            }
        });
    }

    /**
     * 在通知栏显示提醒
     */
    private static void showNotification(Context context, ImMessage imMessage,
                                         TelinquiryEntity entity, ImMessageData imMessageData) {
        // A message without a notification part, or without its Android part, shows nothing and
        // only logs a warning.
        ImNotification imNotification = imMessage.getNotification();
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
        String watchId = entity.getWatchId();
        // The watchId extra and this action go into the broadcast sent when the notification is
        // tapped. getNotificationId reuses the id already shown for this watch, so a later message
        // replaces that notification.
        Intent i = new Intent();
        i.putExtra("watchId", watchId);
        i.setAction("com.brirevan.watch.ACTION_NOTIFICATION_PHONE_BILL");
        TelinqNotificationUtil.showNotification(context, i, TelinqNotificationUtil
                .getNotificationId(watchId), title, alert, watchId, imMessageData);
    }

    /**
     * 清空view上的提示
     */
    private static void clearAllAdapterPromptItem(Context context, String watchId) {
        // Resets the three send times to 0 and drops the three prompt entries. All six keys are
        // prefixed with the watchId.
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        sharedTool.saveLong(watchId + "_send_traffic_time", 0);
        sharedTool.saveLong(watchId + "_send_fee_time", 0);
        sharedTool.saveLong(watchId + "_send_custom_time", 0);
        sharedTool.remove(watchId + "_send_traffic_prompt");
        sharedTool.remove(watchId + "_send_fee_prompt");
        sharedTool.remove(watchId + "_send_custom_prompt");
    }

    /**
     * 下拉刷新中网络刷新数据后，将新消息解码保存到本地
     */
    public static void dealRefreshDatasFromNet(Context context, String watchId, List<TelinquiryEntity> list) {
        // A null or empty list returns without touching the service.
        if (list == null || list.size() == 0) {
            return;
        }
        TelinqService telinqService = TelinqServiceImpl.getInstance(context);
        // Ascending order makes older records get stored first.
        sort(list);
        // 本地watchSN小于服务器，代表有新消息
        for (TelinquiryEntity telinquiryEntity : list) {
            // The last check time is reread for each record. Records created at or before that
            // time are skipped, including records with an equal time.
            long checkFareTime = SharedTool.getInstance(context).
                    getCheckFareLastTime(watchId);
            if (telinquiryEntity.getCreateTime() > checkFareTime) {
                // 判断服务器的SN是否已经在本地，true表示接收新消息
                int maxWatchSN = telinqService.getMaxWatchSN(telinquiryEntity.getWatchId());
                // Uses the same new-record rule as decodeAndSaveTelinqMsg. This path shows no
                // notification, clears no prompts and logs nothing.
                boolean isNewMsg = maxWatchSN < telinquiryEntity.getWatchSN()
                        || maxWatchSN == telinquiryEntity.getWatchSN() &&
                        maxWatchSN == 0;
                if (isNewMsg) {
                    if (telinquiryEntity.getSmsContent() != null) { // 保存解码后的信息，可以直接使用
                        byte[] data = Base64.decode(telinquiryEntity.getSmsContent(), Base64.DEFAULT);
                        String smsStr = new String(data, Charset.forName("utf-8")); // 转化成String类型
                        telinquiryEntity.setSmsContent(smsStr);
                    }
                    telinqService.addTelinqData(telinquiryEntity);
                }
            }
        }
    }

    /**
     * 判断是否有新流量消息
     *
     * @return true 表示有新消息，false 表示无新消息
     */
    public static boolean hasNewMsg(Context context, String watchId) {
        // For watch "w1" the key is "w1_telinq_has_new_msg"; a key that was never saved reads as
        // false.
        String primaryKey = watchId + HAS_NEW_MSG;
        return SharedTool.getInstance(context).getBoolean(primaryKey, false);
    }

    /**
     * 记录是否有新流量消息
     *
     * @param isNewMsg true 表示有新消息，false 表示无新消息
     */
    public static void saveHasNewMsg(Context context, String watchId, boolean isNewMsg) {
        // Must build the key exactly as hasNewMsg does, or the flag is written where it is never
        // read.
        String primaryKey = watchId + HAS_NEW_MSG;
        SharedTool.getInstance(context).saveBoolean(primaryKey, isNewMsg);
    }

}
