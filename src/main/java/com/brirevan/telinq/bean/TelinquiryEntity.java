package com.brirevan.telinq.bean;

/**
 * 话费/流量查询消息（服务器与推送下发的格式）：在旧版查询记录的字段上，
 * 加上本地库的记录id、运营商解析结果、短信发送号码、运营商编码、消息类型与列表勾选状态
 */
public class TelinquiryEntity extends com.brirevan.watch.view.telinquiry.TelinquiryEntity {

    private Integer dataId;
    private String analysis;
    private String plmn;
    private String sendNumber;
    private int type;
    private boolean checked;

    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "TelinquiryEntity{" +
                "id='" + getId() + '\'' +
                ", dataId=" + dataId +
                ", watchId='" + getWatchId() + '\'' +
                ", smsContent='" + getSmsContent() + '\'' +
                ", watchSN=" + getWatchSN() +
                ", type=" + type +
                ", status=" + getStatus() +
                ", createTime=" + getCreateTime() +
                '}';
    }
}
