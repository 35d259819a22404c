/*
 * Maps one row of the receive_msg_switch table through ORMLite annotations. Each row holds a chat
 * comment switch value and its sync serial number for one pairing of watch and phone.
 * ReceiveMsgSwitchDao inserts, updates and looks these rows up by mobileId and watchId.
 */
package com.brirevan.watch.dao.receivemsg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述：微聊按键开关数据库列实体类
 *
 */
@DatabaseTable(tableName = "receive_msg_switch")
public class DbReceiveMsgSwitch {
    /**
     * Leave this null on new objects; generatedId makes the database fill it in on insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * 手表端给手机的唯一id
     */
    @DatabaseField(columnName = "receiveMsgId")
    private String receiveMsgId;
    /**
     * 该字段用于标记手表
     */
    @DatabaseField(columnName = "watchId")
    private String watchId;
    /**
     * 手机mobileId,用于判断手表的归属
     */
    @DatabaseField(columnName = "mobileId")
    private String mobileId;
    /**
     * 微聊评论开关
     */
    @DatabaseField(columnName = "collectionNote")
    private Integer collectionNote;
    /**
     * 微聊评论开关数据同步序列号sn
     */
    @DatabaseField(columnName = "collectionNoteSN")
    private Integer collectionNoteSN;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getReceiveMsgId() {
        return receiveMsgId;
    }

    public void setReceiveMsgId(String receiveMsgId) {
        this.receiveMsgId = receiveMsgId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getCollectionNote() {
        return collectionNote;
    }

    public void setCollectionNote(Integer collectionNote) {
        this.collectionNote = collectionNote;
    }

    public Integer getCollectionNoteSN() {
        return collectionNoteSN;
    }

    public void setCollectionNoteSN(Integer collectionNoteSN) {
        this.collectionNoteSN = collectionNoteSN;
    }

    @Override
    public String toString() {
        // Debug text listing every column; string values are wrapped in quotes, so a null watchId
        // prints as watchId='null' and an unset switch as collectionNote=null.
        return "DbReceiveMsgSwitch{" +
                "id=" + id +
                ", receiveMsgId='" + receiveMsgId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", collectionNote=" + collectionNote +
                ", collectionNoteSN=" + collectionNoteSN +
                '}';
    }
}
