package com.brirevan.watch.weichat.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.server.download.ChatDownloadService;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;

/**
 * 处理推送来的微聊消息：新消息（推送类型4）交给下载服务下载语音并入库，回执（类型8）更新已发消息的状态，
 * 会话变化时向服务器查询未读消息。
 */
public class ChatReceiver {

    /** 手表已听过消息 */
    private static final int STATUS_READ = 7;

    private final Context context;
    private final ChatDatabase database;
    private final ChatServer chatServer;

    public ChatReceiver(Context context) {
        this.context = context.getApplicationContext();
        database = new ChatDatabase(this.context);
        chatServer = new ChatServer(this.context);
    }

    /**
     * 查询指定手表会话的未读消息
     */
    public void checkUnreadMessage(String watchId) {
        chatServer.checkUnreadMessage(watchId);
    }

    /**
     * 收到一条新消息：data为服务器的消息(ChatEntity)
     */
    public void dealNewMessage(String data) {
        LogUtil.d("收到新消息:" + data);
        ChatEntity entity = JSONUtil.fromJSON(data, ChatEntity.class);
        String accountId = UserInfoUtil.getCurrentUserId(context);
        if (entity == null || TextUtils.isEmpty(entity.getDialogId()) || accountId == null) {
            return;
        }
        // 本机发出的消息已在库中
        if (entity.getId() != null && database.findById(entity.getId()) != null) {
            return;
        }
        String dialogId = entity.getDialogId();
        Integer serialNo = entity.getSerialNo();
        // 下载到这一条时向服务器更新已读位置（见ChatDownloadService）
        if (serialNo != null
                && serialNo > ChatXmlUtil.getLastAccessIndex(context, dialogId, accountId)) {
            ChatXmlUtil.updateLastAccessIndex(context, dialogId, accountId, serialNo);
        }
        ChatItem item = ChatServer.createChatItem(context, entity);
        Intent intent = new Intent(context, ChatDownloadService.class);
        intent.setAction("weichat.ACTION_DOWN_SINGLE_VOICE");
        intent.putExtra("single_chat_item", JSONUtil.toJSON(item));
        context.startService(intent);
    }

    /**
     * 收到消息回执：data指明消息(id或identify)和它到达的状态，未给状态时为手表已听
     */
    public void dealReceipt(String data) {
        LogUtil.d("收到消息回执:" + data);
        ChatEntity receipt = JSONUtil.fromJSON(data, ChatEntity.class);
        if (receipt == null) {
            return;
        }
        ChatItem item = database.findById(receipt.getId());
        if (item == null) {
            item = database.find(receipt.getIdentify());
        }
        if (item == null) {
            return;
        }
        ChatEntity entity = item.getChatEntity();
        entity.setStatus(receipt.getStatus() != null ? receipt.getStatus() : STATUS_READ);
        if (database.update(item)) {
            Intent intent = new Intent("weichat_ACTION_UPDATE_STATUS");
            intent.putExtra("single_chat_item", JSONUtil.toJSON(item));
            context.sendBroadcast(intent);
        }
    }
}
