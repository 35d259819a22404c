package com.brirevan.location.bean;

/**
 * The request to delete location rectification records by id.
 */
public class RectifyDeleteParam {

    private String watchId;
    private java.util.List<Integer> ids;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public java.util.List<Integer> getIds() {
        return ids;
    }

    public void setIds(java.util.List<Integer> ids) {
        this.ids = ids;
    }
}

