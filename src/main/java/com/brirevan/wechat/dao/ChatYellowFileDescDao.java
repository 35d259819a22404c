/*
 * Looks up and deletes ChatYellowFile rows in weichat.db by their key column using the OrmLiteDao
 * column-map helpers. A query that throws is logged and returns null, and a failed delete returns
 * false.
 */
package com.brirevan.wechat.dao;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.ChatYellowFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>  按key查询和删除ChatYellowFile记录
 */

public class ChatYellowFileDescDao extends OrmLiteDao<ChatYellowFile> {

    public ChatYellowFileDescDao(Context ctx) {
        super(ChatYellowFile.class, "weichat.db");
    }

    /**
     * Rows are matched on the key column only; null signals that the query threw.
     */
    public List<ChatYellowFile> queryByKey(String key) {
        Map<String, Object> columnValues = new HashMap<String, Object>(1);
        columnValues.put("key", key);
        try {
            return super.queryByColumnName(columnValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return null;
    }

    public boolean deleteByKey(String key) {
        Map<String, Object> columnValues = new HashMap<String, Object>(1);
        columnValues.put("key", key);
        try {
            return super.deleteByColumnName(columnValues);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return false;
    }

}
