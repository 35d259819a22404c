package com.brirevan.watch.dao.dialog;

import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

/**
 * 已读回执表操作类
 */
public class ReadMsgReceiptDao extends OrmLiteDao<ReadMsgReceipt> {

    public ReadMsgReceiptDao(Context context) {
        super(context, ReadMsgReceipt.class);
    }

    /**
     * @param msgId 聊天消息 id
     * @return 这条消息收到的已读回执
     */
    public List<ReadMsgReceipt> queryReadMsgReceiptList(String msgId) {
        return queryByColumnName("readMsgId", msgId);
    }
}
