package com.brirevan.contact.bussiness;

/**
 * Unbind push payload: the phone whose binding to the watch ended.
 */
public class ImUnbindData {

    private String mobileId;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    @Override
    public String toString() {
        return "ImUnbindData{"
                + "mobileId=" + mobileId + '}';
    }
}
