package com.brirevan.wechat.manager.chatmsgreceive;

import android.content.Context;
import android.util.Pair;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.service.impl.ReadMsgReceiptServiceImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 收到的微聊消息排队逐条处理（一个后台线程，保持到达顺序）：已读回执存入回执表；
 * 聊天消息（单聊 contentType 3，群聊 4）存入消息表（已存过的不再处理），别人发来且不在当前打开的会话里时
 * 未读数加一并发通知栏消息，再刷新首页会话的最后一条消息。
 */
public class WeiChatMsgReceiveManager {

    private static final String TAG = "WeiChatMsgReceiveManager";

    private static final int CONTENT_TYPE_SINGLE_CHAT = 3;
    private static final int CONTENT_TYPE_READ_RECEIPT = 1001;
    private static final int MSG_TYPE_VOICE = 2;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private WeiChatMsgReceiveManager() {
    }

    private static class SingleInstance {
        private static final WeiChatMsgReceiveManager INSTANCE = new WeiChatMsgReceiveManager();
    }

    public static WeiChatMsgReceiveManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public void enqueueMessage(final Context context, final PushMessage pushMessage) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleMessage(context.getApplicationContext(), pushMessage);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, e);
                }
            }
        });
    }

    /**
     * 处理一条消息（在队列线程上）。
     *
     * @return 存下的聊天消息；回执、重复或无法解析的消息为 null
     */
    DialogMsg handleMessage(Context context, PushMessage pushMessage) {
        ChattingCacheManager cache = ChattingCacheManager.getInstance();
        if (pushMessage.getContentType() == CONTENT_TYPE_READ_RECEIPT) {
            ImMessageData data = ChatMsgCommandManager.getInstance().buildImMessageData(context, pushMessage, false);
            Long imAccountId = cache.getCurrentImAccountId();
            ReadMsgReceiptServiceImpl.getInstance(context)
                    .insertReadMsgReceiptStatus(data, imAccountId == null ? 0 : imAccountId);
            return null;
        }
        boolean isSingleChat = pushMessage.getContentType() == CONTENT_TYPE_SINGLE_CHAT;
        Pair<String, DialogMsg> result = ChatMsgCommandManager.getInstance()
                .handleWeChatMsg(context, pushMessage, isSingleChat, cache.getCurrentImAccountId());
        if (result == null || result.second == null) {
            LogUtil.w(TAG, "msg not saved:" + pushMessage.getMsgId());
            return null;
        }
        String watchId = result.first;
        DialogMsg dialogMsg = result.second;
        // 语音消息在 handleWeChatMsg 里已存下；其它消息在这里存，重复收到的不再计数
        if (pushMessage.getMsgType() != MSG_TYPE_VOICE
                && !DialogMsgServiceImpl.getInstance(context).insertWeiChatMsg(dialogMsg)) {
            LogUtil.w(TAG, "msg exists or not saved:" + dialogMsg.getMsgId());
            return null;
        }
        if (!isOwnMessage(dialogMsg) && !isShowingDialog(dialogMsg.getDialogId())) {
            ReceivedMsgManager.increaseUnreadCount(context, dialogMsg.getDialogId(), watchId, isSingleChat);
            WeiChatHandler.showChatNotification(context, dialogMsg, watchId);
        }
        WeiChatHandler.updateHomeDialogLastMsgAsync(context, dialogMsg);
        WeiChatHandler.reportReceiveMsgBehavior(context, dialogMsg);
        return dialogMsg;
    }

    /**
     * 本机账号在别的设备上发出、同步过来的消息
     */
    private boolean isOwnMessage(DialogMsg dialogMsg) {
        Long sender = dialogMsg.getImAccountId();
        // the phone account's own IM id: a binding's IM account is the watch's (the sender of its messages)
        ChattingCacheManager cache = ChattingCacheManager.getInstance();
        return sender != null && sender.equals(cache.getCurrentImAccountId());
    }

    /**
     * 聊天界面正打开着这个会话，消息直接被看到，不计未读
     */
    private boolean isShowingDialog(Long dialogId) {
        return dialogId != null && ActivityUtil.isSpecifyActivity("ChatActivity")
                && dialogId.equals(ChattingCacheManager.getInstance().getCurrentDialogId());
    }
}
