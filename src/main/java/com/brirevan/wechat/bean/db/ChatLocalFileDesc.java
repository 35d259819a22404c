package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 文件描述：聊天消息（msgId）所带文件在云端的 key。本地路径由 key 得出（FolderUtil）。
 */
@DatabaseTable(tableName = "chat_local_file_desc")
public class ChatLocalFileDesc {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(index = true)
    private String key;

    @DatabaseField(index = true)
    private String msgId;

    public Integer getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "ChatLocalFileDesc{key='" + key + "', msgId='" + msgId + "'}";
    }
}
