package com.brirevan.watch.view.abroad.activity.bean;

/**
 * The feedback page's entry state, sent to "myFeedbackEntryControl" as {"status": ...}.
 */
public class StatusBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
