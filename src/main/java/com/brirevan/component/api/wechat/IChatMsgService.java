package com.brirevan.component.api.wechat;

import android.content.Context;
import android.view.View;

/**
 * 聊天消息服务: unread counts of the chat dialogs, the notices that other modules put into the
 * chat, the chat screens, and what the chat must do when a watch's family changes.
 */
public interface IChatMsgService {

    void addOnUnReadMsgCountChangeListener(OnUnReadMsgCountChangeListener listener);

    void removeOnUnReadMsgCountChangeListener(OnUnReadMsgCountChangeListener listener);

    int getUnreadMsgTotalCount();

    void resetTargetWatchMsgCount(Context context, String watchId);

    void sendBabyUpdateEvent(Context context, String watchId);

    void sendRealTimeForbiddenNotify(Context context, String watchId, Integer duration, Long startTime, Integer status);

    void onUnbindMobileWatch(String watchId, String mobileId);

    void onChangeWatchAdmin(String watchId, String adminId);

    void onDismissFamily(String watchId, String mobileId);

    void startChatActivity(Context context, String watchId, boolean fromVideoCall);

    void startChatMediaActivity(Context context, String mediaPath, View shareView, String watchId,
                                boolean fromVideoCall, boolean isVideo);

    /**
     * Told when the unread count of a dialog changes.
     */
    interface OnUnReadMsgCountChangeListener {
        void onTargetDialogUnreadCountChange(int type, int unreadCount, String dialogId, Long seqId);
    }
}
