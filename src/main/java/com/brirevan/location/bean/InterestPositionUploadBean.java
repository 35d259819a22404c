/*
 * Pairs a watch id with the list of interest positions to upload for that watch, and prints both
 * as a JSON-like string.
 */
package com.brirevan.location.bean;

import java.util.List;

/**
 * 兴趣点上报保存的实体bean
 */
public class InterestPositionUploadBean {

    private String                  watchId;
    /**
     * Package-private, unlike watchId, so code in the same package can reach it without the
     * accessors.
     */
    List<InterestPositionBean> markLocations;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<InterestPositionBean> getMarkLocations() {
        return markLocations;
    }

    public void setMarkLocations(List<InterestPositionBean> markLocations) {
        this.markLocations = markLocations;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, so each element's text comes from
        // InterestPositionBean.
        return "{\"InterestPositionUploadBean\":{" +
                "\"watchId\":\"" + watchId + '\"' +
                ",\"markLocations\":" + markLocations +
                "}}";
    }
}
