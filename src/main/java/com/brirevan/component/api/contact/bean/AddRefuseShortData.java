package com.brirevan.component.api.contact.bean;

import java.io.Serializable;

/**
 * The short number of a stranger's call that is added to a watch's contacts, as handed between the refuse-stranger and contact screens.
 */
public class AddRefuseShortData implements Serializable {

    private String watchId;
    private String shortNumber;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    @Override
    public String toString() {
        return "AddRefuseShortData{"
                + "watchId=" + watchId
                + ", shortNumber=" + shortNumber
                + "}";
    }
}
