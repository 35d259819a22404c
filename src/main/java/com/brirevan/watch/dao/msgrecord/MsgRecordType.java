/*
 * Maps a row of msg_record_type, which links a phone, a watch and a message type to one msgId and
 * a creation time. MsgRecordTypeDao treats mobileId, watchId and type as a logical key for its
 * upsert, though no column here is declared unique. toString delegates to JSONUtil.
 */
package com.brirevan.watch.dao.msgrecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

@DatabaseTable(tableName = "msg_record_type")
public class MsgRecordType {

    @DatabaseField(generatedId = true)
    private Integer id; // 默认Id

    @DatabaseField
    private String mobileId; // 用户手机Id

    @DatabaseField
    private String watchId; // 手表Id

    @DatabaseField
    private String msgId; // 消息Id

    /**
     * Boxed Integer, unlike MsgRecord.type. An unset type stays null, and passing it to the DAO's
     * int-typed lookup throws when unboxed.
     */
    @DatabaseField
    private Integer type; // 消息类型

    /**
     * Boxed Long, so an unset creation time is null rather than 0.
     */
    @DatabaseField
    private Long createTime; // 消息记录的创建时间

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getMsgId() {
        return msgId;
    }

    public Integer getType() {
        return type;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }

}
