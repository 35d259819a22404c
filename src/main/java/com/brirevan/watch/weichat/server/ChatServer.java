package com.brirevan.watch.weichat.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.server.download.ChatDownloadService;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.JsonUtil;
import com.brirevan.watch.weichat.util.MessageUtil;
import com.brirevan.watch.weichat.util.UserInfoUtil;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseCode;
import com.lannolor.net.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 微聊服务：向服务器查询本账号在各手表会话中还没读到的消息（离线期间收到的），交给下载服务下载语音并入库。
 * The server keeps, per dialog and account, the serial number last read (dialogaccount); the
 * messages after it, up to the dialog's last message, are the unread ones.
 */
public class ChatServer {

    private final Context context;
    private final ChatDatabase database;

    public ChatServer(Context context) {
        this.context = context.getApplicationContext();
        database = new ChatDatabase(this.context);
    }

    /**
     * 检查所有绑定手表的未读消息
     */
    public void checkAllWatchUnreadMessage() {
        List<WatchAccount> watches = AccountManager.getManager(context).getAllBindWatch();
        if (watches == null) {
            return;
        }
        for (WatchAccount watch : watches) {
            checkUnreadMessage(watch.getId());
        }
    }

    /**
     * 检查指定手表会话的未读消息
     */
    public void checkUnreadMessage(final String watchId) {
        final String accountId = UserInfoUtil.getCurrentUserId(context);
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(accountId)) {
            return;
        }
        LogUtil.v("检查未读消息:" + watchId);
        ServerConnector.readDialogInfo(context, watchId, accountId, new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                if (ServerUtil.isSuccess(result)) {
                    readNewMessages(watchId, accountId,
                            JsonUtil.parseIntFromData(result.data, "lastAccessIndex"));
                } else if (result != null && BaseCode.No_Source.equals(result.code)) {
                    // 账号从未读过该会话
                    readNewMessages(watchId, accountId, 0);
                }
            }
        });
    }

    /**
     * 读取会话中序号在lastAccessIndex之后的消息
     */
    private void readNewMessages(final String watchId, final String accountId, final int lastAccessIndex) {
        ServerConnector.readLastMessage(context, watchId, new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                if (!ServerUtil.isSuccess(result)) {
                    return;
                }
                int lastSerialNo = JsonUtil.parseIntFromData(result.data, "serialNo");
                LogUtil.d("lastAccessIndex:" + lastAccessIndex + ",lastSerialNo:" + lastSerialNo);
                if (lastSerialNo <= lastAccessIndex) {
                    return;
                }
                // 下载到这一条时向服务器更新已读位置（见ChatDownloadService）
                ChatXmlUtil.updateLastAccessIndex(context, watchId, accountId, lastSerialNo);
                ServerConnector.readMessage(context, lastAccessIndex + 1, lastSerialNo, watchId,
                        new BaseCallBack() {
                            @Override
                            public void result_back(BaseResult result) {
                                if (ServerUtil.isSuccess(result)) {
                                    downloadMessages(result.data);
                                }
                            }
                        });
            }
        });
    }

    private void downloadMessages(String data) {
        List<ChatEntity> entities = (List<ChatEntity>) JSONUtil.toCollection(data, List.class,
                ChatEntity.class);
        if (entities == null) {
            return;
        }
        List<ChatItem> items = new ArrayList<>();
        for (ChatEntity entity : entities) {
            // 本机发出的消息已在库中
            if (entity != null && database.findById(entity.getId()) == null) {
                items.add(createChatItem(context, entity));
            }
        }
        if (items.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ChatDownloadService.class);
        intent.setAction("weichat.ACTION_DOWN_MULTI_VOICE");
        intent.putExtra("multi_chat_item", JSONUtil.toJSON(items));
        context.startService(intent);
    }

    /**
     * 由服务器的消息创建本地的聊天记录：对方发来的为未听状态(6)，语音存到以vocPath命名的文件
     */
    public static ChatItem createChatItem(Context context, ChatEntity entity) {
        ChatItem item = new ChatItem();
        item.setChatEntity(entity);
        String watchId = entity.getDialogId();
        String accountId = entity.getAccountId();
        entity.setStatus(MessageUtil.isComeMessage(context, item) ? 6 : 5);
        if (entity.getIdentify() == null) {
            entity.setIdentify(entity.getId());
        }
        if (entity.getAccountType() != null && entity.getAccountType() == 1) {
            item.setNickName(UserInfoUtil.getWatchNameById(context, watchId));
        } else {
            item.setNickName(UserInfoUtil.getUserNameById(context, accountId, watchId));
            item.setHeader(UserInfoUtil.getUserHeaderById(context, accountId, watchId) + "");
        }
        item.setVocPath(UUIDUtil.getUUID());
        return item;
    }
}
