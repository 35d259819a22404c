/*
 * Describes one message record tied to a watch: a sender number, a plmn value, a type, an analysis
 * string, the text, a sequence number, a creation time and two flags. Every field has a getter and
 * setter. The fields are package-private, so code in this package can also reach them directly.
 * toString lists all eleven fields in declaration order.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

public class WatchMsgContent {
    String id;
    String watchId;
    String plmn;
    String sendNumber;
    /**
     * Boxed Integer, like watchSN, and createTime is a boxed Long, so these three stay null until
     * set and throw a NullPointerException if unboxed while null.
     */
    Integer type;
    String analysis;
    String smsContent;
    Integer watchSN;
    Long createTime;
    /**
     * Primitive flag, like isDelete, so it starts false and can never be null, unlike the boxed
     * fields above.
     */
    boolean isCheck;
    boolean isDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    public String toString() {
        return "WatchMsgContent{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", plmn='" + plmn + '\'' +
                ", sendNumber='" + sendNumber + '\'' +
                ", type=" + type +
                ", analysis='" + analysis + '\'' +
                ", smsContent='" + smsContent + '\'' +
                ", watchSN=" + watchSN +
                ", createTime=" + createTime +
                ", isCheck=" + isCheck +
                ", isDelete=" + isDelete +
                '}';
    }
}
