/*
 * OrmLite entity mapped to the telinq table, storing one message record with its device ids,
 * content, the number to send to, SIM details and read state. The database assigns id on insert.
 * telinqId carries a unique constraint, so inserting a second row with the same message id is
 * rejected. Plain getters and setters expose every column, and toString prints every field.
 */
package com.brirevan.component.api.telinq.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "telinq")
public class Telinq {
    /**
     * Integer rather than int, so an object that has not been saved can hold null; OrmLite fills
     * in the generated key on create.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    // 消息ID
    @DatabaseField(unique = true)
    private String telinqId;
    //手表id
    @DatabaseField
    private String watchId;
    //手机id
    @DatabaseField
    private String mobileId;
    //内容
    @DatabaseField
    private String content;
    //需要发送的电话号码
    @DatabaseField
    private String sendNumber;
    //手表国内运营商
    @DatabaseField
    private String plmn;
    //手表sim卡序列号
    @DatabaseField
    private int watchSN;
    //统计需要的数据
    @DatabaseField
    private String analysis;
    //消息类型  0手机  1手表
    @DatabaseField
    private int type;
    //是否已读 0未读  1已读
    @DatabaseField
    private int status;
    //本地存储的时间
    @DatabaseField
    private long createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTelinqId() {
        return telinqId;
    }

    public void setTelinqId(String telinqId) {
        this.telinqId = telinqId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(String sendNumber) {
        this.sendNumber = sendNumber;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    /**
     * watchSN is a primitive int, so an unset value reads as 0 rather than null.
     */
    public int getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(int watchSN) {
        this.watchSN = watchSN;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * By the column comment, 0 means phone and 1 means watch; nothing here checks that the value
     * is in range.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Status 0 means unread and 1 means read. An int field starts at 0, so a newly built object
     * counts as unread until it is set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Stored exactly as given; nothing in this class fills in the time automatically.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // The content and sendNumber fields appear verbatim, so the output contains the message
        // text and the phone number.
        return "Telinq{" +
                "id=" + id +
                ", telinqId='" + telinqId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", content='" + content + '\'' +
                ", sendNumber='" + sendNumber + '\'' +
                ", plmn='" + plmn + '\'' +
                ", watchSN=" + watchSN +
                ", analysis='" + analysis + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", createTime=" + createTime +
                '}';
    }
}
