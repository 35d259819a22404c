package com.brirevan.contact.bussiness;

/**
 * Push payload: a phone applies to bind the watch.
 */
public class ImApplyBindData {

    private String id;

    private String mobileId;

    private String salutation;

    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        return "ImApplyBindData{"
                + "id=" + id
                + ", mobileId=" + mobileId
                + ", salutation=" + salutation
                + ", type=" + type + '}';
    }
}
