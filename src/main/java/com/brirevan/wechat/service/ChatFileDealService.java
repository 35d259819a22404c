package com.brirevan.wechat.service;

import com.brirevan.wechat.bean.db.ChatLocalFileDesc;

import java.util.List;

/**
 * Each local file record is found by fileKey or message id. The queries return lists, so one key
 * may match several rows.
 */
public interface ChatFileDealService {
    /**
     * 插入一条数据
     *
     * @param chatLocalFileDesc
     * @return
     */
    boolean insert(ChatLocalFileDesc chatLocalFileDesc);

    /**
     * 通过fileKey获取该表文件在微聊特征码
     *
     * @param fileKey 微聊发出文件唯一标识
     * @return 是一个List
     */
    List<ChatLocalFileDesc> queryByKey(String fileKey);

    /**
     * 通过msgId获取该表文件在微聊特征码
     *
     * @param msgId 微聊发出语音的messageId
     * @return 是一个List
     */
    List<ChatLocalFileDesc> queryByMsgId(String msgId);

    /**
     * 删除
     *
     * @param msgId
     * @return
     */
    boolean deleteByMsgId(String msgId);

    /**
     * 清空所有数据
     */
    void deleteAllData();
}
