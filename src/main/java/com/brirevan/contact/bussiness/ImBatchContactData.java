package com.brirevan.contact.bussiness;

/**
 * Push payload: the watch's contacts changed in a batch (the list is fetched again).
 */
public class ImBatchContactData {

    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "ImBatchContactData{"
                + "watchId=" + watchId + '}';
    }
}
