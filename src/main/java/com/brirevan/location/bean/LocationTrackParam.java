package com.brirevan.location.bean;

/**
 * The request for the watch's track of a day (qdate) from a sort id on.
 */
public class LocationTrackParam {

    private String watchId;
    private String qdate;
    private Integer sortId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getQdate() {
        return qdate;
    }

    public void setQdate(String qdate) {
        this.qdate = qdate;
    }

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }
}

