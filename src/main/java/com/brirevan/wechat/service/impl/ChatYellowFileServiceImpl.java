/*
 * Stores ChatYellowFile records by their key through a ChatYellowFileDescDao, offered through a
 * lazily created instance from getInstance. An insert whose key is already stored returns success
 * without writing, so each key gets at most one insert from here.
 */
package com.brirevan.wechat.service.impl;

import com.brirevan.component.WeChatComponent;
import com.brirevan.wechat.bean.db.ChatYellowFile;
import com.brirevan.wechat.dao.ChatYellowFileDescDao;
import com.brirevan.wechat.service.videochat.ChatYellowFileDealService;

import java.util.List;

public class ChatYellowFileServiceImpl implements ChatYellowFileDealService {
    private static final String TAG = "ChatFileDescServiceImpl";

    /**
     * Created along with the instance, reading WeChatComponent.getContext() at the first
     * getInstance call.
     */
    private final ChatYellowFileDescDao chatYellowFileDescDao = new ChatYellowFileDescDao(WeChatComponent.getContext());

    private static class SingleInstance {
        private static final ChatYellowFileServiceImpl INSTANCE = new ChatYellowFileServiceImpl();
    }

    public static ChatYellowFileServiceImpl getInstance() {
        return ChatYellowFileServiceImpl.SingleInstance.INSTANCE;
    }


    @Override
    public List<ChatYellowFile> queryByKey(String key) {
        return chatYellowFileDescDao.queryByKey(key);
    }

    @Override
    public boolean insert(ChatYellowFile chatYellowFile) {
        // A non-empty query result for the key short-circuits to true; a null or empty result
        // falls through to the DAO insert.
        List<ChatYellowFile> tmpList = chatYellowFileDescDao.queryByKey(chatYellowFile.getKey());
        if (tmpList != null && tmpList.size() >= 1) {
            return true;
        }
        return chatYellowFileDescDao.insert(chatYellowFile);
    }

    @Override
    public boolean deleteByKey(String key) {
        return chatYellowFileDescDao.deleteByKey(key);
    }

    @Override
    public void deleteAllData() {
        chatYellowFileDescDao.clearTableData();
    }
}
