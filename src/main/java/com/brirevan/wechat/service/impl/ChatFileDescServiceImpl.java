/*
 * Keeps local file descriptions for chat messages in a ChatLocalFileDescDao, offered through a
 * lazily created instance from getInstance. Inserts are skipped when a description with the same
 * message id is already stored.
 */
package com.brirevan.wechat.service.impl;

import com.brirevan.component.WeChatComponent;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.dao.ChatLocalFileDescDao;
import com.brirevan.wechat.service.ChatFileDealService;

import java.util.List;

public class ChatFileDescServiceImpl implements ChatFileDealService {
    private static final String TAG = "ChatFileDescServiceImpl";

    /**
     * Built when the instance is constructed, so WeChatComponent.getContext() is read at the first
     * getInstance call.
     */
    private final ChatLocalFileDescDao chatLocalFileDescDao = new ChatLocalFileDescDao(WeChatComponent.getContext());

    /**
     * JVM class initialisation creates INSTANCE exactly once, when getInstance first touches this
     * holder.
     */
    private static class SingleInstance {
        private static final ChatFileDescServiceImpl INSTANCE = new ChatFileDescServiceImpl();
    }

    public static ChatFileDescServiceImpl getInstance() {
        return ChatFileDescServiceImpl.SingleInstance.INSTANCE;
    }

    @Override
    public List<ChatLocalFileDesc> queryByMsgId(String msgId) {
        return chatLocalFileDescDao.queryByMsgId(msgId);
    }

    @Override
    public List<ChatLocalFileDesc> queryByKey(String key) {
        return chatLocalFileDescDao.queryByKey(key);
    }

    @Override
    public boolean insert(ChatLocalFileDesc chatLocalFileDesc) {
        // If any row already has this message id, success is reported without inserting, so
        // repeated inserts for one message add no further row from here.
        List<ChatLocalFileDesc> tmpList = chatLocalFileDescDao.queryByMsgId(chatLocalFileDesc.getMsgId());
        if (tmpList != null && tmpList.size() >= 1) {
            return true;
        }
        return chatLocalFileDescDao.insert(chatLocalFileDesc);
    }

    @Override
    public boolean deleteByMsgId(String msgId) {
        return chatLocalFileDescDao.deleteByMsgId(msgId);
    }

    @Override
    public void deleteAllData() {
        chatLocalFileDescDao.clearTableData();
    }
}
