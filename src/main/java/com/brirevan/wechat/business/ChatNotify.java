/*
 * Decides how an incoming chat message is announced. notifyNewMessage plays a sound when the
 * message belongs to the current dialog and ChatActivity is shown. Otherwise notifyIfNotOnChat
 * counts unread messages, resolves the watch and sender member, and builds the text before
 * showNotification posts it. showNotification gives each dialog its own notification id and
 * broadcast PendingIntent and updates the app badge, and cancelNotification removes a notification
 * by that same id.
 */
package com.brirevan.wechat.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.receiver.NotificationReceiver;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;

import java.text.MessageFormat;
import java.util.List;

/**
 * 类描述：微聊通知管理类
 */
public class ChatNotify {

    private static final String TAG = "ChatNotify";
    private static final int DEFAULT_NOTIFICATION_ID = 100;

    public static Bitmap notifyBitmap;

    /**
     * 消息状态为6且开启了声音提醒时播放提示音
     */
    public static void playVoiceNotifyIfEnabled(Context context,ChatMsg chatMsg) {
        // Returns without sound unless the message state is exactly 6 and NotifyHelper reports
        // voice notification as enabled.
        int chatMsgState = chatMsg.getState();
        if (chatMsgState != 6){
            return;
        }

        boolean VoiceNotify = NotifyHelper.isVoiceNotify(context);
        if (!VoiceNotify){
            return;
        }
        PlayNotifyVoiceManager.getInstance().play();
    }

    /**
     * 接收到新消息的处理，用于非聊天界面接收消息的通知，或者通知其它界面有新消息
     * @param context
     * @param chatMsg   新消息
     * @param watchId   消息发送者所在的watchId
     */
    public static void notifyNewMessage(Context context, ChatMsg chatMsg, String watchId) {
        // If the current dialog id is null, equals returns false and the message takes the
        // notification path. A sound is played only when the dialog matches and ChatActivity is
        // the shown activity.
        Long dialogId = ChattingCacheManager.getInstance().getCurrentDialogId();
        if (chatMsg.getDialogId().equals(dialogId)) {
            // 消息的dialogId是当前聊天dialogId

            if (ActivityUtil.isSpecifyActivity("ChatActivity")) {
                // 聊天界面可见则播放语音提示
                playVoiceNotifyIfEnabled(context,chatMsg);
            }else {
                // 否则发送通知
                notifyIfNotOnChat(context,chatMsg,watchId);
            }
        }else {
            // 否则发送通知
            notifyIfNotOnChat(context,chatMsg,watchId);
        }
    }

    /**
     * 不是在当前聊天界面接收到消息时的处理，显示系统通知
     */
    private static void notifyIfNotOnChat(Context context, ChatMsg chatMsg, String watchId){
        // Only chat type 1 counts as single chat; every other value is handled as a group chat.
        boolean isSingleChat = false;
        if (chatMsg.getChatType() == 1) {
            isSingleChat = true;
        }

        int unread = ReceivedMsgManager.getWatchUnreadCountByChatType(WeChatComponent.getContext(),
                watchId, isSingleChat);
        LogUtil.d(TAG, MessageFormat.format("dialogId:{0}     watchId:{1}     notification unread count:{2}"
                , chatMsg.getDialogId(), watchId, unread));
        // If this watch has no unread messages of this chat kind, nothing is shown.
        if (unread == 0) {
            LogUtil.d(TAG, "msg unread count is 0 ,stop send notification");
            return;
        }

        // 方便传给生成通知需要的命令类内容
        ChatMember member;
        if (!isSingleChat) {
           //群聊
            List<String> watchIds = DialogAccountServiceImpl.getInstance(context).getWatchIds(chatMsg.getDialogId());
            if(ListUtil.isEmpty(watchIds)){
                LogUtil.w(TAG, "watchIds ==null ,notifyNotOnChatActivity group chat dialogId don't find watchId.");
                return;
            }

            //多watch群聊取 accountInfo下第一个。
            for(String id : watchIds){
                if(AccountInfoApi.containWatch(context, id)){
                    watchId = id;
                    break;
                }
            }
           member = DialogAccountServiceImpl.getInstance(WeChatComponent.getContext()).getChatMember(chatMsg.getDialogId(), chatMsg.getImAccountId(), watchId);

        }else{
            // For single chat, the member is looked up in the watch's family dialog rather than in
            // the message's own dialog id.
            member = DialogAccountServiceImpl.getInstance(WeChatComponent.getContext()).getChatMember(WeiChatHandler.getFamilyDialogId(context, watchId), chatMsg.getImAccountId(), watchId);
        }

        LogUtil.d(TAG, MessageFormat.format("ImAccountId:{0}   watchId:{1}  chatMsg.getDialogId():{2}"
                , chatMsg.getImAccountId(), watchId, chatMsg.getDialogId()));
        // This check runs after the member lookup, so an empty watchId has already been passed to
        // getChatMember.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "notifyNotOnChatActivity watchId == null,");
            return;
        }

        String content = ChatMsgCommandManager.getInstance().getNotifyContent(context, chatMsg, member, unread, isSingleChat);
        showNotification(context, chatMsg, isSingleChat, watchId, content);
    }

    private static void showNotification(Context context, ChatMsg chatMsg, boolean isSingleChat,
            String watchId, String content) {
        // The sync key is needed later for setFilterKey, so a message without one is not shown.
        if (chatMsg.getSyncKey() == null) {
            LogUtil.e(TAG, "notify fail by null msg SyncKey."+"  watchId is "+watchId+"  chatMsg is "+chatMsg);
            return;
        }

        // The dialog id is narrowed to int, which keeps its low 32 bits: dialog 4294967397 gives
        // id 101, and a missing dialog id gives 100.
        int notificationId = chatMsg.getDialogId() != null ?
                chatMsg.getDialogId().intValue() : DEFAULT_NOTIFICATION_ID;
        // When the watch has a name, the title is that name for single chat and the family dialog
        // title for group chat. A missing watch or an empty name falls back to the baby title
        // resource.
        String title = null;

        WatchAccount watch = ChattingCacheManager.getInstance().getWatchByWatchId(context, watchId);
        if (watch != null) {
            title = watch.getName();
            if(TextUtils.isEmpty(title)){
                title = context.getString(R.string.chat_notify_title_baby);
            }else if (!isSingleChat) {
                title = WeiChatHandler.getFamilyDialogTitle(context, chatMsg.getDialogId());
            }
        }else {
            title = context.getString(R.string.chat_notify_title_baby);
        }

        // The content intent broadcasts to NotificationReceiver with dialogId, watchId and
        // chatMode, which is 3 for single chat and 4 for group chat.
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        intent.setComponent(new ComponentName(context, NotificationReceiver.class));
        bundle.putLong("dialogId", chatMsg.getDialogId());
        bundle.putString("watchId", watchId);
        // 单聊为3，群聊为4
        bundle.putInt("chatMode",isSingleChat ? 3 : 4);
        intent.putExtras(bundle);

        // Using the narrowed dialog id as the request code keeps one PendingIntent per dialog.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for the same
        // dialog.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, chatMsg.getDialogId().intValue(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
			 int totalUnreadCount;
		     DesktopMsgCountTipManager manager;


             // The badge shows the unread total over all chats, computed before the notification
             // is built.
             totalUnreadCount = ReceivedMsgManager.getTotalUnreadCount(context);
             manager = DesktopMsgCountTipManager.getInstance();
             manager.setAppBadgeCount(context.getApplicationContext(), totalUnreadCount);
		 
		 // The builder starts with the default id, and then setSpecNotificationId gives it the
		 // per-dialog id computed above.
		 NotifyUtil.buildPendingNotificationWithNoId(DEFAULT_NOTIFICATION_ID, title, content,
				 contentIntent, new SyncNotificationManager.NotificationCallback() {
					 @Override
					 @NonNull
					 public void onNotification(@NonNull Notification notification) {

						 // Only on the Xiaomi platform is the count also written into the
						 // notification itself, recomputed when the callback runs.
						 if (DesktopMsgCountTipManager.getInstance()
								 .isXIAOMIPlatform()) {
							 int totalUnreadCount = ReceivedMsgManager.getTotalUnreadCount(context);
							 DesktopMsgCountTipManager.getInstance()
									 .setXiaoMiBadgeCount(notification, totalUnreadCount);
						 }


					 }
				 })
				 .setSpecNotificationId(notificationId).setFilterKey(chatMsg.getDialogId(), chatMsg.getSyncKey())
				 .show();
    }

    /**
     * Casting to int keeps the same low 32 bits as intValue in showNotification, so passing a
     * dialog id cancels that dialog's notification.
     */
    public static void cancelNotification(long notificationId) {
        NotificationManager nm = (NotificationManager) WeChatComponent.getContext().getSystemService(Context
                .NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel((int) notificationId);
        }
    }

}
