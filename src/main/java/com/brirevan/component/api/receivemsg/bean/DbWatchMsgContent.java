/*
 * ORMLite entity for table receive_msg_content, one row per message from a watch, holding the
 * sender number, content, type, watchSN, creation time, read flag and owning mobileId. The id
 * column is generated by the database; the other columns are named after their fields. Instances
 * are plain mutable holders with no logic beyond getters, setters and toString.
 */
package com.brirevan.component.api.receivemsg.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 存储手表内容
 *
 */
@DatabaseTable(tableName = "receive_msg_content")
public class DbWatchMsgContent {
    /**
     * Null until ORMLite inserts the row and writes the generated key back into this field.
     */
    @DatabaseField(generatedId = true)
    private Integer id;//id 键值

    @DatabaseField(columnName = "watchMsgId")
    private String watchMsgId;//消息ID

    @DatabaseField(columnName = "watchId")
    private String watchId;//说明是哪个手表发过来的

    @DatabaseField(columnName = "plmn")
    private String plmn;//手表的plmn

    @DatabaseField(columnName = "sendNumber")
    private String sendNumber;//发送者号码

    /**
     * Nullable wrapper like watchSN and createTime: a column left unset maps to null, and unboxing
     * it into a primitive throws NullPointerException.
     */
    @DatabaseField(columnName = "type")
    private Integer type;//消息类型

    @DatabaseField(columnName = "analysis")
    private String analysis;//消息解析

    @DatabaseField(columnName = "smsContent")
    private String smsContent;//消息内容

    /**
     * Stored as its own column alongside watchMsgId; nothing in this class ties the two together
     * or enforces uniqueness.
     */
    @DatabaseField(columnName = "watchSN")
    private Integer watchSN;//消息的SN

    @DatabaseField(columnName = "createTime")
    private Long createTime;//消息创建时间

    /**
     * Primitive boolean, so a new instance starts as unread (false); ORMLite maps the field
     * directly, so the isCheck/setIsCheck accessor naming does not affect persistence.
     */
    @DatabaseField(columnName = "isCheck")
    private boolean isCheck;//是否已经查看了

    @DatabaseField(columnName = "mobileId")
    private String mobileId;//家长id


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchMsgId() {
        return watchMsgId;
    }

    public void setWatchMsgId(String watchMsgId) {
        this.watchMsgId = watchMsgId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public String getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(String sendNumber) {
        this.sendNumber = sendNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public Integer getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(Integer watchSN) {
        this.watchSN = watchSN;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    @Override
    public String toString() {
        // Prints smsContent and sendNumber in full, so logging this object writes the message text
        // and the sender number to the log.
        return "DbWatchMsgContent{" +
                "id=" + id +
                ", watchMsgId='" + watchMsgId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", plmn='" + plmn + '\'' +
                ", sendNumber='" + sendNumber + '\'' +
                ", type=" + type +
                ", analysis='" + analysis + '\'' +
                ", smsContent='" + smsContent + '\'' +
                ", watchSN=" + watchSN +
                ", createTime=" + createTime +
                ", isCheck=" + isCheck +
                ", mobileId='" + mobileId + '\'' +
                '}';
    }
}
