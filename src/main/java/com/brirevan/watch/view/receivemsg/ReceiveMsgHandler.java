/*
 * Handles a pushed watch message and the per-watch new-message flag. handle sets the flag and
 * posts a homepage event depending on whether the message screen is on top and which watch the
 * push is for, then fetches the ten latest messages for that watch. A non-empty result is checked
 * against the selected watch to decide on a system notification built from the push's Android
 * alert and title. The flag lives in shared preferences under the watch id plus HAS_NEW_MSG, and
 * syncReceiveMsg only triggers the server's switch-state request.
 */
package com.brirevan.watch.view.receivemsg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImNotification;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.AppUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.watch.view.refusestra.helper.RefuseStraNotification;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ReceiveMsgHandler {

    public static final String HAS_NEW_MSG = "_receive_msg_has_new_msg";

    public static void handle(Context context, ImMessage imMessage) {
        getWatchMsgData(context, imMessage);
    }

    /**
     * 获取留言数据
     */
    private static void getWatchMsgData(final Context context, final ImMessage imMessage) {
        String watchId = AccountUtil.getCurrentWatchId();
        /****
         * 1、tencent推送 -当前额是收留言界面则不需要推送提醒
         * 2、收到tencent推送，则设置红点提示
         * 3、收留言界面不存在则设置红点提醒
         */
        if (!AppUtil.isTopActivity(context, ReceiveMsgActivity.class)
                || !TextUtils.equals(watchId, imMessage.getWatchId())) {
            saveHasNewMsg(context, imMessage.getWatchId(), true);
        }

        // Only when the message screen is not on top; a different watch on the open screen gets
        // the flag but no homepage event.
        if (!AppUtil.isTopActivity(context, ReceiveMsgActivity.class)) {
            ReceiveWatchMsgEventManger.postReceiveMsgToHomepage(true, imMessage.getWatchId());
        }

        ReceiveMsgServiceImpl.getInstance(context).getLatestCountMessageAsync(imMessage.getWatchId(), 10)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> watchMsgContents) {
                        super.onNext(watchMsgContents);
                        if (!StringUtils.isEmptyOrNull(watchMsgContents)) {
                            // An empty or null result shows no notification.
                            showCurrentWatchNotification(context, imMessage, watchMsgContents);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", codeWapper);
                    }
                });
    }

    /**
     * 判断所属对象，是当前选中手表还是其他手表
     */
    private static void showCurrentWatchNotification(Context context, ImMessage imMessage, List<WatchMsgContent> watchMsgContents) {
        boolean currentWatch = false;
        // The selected watch is read through getWatchId(context), not the getCurrentWatchId used
        // in getWatchMsgData.
        String selectAccountId = AccountUtil.getWatchId(context);
        //查看所属对象是否是当前选中
        for (WatchMsgContent content : watchMsgContents) {
            if (selectAccountId != null && selectAccountId.equals(content.getWatchId())) {
                currentWatch = true;
                break;
            }
        }
        // A selected watch with no matching message always notifies; with no selected watch
        // nothing is shown, since currentWatch stays false.
        if (selectAccountId != null && !currentWatch) {
            showNotification(context, imMessage, watchMsgContents);
            return;
        }

        /****
         * 1、当前是选中手表，且不在相应界面，需要显示提示
         * 2、当前是选中手表，且在相应界面，不需要显示提示
         */
        if (currentWatch && !AppUtil.isTopActivity(context, ReceiveMsgActivity.class)) {
            showNotification(context, imMessage, watchMsgContents);
        }
    }

    /**
     * 手表留言通知
     */
    private static void showNotification(Context context, ImMessage imMessage, List<WatchMsgContent> watchMsgContents) {
        // 服务器推送通知
        ImNotification notification = imMessage.getNotification();
        // Without the push's notification part, or its Android part, there is no title or alert,
        // so nothing is shown.
        if (notification == null) {
            LogUtil.w("imNotification is null.");
            return;
        }
        ImAndroid imAndroid = notification.getAndroid();
        if (imAndroid == null) {
            LogUtil.w("imAndroid is null.");
            return;
        }

        String msg = imAndroid.getAlert();
        String title = imAndroid.getTitle();
        // The watch id comes from the first fetched message, not the push, and is put in the
        // intent for the notification's action.
        String watchId = watchMsgContents.get(0).getWatchId();

        Intent intent = new Intent();
        intent.putExtra("watchId", watchId);
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_RECEIVE_MSG");

        int notificationId = RefuseStraNotification.getNotificationId(watchId);
        RefuseStraNotification.showNotification(context, intent, notificationId, 
                context.getString(R.string.receive_watch_message), title, msg, watchId);
    }

    public static boolean hasNewMsg(Context context, String watchId) {
        // A null watch id still forms a key, starting with "null".
        String key = watchId + HAS_NEW_MSG;
        // Defaults to false when the key was never saved.
        return SharedTool.getInstance(context).getBoolean(key, false);
    }

    public static void saveHasNewMsg(Context context, String watchId, boolean state) {
        String key = watchId + HAS_NEW_MSG;
        SharedTool.getInstance(context).saveBoolean(key, state);
    }

    public static void syncReceiveMsg(Context context, String watchId, String mobileId) {
        // The result only reaches the HttpSubscriber base handling; nothing else is done here with
        // the switch state or an error.
        ReceiveMsgServiceImpl
                .getInstance(context)
                .getReceiveMsgStateAsync(watchId, mobileId)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<DbReceiveMsgSwitch>(){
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
