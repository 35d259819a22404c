package com.brirevan.watch.view.account.bind.bean;

/**
 * 给管理员展示的一条绑定申请
 */
public class ApplyMessage {
    private String watchId;
    private String mobileId;
    private String relation;
    private String number;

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

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "ApplyMessage{" + "watchId=" + watchId + ", " + "mobileId=" + mobileId + ", " + "relation=" + relation + ", " + "number=" + number + "}";
    }
}
