package com.brirevan.watch.contact.apply;

/**
 * An application to bind a watch as the approval screen takes it (as JSON in "apply_message"):
 * the applying mobile, the watch and the name the applicant gave.
 */
public class ApplyBean {

    private String mobileId;
    private String watchId;
    private String name;

    public String getMobileId() {
        return mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getName() {
        return name;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
