package com.brirevan.watch.menu.telinquiry;

/**
 * One line of the phone bill enquiry chat (an enquiry sent or the operator's SMS answer), as TelinquiryDatabase stores it per account and watch; statu "0" marks a line that can be selected for deletion, checked is that selection (not stored).
 */
public class TelInquiryEntity {

    private String id;
    private String accountId;
    private String watchId;
    private String createTime;
    private String smsContent;
    private String sendNumber;
    private String plmn;
    private int watchSN;
    private String analysis;
    private int type;
    private String statu;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
