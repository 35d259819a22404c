package com.brirevan.contact.bussiness;

/**
 * Binding push payload: a phone's relation to the watch added, changed or removed.
 */
public class ImMobileWatchData {

    private Integer action;

    private String id;

    private String watchId;

    private String mobileId;

    private String salutation;

    private Integer type;

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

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

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ImMobileWatchData{"
                + "action=" + action
                + ", id=" + id
                + ", watchId=" + watchId
                + ", mobileId=" + mobileId
                + ", salutation=" + salutation
                + ", type=" + type + '}';
    }
}
