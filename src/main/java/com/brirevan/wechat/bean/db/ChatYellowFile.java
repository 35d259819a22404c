package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 黄页文件：服务器通知要清除的文件 key，删除对应的本地文件和消息时按 key 查找。
 */
@DatabaseTable(tableName = "chat_yellow_file")
public class ChatYellowFile {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(index = true)
    private String key;

    public Integer getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
