package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brirevan.component.api.wechat.IChatMsgService;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.manager.WeiChatDataClearManager;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.observe.evententity.RealTimeForbiddenEvent;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.wechat.view.mediabrowse.ChatMediaBrowseActivity;

/**
 * 聊天消息服务：未读数、别的模块带进聊天的通知、打开聊天界面，以及手表家庭变化时聊天要做的事。
 */
public class ChatMsgServiceImpl implements IChatMsgService {

    private static final String TAG = "ChatMsgServiceImpl";

    /**
     * 实时禁用状态变化的聊天事件类型
     */
    private static final int EVENT_REALTIME_FORBIDDEN = 9;

    private final Context mContext;

    public ChatMsgServiceImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void addOnUnReadMsgCountChangeListener(OnUnReadMsgCountChangeListener listener) {
        ReceivedMsgManager.addListener(listener);
    }

    @Override
    public void removeOnUnReadMsgCountChangeListener(OnUnReadMsgCountChangeListener listener) {
        ReceivedMsgManager.removeListener(listener);
    }

    @Override
    public int getUnreadMsgTotalCount() {
        return ReceivedMsgManager.getTotalUnreadCount(mContext);
    }

    @Override
    public void resetTargetWatchMsgCount(Context context, String watchId) {
        ReceivedMsgManager.resetTargetWatchMsgCount(context, watchId);
    }

    /**
     * 宝贝资料（名字、头像）改了：刷新会话成员。
     */
    @Override
    public void sendBabyUpdateEvent(Context context, String watchId) {
        LogUtil.d(TAG, "baby info updated:" + watchId);
        WeiChatHandler.requestDialogAccountRefresh(context);
    }

    @Override
    public void sendRealTimeForbiddenNotify(Context context, String watchId, Integer duration, Long startTime,
                                            Integer status) {
        ChatModuleObserverManager.getInstance().notifyObservers(
                new RealTimeForbiddenEvent(watchId, duration, startTime, status), EVENT_REALTIME_FORBIDDEN);
    }

    @Override
    public void onUnbindMobileWatch(String watchId, String mobileId) {
        LogUtil.d(TAG, "unbind watch " + watchId + " from " + mobileId);
        WeiChatDataClearManager.clearChatData(mContext, watchId);
        ReceivedMsgManager.resetTargetWatchMsgCount(mContext, watchId);
        WeiChatHandler.refreshWatchDialogs(mContext);
    }

    @Override
    public void onChangeWatchAdmin(String watchId, String adminId) {
        LogUtil.d(TAG, "watch " + watchId + " admin changed to " + adminId);
        WeiChatHandler.requestDialogAccountRefresh(mContext);
    }

    @Override
    public void onDismissFamily(String watchId, String mobileId) {
        LogUtil.d(TAG, "family of watch " + watchId + " dismissed by " + mobileId);
        WeiChatDataClearManager.clearChatData(mContext, watchId);
        ReceivedMsgManager.resetTargetWatchMsgCount(mContext, watchId);
        WeiChatHandler.refreshWatchDialogs(mContext);
    }

    /**
     * 打开手表的家庭群聊天
     */
    @Override
    public void startChatActivity(Context context, String watchId, boolean fromVideoCall) {
        LogUtil.d(TAG, "start chat of " + watchId + ", from video call:" + fromVideoCall);
        ChatActivity.startChatActivity(context, watchId, false);
    }

    /**
     * 从视频通话打开手表家庭群的图片和视频浏览，以共享元素动画从 shareView 展开。
     */
    @Override
    public void startChatMediaActivity(Context context, String mediaPath, View shareView, String watchId,
                                       boolean fromVideoCall, boolean isVideo) {
        if (!(context instanceof Activity)) {
            LogUtil.w(TAG, "media browse needs an activity");
            return;
        }
        LogUtil.d(TAG, "browse " + (isVideo ? "video " : "photo ") + mediaPath);
        ChatMediaBrowseActivity.launch((Activity) context, null, shareView, null,
                WeiChatHandler.getFamilyDialogId(context, watchId), fromVideoCall);
    }
}
