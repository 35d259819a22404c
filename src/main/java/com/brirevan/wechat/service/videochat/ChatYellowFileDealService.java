/*
 * Declares storage for ChatYellowFile records, which callers insert, look up and delete by the
 * chat record's primary id (groupMsgId); deleteAllData takes no key.
 */
package com.brirevan.wechat.service.videochat;

import com.brirevan.wechat.bean.db.ChatYellowFile;

import java.util.List;

/**
 * 安防检测表Service
 */
public interface ChatYellowFileDealService {

    /**
     * 插入数据
     */
    boolean insert(ChatYellowFile chatYellowFile);

    /**
     * 根据聊天记录主键id，查询其对应在数据库中是否存在数据
     * @param groupMsgId 聊天记录主键id
     */
    List<ChatYellowFile> queryByKey(String groupMsgId);

    /**
     * 根据聊天记录主键id，删除数据库数据
     */
    boolean deleteByKey(String groupMsgId);

    void deleteAllData();
}
