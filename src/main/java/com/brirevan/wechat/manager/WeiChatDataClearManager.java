package com.brirevan.wechat.manager;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.view.WeiChatMsgCountCacheEntity;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import java.util.List;

/**
 * 清除手表的微聊记录：单聊（chatType 1）和家庭群（chatType 0）会话的消息和未读数。
 */
public class WeiChatDataClearManager {

    private static final String TAG = "WeiChatDataClearManager";

    private static final int CHAT_TYPE_GROUP = 0;
    private static final int CHAT_TYPE_SINGLE = 1;

    private WeiChatDataClearManager() {
    }

    /**
     * @param dialogIdInfo 各手表的会话 id；为 null（没有手表）时什么也不做
     */
    public static void clearDialogRecords(Context context, DialogMsgService dialogMsgService,
                                          List<WeiChatMsgCountCacheEntity> dialogIdInfo) {
        if (dialogIdInfo == null) {
            return;
        }
        for (WeiChatMsgCountCacheEntity entity : dialogIdInfo) {
            clearDialogs(context, dialogMsgService, entity.getWatchId(), entity.getSingleChatDialogId(),
                    entity.getGroupChatDialogId());
        }
    }

    /**
     * 清除一块手表的聊天记录（例如手表退出家庭群后）。
     */
    public static void clearChatData(Context context, String watchId) {
        clearDialogs(context, DialogMsgServiceImpl.getInstance(context), watchId,
                WeiChatHandler.findImAccountIdByWatchId(context, watchId),
                WeiChatHandler.getFamilyDialogId(context, watchId));
    }

    private static void clearDialogs(Context context, DialogMsgService service, String watchId,
                                     Long singleDialogId, Long groupDialogId) {
        if (singleDialogId != null) {
            service.deleteDialogMsg(singleDialogId, CHAT_TYPE_SINGLE);
            ReceivedMsgManager.updateUnreadCount(context, singleDialogId, watchId, true);
        }
        if (groupDialogId != null) {
            service.deleteDialogMsg(groupDialogId, CHAT_TYPE_GROUP);
            ReceivedMsgManager.updateUnreadCount(context, groupDialogId, watchId, false);
        }
        LogUtil.d(TAG, "cleared chat of watch " + watchId);
    }
}
