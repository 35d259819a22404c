/*
 * Maps one received chat message in the receive_msg_content table. The type column decides how
 * smsContent is read: text, a voice file address, alarm data or timetable data. sendNumber and
 * analysis are filled only for text and analysis types. DeleteWatchMsgDao reads only watchId,
 * mobileId and watchSN from this object, copying them into a DbWatchContentDeleteSN row.
 */
package com.brirevan.watch.dao.receivemsg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述：接收到的微聊消息列表数据
 *
 */
@DatabaseTable(tableName = "receive_msg_content")
public class DbWatchMsgContent {

    /**
     * Local row key made by the database, separate from watchMsgId, which carries the id sent by
     * the watch.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表端给手机的唯一id
     */
    @DatabaseField(columnName = "watchMsgId")
    private String watchMsgId;

    /**
     * 该字段用于标记手表
     */
    @DatabaseField(columnName = "watchId")
    private String watchId;

    /**
     * 请求拦截消息的手表端plmn
     */
    @DatabaseField(columnName = "plmn")
    private String plmn;

    /**
     * 发送者号码（只有文字类型和分析数据存在）
     */
    @DatabaseField(columnName = "sendNumber")
    private String sendNumber;

    /**
     * 消息类型
     */
    @DatabaseField(columnName = "type")
    private Integer type;

    /**
     * 分析数据（只有文字类型和分析数据存在）
     */
    @DatabaseField(columnName = "analysis")
    private String analysis;

    /**
     * 文字 语言类语音 闹钟 课程表类型特有，对于文字来说是文字信息，对于语言类型是语音文件的地址，
     * 对于闹钟类型是闹钟对应的数据，对于课程表是课程表的数据，且只能取0-1440分钟为闹钟时间
     */
    @DatabaseField(columnName = "smsContent")
    private String smsContent;

    /**
     * 消息序列号
     */
    @DatabaseField(columnName = "watchSN")
    private Integer watchSN;

    /**
     * 消息创建时间
     */
    @DatabaseField(columnName = "createTime")
    private Long createTime;

    /**
     * Primitive boolean, so unlike the boxed fields it is never null and starts as false on a new
     * object.
     */
    @DatabaseField(columnName = "isCheck")
    private boolean isCheck;

    /**
     * 手机mobileId,用于判断手表的归属
     */
    @DatabaseField(columnName = "mobileId")
    private String mobileId;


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

    /**
     * DeleteWatchMsgDao.insert copies this value unchanged into DbWatchContentDeleteSN.watchSN.
     */
    public Integer getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(Integer watchSN) {
        this.watchSN = watchSN;
    }

    /**
     * Boxed Long, so an unset time stays null instead of 0.
     */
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
        // Debug text for every column; quoted string fields print a null as 'null'.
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
