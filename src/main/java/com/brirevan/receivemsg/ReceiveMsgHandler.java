/*
 * Handles a pushed watch message. It marks a per-watch new-message flag in shared preferences and
 * tells the homepage when the message screen is not on top. It then fetches the watch's 10 latest
 * messages and, if any arrive, decides whether to post a notification. The notification text comes
 * from the push payload, and its intent targets the watch of the first fetched message. A failed
 * fetch is posted as a message-update failure event.
 */
package com.brirevan.receivemsg;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.api.watch.CommonApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.receivemsg.bean.WatchMsgContent;
import com.brirevan.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.receivemsg.service.ReceiveMsgServiceImpl;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 接收消息处理
 */
public class ReceiveMsgHandler {

    /**
     * Appended to a watch id to form the preferences key of that watch's new-message flag, so
     * watch "w1" uses "w1_receive_msg_has_new_msg".
     */
    public static final String newMsgKeySuffix = "_receive_msg_has_new_msg";

    public static void handleReceiveMsg(Context context, ImMessage pushBean) {
        processReceiveMsg(context, pushBean);
    }

    private static void processReceiveMsg(final Context context, final ImMessage imMessage) {
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        // The flag is set unless the message screen is on top and the push is for the current
        // watch; having no current watch also sets it. Nothing here clears the flag.
        if (watchId == null || !AppUtil.isTopActivity(context, ReceiveMsgActivity.class) || !watchId.equals(imMessage.getWatchId())) {
            saveHasNewMsg(context, imMessage.getWatchId(), true);
        }
        // The homepage is told about the message whenever the message screen is not on top.
        if (!AppUtil.isTopActivity(context, ReceiveMsgActivity.class)) {
            ReceiveWatchMsgEventManger.postReceiveMsgToHomepage(true, imMessage.getWatchId());
        }

        // The latest 10 messages of the pushed watch decide the notification; an empty or null
        // result shows none.
        ReceiveMsgServiceImpl.obtainService(context)
                .getLatestCountMessageAsync(imMessage.getWatchId(), 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> watchMsgContents) {
                        super.onNext(watchMsgContents);
                        if (!StringUtils.isEmptyOrNull(watchMsgContents)) {
                            showNotificationIfNeeded(context, imMessage, watchMsgContents);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", codeWapper);
                    }
                });
    }

    private static void showNotificationIfNeeded(Context context,
                                                 ImMessage imMessage, List<WatchMsgContent> watchMsgContents) {
        // If there is no current watch, no notification is shown, because neither branch below can
        // be taken.
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        boolean isCurrentWatch = false;//服务器推过来的消息是不是当前手表的消息

        for (WatchMsgContent content : watchMsgContents) {
            if (watchId != null && watchId.equals(content.getWatchId())) {
                isCurrentWatch = true;
                break;
            }
        }
        // A notification is shown when the fetched messages belong to another watch, or to the
        // current watch while its message screen is not on top.
        if (watchId != null && !isCurrentWatch ) {
            buildAndShowNotification(context, imMessage, watchMsgContents);
        } else if (isCurrentWatch && !AppUtil.isTopActivity(context, ReceiveMsgActivity.class)) {
            buildAndShowNotification(context, imMessage, watchMsgContents);
        }
    }

    private static void buildAndShowNotification(final Context context,final ImMessage imMessage,
                                                 final List<WatchMsgContent> watchMsgContents) {
        ImNotification imNotification = imMessage.getNotification();
        // Without a notification part and its Android part in the push, nothing is shown.
        if(imNotification == null) {
            LogUtil.w("imNotification is null.");
            return;
        }
        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            LogUtil.w("imAndroid is null.");
            return;
        }

        String body = imAndroid.getAlert();
        String title = imAndroid.getTitle();
        // The target is the first fetched message's watch, not the push's watch id. onNext calls
        // through only after its isEmptyOrNull check.
        String watchId = watchMsgContents.get(0).getWatchId();
        Intent intent = CommonApi.getInitComponentIntent(context);
        intent.putExtra("watchId", watchId);
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_RECEIVE_MSG");
        // Using the watch id as the tag keeps one notification id per watch, so a new push for the
        // same watch reuses that id.
        ReceiveMsgNotification.showNotification(context, intent, ReceiveMsgNotification.getNotificationId(watchId),
                context.getString(R.string.receive_watch_message),title,body,watchId);
    }

    /**
     * A watch with no saved flag reads as false.
     */
    public static boolean hasNewMsg(Context context, String watchId) {
        String key = watchId + newMsgKeySuffix;
        return ShareToolManger.getDefaultInstance(context).getBoolean(key, false);
    }

    public static void saveHasNewMsg(Context context, String watchId, boolean value) {
        String key = watchId + newMsgKeySuffix;
        ShareToolManger.getDefaultInstance(context).saveBoolean(key, value);
    }

    /**
     * 请求接收消息开关状态
     * @param context 上下文
     * @param watchId 手表ID
     * @param mobileId 手机ID
     */
    public static void syncReceiveMsg(final Context context,String watchId,String mobileId) {
        // Both overrides only defer to HttpSubscriber, so the fetched switch state gets the
        // default subscriber handling alone.
        ReceiveMsgServiceImpl.obtainService(context)
                .getReceiveMsgStateAsync(watchId,mobileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbReceiveMsgSwitch>() {
                    @Override
                    public void onNext(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
                        super.onNext(dbReceiveMsgSwitch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }
}
