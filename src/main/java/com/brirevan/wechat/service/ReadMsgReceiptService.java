package com.brirevan.wechat.service;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;

import java.util.List;

/**
 * 消息回执状态接口
 *
 */
public interface ReadMsgReceiptService {

    /**
     * 消息回执插入显示方法
     *
     * @param imMessageData 消息对象
     *                      不用返回值
     */
    void insertReadMsgReceiptStatus(ImMessageData imMessageData, long time);

    /**
     * 消息回执状态查询接口
     *
     * @param syncKey 请求标记
     * @return 获取到true 查询若没有数据 返回为null
     */
    List<ReadMsgReceipt> queryReadMsgReceiptList(String syncKey);

    /**
     * 回执数据无效后数据清除接口
     *
     * @return 不需要返回值
     */
    void deleteAllData();

    /**
     * 回执消息插入接口
     *
     * @param list 需要插入的数据集合
     * @return 返回插入状态true或false
     */
    boolean insertReadMsgReceiptList(List<ReadMsgReceipt> list);
}
