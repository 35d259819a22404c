package com.brirevan.location.bean;

/**
 * The parent's answer to the Wi-Fi location survey: how satisfied (satisfation, spelled as the cloud takes it) with a locate, and the text given.
 */
public class WifiSurveyBean {

    private String questId;
    private String mobileId;
    private String watchId;
    private int satisfation;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getSatisfation() {
        return satisfation;
    }

    public void setSatisfation(int satisfation) {
        this.satisfation = satisfation;
    }
}

