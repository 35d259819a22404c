/*
 * Records read and received receipt states from push message data with a sequence number, and
 * lists stored receipts per dialog.
 */
package com.brirevan.watch.service.weichat;

import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.common.push.bean.ImMessageData;

import java.util.List;

/**
 * <p>描述: 微聊已读回执 </p>
 */
public interface ReadMsgReceiptService {

    /**
     * 已读已收到 回执状态
     */
    void insertReadMsgReceiptStatus(ImMessageData messageData, long seq);

    /**
     * Blocking only: no Observable form is declared.
     */
    List<ReadMsgReceipt> queryReadMsgReceiptList(String dialogId);
}
