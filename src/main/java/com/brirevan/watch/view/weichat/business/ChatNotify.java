/*
 * Alerts the user to an incoming chat message. showNotification acts only when a current family
 * chat dialog id exists: a message for that dialog or for the current watch's dialog that arrives
 * while the chat screen is open just plays a sound cue, and every other message gets a system
 * notification. notifyNotOnChatActivity builds that notification. It looks up the sending watch
 * and member, applies sound and vibration from the user's setting, fills the title and text from
 * the watch name, message type and unread count, attaches a tap broadcast, updates badge counts
 * and hands the result to SyncNotificationManager. All calls share the static lastTime and
 * notifyBitmap.
 */
package com.brirevan.watch.view.weichat.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.NotificationInfo;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SystemUtil;
import com.brirevan.watch.view.setting.notifition.NotifyHelper;
import com.brirevan.watch.view.setting.notifition.NotifyType;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.EmojiMsg;
import com.brirevan.watch.view.weichat.bean.TextMsg;
import com.brirevan.watch.view.weichat.bean.UnknownMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

public class ChatNotify {

    private static final int DEFAULT_ID = 100;

    private static final String TAG = ChatNotify.class.getSimpleName();

    /**
     * Cached large icon, decoded on first use and decoded again only after it has been recycled.
     */
    public static Bitmap notifyBitmap;

    /**
     * Time of the last built notification, used to mute sound and vibration for messages less than
     * a second apart.
     */
    private static long lastTime = 0;

    public static void notifyOnChatActivity(Context context, ChatMsg chatMsg) {
        // Only state 6 gets the sound cue, and only when voice alerts are on; messages in any
        // other state pass silently.
        if (chatMsg.getState() == 6) {
            if (NotifyHelper.isVoiceNotify(context)) {
                PlayNotifyVoiceManager.getInstance().play();
            }
        }
    }

    public static void showNotification(Context context, ChatMsg chatMsg) {
        Long dialogId = AccountUtil.getCurrentFamilyChatDialogId();
        Long currentWatchDialogId = WeiChatHandler.getCurrentWatchImAccountId(context);
        // With no current family dialog id, the message is only logged and no alert of any kind is
        // shown.
        if (dialogId != null) {
            if (chatMsg.getDialogId().equals(dialogId) || chatMsg.getDialogId().equals(currentWatchDialogId)) {
                if (SystemUtil.isOnChatActivity(context)) {
                    notifyOnChatActivity(context, chatMsg);
                } else {
                    notifyNotOnChatActivity(context, chatMsg);
                }
            } else {
                notifyNotOnChatActivity(context, chatMsg);
            }
        } else {
            LogUtil.e("ChatError", "current dialogid is empty");
        }
    }

    /**
     * 不在聊天窗口收到消息,显示通知,多条消息合并
     */
    @SuppressWarnings("deprecation")
    private static void notifyNotOnChatActivity(Context context, ChatMsg chatMsg) {
        boolean isFamilyGroup = (chatMsg.getChatType() == 1);
        String watchId;
        ChatMember member;
        // For family group messages, the watch comes from the sender's IM account and the member
        // from that watch's family dialog; other chats use the message's own dialog id for both.
        if (isFamilyGroup) {
            watchId = MobileWatchServiceImpl.getInstance(context).getWatchIdByWatchImAccountId(chatMsg.getImAccountId(), context);
            member = DialogAccountServiceImpl.getInstance(XtcApplication.getContext()).getChatMember(AccountUtil.getFamilyChatDialogId(watchId),
                    chatMsg.getImAccountId(), watchId);
        } else {
            watchId = MobileWatchServiceImpl.getInstance(context).getWatchIdByDialogId(chatMsg.getDialogId(), chatMsg.getImAccountId());
            member = DialogAccountServiceImpl.getInstance(XtcApplication.getContext()).getChatMember(chatMsg.getDialogId(),
                    chatMsg.getImAccountId(), watchId);
        }
        LogUtil.d(TAG, "ImAccountId:" + chatMsg.getImAccountId() + "   watchId:" + watchId + "  chatMsg.getDialogId():" + chatMsg.getDialogId());

        LogUtil.d(TAG, JSONUtil.toJSON(member));
        // Without a watch id, no notification is built at all.
        if (watchId == null) {
            LogUtil.e(TAG, "watchId == null,");
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(XtcApplication.getContext());
            NotifyType type = NotifyHelper.getNotifyType(XtcApplication.getContext());
            if (type == NotifyType.All) {
                // Defaults are applied only when more than a second has passed since the previous
                // notification, so a burst of messages makes one sound rather than one per
                // message.
                if ((System.currentTimeMillis() - lastTime) > 1000) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
            } else if (type == NotifyType.Voice) {
                if ((System.currentTimeMillis() - lastTime) > 1000) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
            } else if (type == NotifyType.Vibrate) {
                if ((System.currentTimeMillis() - lastTime) > 1000) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            } else if (type == NotifyType.None) {
                builder.setDefaults(0xFFFFFF00);
            }
            // Updated on every notification, muted ones included, so a steady stream of messages
            // under a second apart stays silent after the first.
            lastTime = System.currentTimeMillis();
            // The notification id is the dialog id cast to int, so each dialog gets its own id,
            // the same int that clearNotification cancels; DEFAULT_ID is used only when the
            // message has no dialog id.
            int notificationId = DEFAULT_ID;
            if (chatMsg.getDialogId() != null) {
                notificationId = chatMsg.getDialogId().intValue();
            }
            if (notifyBitmap == null || notifyBitmap.isRecycled()) {//判断bitmap是否销毁
                notifyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon5);
            }
            builder.setSmallIcon(R.drawable.icon5);
            builder.setLargeIcon(notifyBitmap);
            builder.setTicker(context.getString(R.string.chat_notify_ticker));
            WatchAccount userInfo = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);

            // The title falls back to the generic baby title when the watch account is unknown or
            // its name is empty. Private chats append a suffix to the watch name, while family
            // groups show the bare name.
            if (userInfo != null) {
                String watchName = userInfo.getName();
                if (TextUtils.isEmpty(watchName)) {
                    builder.setContentTitle(context.getString(R.string.chat_notify_title_baby));
                } else {
                    String notifyTipStr = context.getResources().getString(
                            R.string.chat_notify_tip_suffix);
                    builder.setContentTitle(isFamilyGroup ? watchName : watchName + notifyTipStr);
                }
            } else {
                builder.setContentTitle(context.getString(R.string.chat_notify_title_baby));
            }
            builder.setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= 16) {
                builder.setPriority(Notification.PRIORITY_MAX);
            }
            // The count passed in is the unread count for this watch and chat type, while the
            // badge counts below use the unread total across all chats.
            setNotifyContent(context, chatMsg, builder, member, ReceivedMsgManager.getTargetWatchMsgCountByChatType(XtcApplication.getContext(), watchId, isFamilyGroup), isFamilyGroup);
            PendingIntent pendingIntent = createPendingIntent(context, chatMsg, watchId);
            builder.setContentIntent(pendingIntent);
            SyncNotificationManager notifyManager = SyncNotificationManager.getSyncNotificationManager();
            Notification notification = builder.build();
            int msgCount = ReceivedMsgManager.getWeiChatUnreadMsgAllCount(context);
            DesktopMsgCountTipManager.getInstance().setXiaoMiBadgeCount(notification, msgCount);
            DesktopMsgCountTipManager.getInstance().setAppBadgeCount(context.getApplicationContext(), msgCount);
            NotificationInfo notificationInfo = new NotificationInfo(notificationId, chatMsg.getDialogId(), chatMsg.getSyncKey(), notification);
            notifyManager.showNotification(context, notificationInfo);
        }
    }

    private static void setNotifyContent(Context context, ChatMsg chatMsg,
                                         NotificationCompat.Builder builder, ChatMember member, int msgCount, boolean isFamilyChat) {
        // Voice messages show only the count and the sender, and message types other than these
        // four get no content text.
        if (chatMsg instanceof TextMsg) {
            TextMsg msg = (TextMsg) chatMsg;
            String str = String.format(context.getString(R.string.chat_notify_msg_with_desc), msgCount,
                    getSenderName(member, isFamilyChat), msg.getContent());
            builder.setContentText(str);
        } else if (chatMsg instanceof VoiceMsg) {
            String text = String.format(context.getString(R.string.chat_notify_msg_voice), msgCount,
                    getSenderName(member, isFamilyChat));
            builder.setContentText(text);
        } else if (chatMsg instanceof EmojiMsg) {
            EmojiMsg msg = (EmojiMsg) chatMsg;
            String str = String.format(context.getString(R.string.chat_notify_msg_with_desc), msgCount,
                    getSenderName(member, isFamilyChat), msg.getDesc());
            builder.setContentText(str);
        } else if (chatMsg instanceof UnknownMsg) {
            UnknownMsg msg = (UnknownMsg) chatMsg;
            String str = String.format(context.getString(R.string.chat_notify_msg_with_desc), msgCount,
                    getSenderName(member, isFamilyChat), msg.getText());
            builder.setContentText(str);
        }
    }

    /**
     * Returns the default name for a null member even in a group, but an empty string for any
     * known member of a group, so group texts omit the sender. In a private chat, a known member
     * with no name also gets the default name.
     */
    private static String getSenderName(ChatMember member, boolean isGroup) {
        String senderName;
        if (member == null) {
            senderName = ResUtil.getString(R.string.user_default_name);
        } else {
            senderName = (member.getName() != null ? member.getName() : ResUtil.getString
                    (R.string.user_default_name));
            if (isGroup) {
                return "";
            }
        }
        return senderName;
    }

    private static PendingIntent createPendingIntent(Context context, ChatMsg chatMsg, String
            watchId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_WEICHAT");
        bundle.putLong("dialogId", chatMsg.getDialogId());
        // Family group messages open with chatMode 3, and any other chat type opens with 4.
        int chatMode = (chatMsg.getChatType() == 1 ? 1 : 0);//聊天类型
        bundle.putString("watchId", watchId);
        bundle.putInt("chatMode", chatMode ==1 ? 3 : 4);
        intent.putExtras(bundle);
        // Using the dialog id as the request code keeps one PendingIntent per dialog, and
        // FLAG_UPDATE_CURRENT refreshes its extras with the latest message's values.
        return PendingIntent.getBroadcast(context, chatMsg.getDialogId().intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 取消通知
     */
    public static void clearNotification(long dialogId) {
        NotificationManager nManager = (NotificationManager) XtcApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels with the same int cast of the dialog id that notifyNotOnChatActivity puts into
        // NotificationInfo.
        nManager.cancel((int) dialogId);
    }

}
