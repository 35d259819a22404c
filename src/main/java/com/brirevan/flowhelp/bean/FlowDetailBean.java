/*
 * Plain data holder pairing one watchId with a list of DetailBean entries, set and read through
 * getters and setters.
 */
package com.brirevan.flowhelp.bean;

import java.util.List;

public class FlowDetailBean {
    private String watchId;
    /**
     * The setter stores the list reference it is given, so the caller and this bean share the same
     * list. The field stays null until it is set.
     */
    private List<DetailBean> watchDataDetails;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<DetailBean> getWatchDataDetails() {
        return watchDataDetails;
    }

    public void setWatchDataDetails(List<DetailBean> watchDataDetails) {
        this.watchDataDetails = watchDataDetails;
    }

    @Override
    public String toString() {
        // Concatenating the list calls each element's toString, and an unset list prints as null.
        return "FlowDetailBean{" +
                "watchId='" + watchId + '\'' +
                ", watchDataDetails=" + watchDataDetails +
                '}';
    }
}
