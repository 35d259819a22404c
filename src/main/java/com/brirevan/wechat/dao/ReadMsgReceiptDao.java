package com.brirevan.wechat.dao;

import android.content.Context;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;

import java.util.List;

/**
 * 已读回执表操作类（weichat.db）
 */
public class ReadMsgReceiptDao extends OrmLiteDao<ReadMsgReceipt> {

    public ReadMsgReceiptDao(Context context) {
        super(ReadMsgReceipt.class, "weichat.db");
    }

    /**
     * @param msgId 被读的聊天消息 id
     * @return 这条消息收到的已读回执
     */
    public List<ReadMsgReceipt> queryReadMsgReceiptList(String msgId) {
        return queryByColumnName("readMsgId", msgId);
    }
}
