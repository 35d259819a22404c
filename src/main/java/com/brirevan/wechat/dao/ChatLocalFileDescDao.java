/*
 * Reads and deletes ChatLocalFileDesc rows in weichat.db by their msgId or key column through the
 * OrmLiteDao column-map helpers. Each method logs any exception and then returns null or false, so
 * callers must treat null as a failed query.
 */
package com.brirevan.wechat.dao;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 文件描述信息表
 */
public class ChatLocalFileDescDao extends OrmLiteDao<ChatLocalFileDesc> {

    public ChatLocalFileDescDao(Context ctx) {
        super(ChatLocalFileDesc.class, "weichat.db");
    }

    public List<ChatLocalFileDesc> queryByMsgId(String msgId) {
        Map<String, Object> columnValues = new HashMap<String, Object>(1);
        columnValues.put("msgId", msgId);
        try {
            return super.queryByColumnName(columnValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return null;
    }

    public List<ChatLocalFileDesc> queryByKey(String key) {
        Map<String, Object> columnValues = new HashMap<String, Object>(1);
        columnValues.put("key", key);
        try {
            return super.queryByColumnName(columnValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return null;
    }

    /**
     * Deletes by the msgId column and returns the base class result, or false on an exception.
     */
    public boolean deleteByMsgId(String msgId) {
        Map<String, Object> columnValues = new HashMap<String, Object>(1);
        columnValues.put("msgId", msgId);
        try {
            return super.deleteByColumnName(columnValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return false;
    }


}
