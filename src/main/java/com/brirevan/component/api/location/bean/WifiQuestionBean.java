package com.brirevan.component.api.location.bean;

import java.io.Serializable;

/**
 * A question to the phone about a WiFi network that the watch saw.
 */
public class WifiQuestionBean implements Serializable {

    private String questId;
    private String mobileId;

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

    @Override
    public String toString() {
        return "WifiQuestionBean{"
                + "questId=" + questId
                + ", mobileId=" + mobileId
                + "}";
    }
}
