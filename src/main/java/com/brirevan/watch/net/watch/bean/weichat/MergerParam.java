/*
 * Carries a list of watch ids together with a single current watch id. toString prints the list
 * through its own toString and the current id in quotes.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

public class MergerParam {
    private List<String> watchIds;
    /**
     * Nothing here requires this id to appear in watchIds.
     */
    private String currentWatchId;

    public List<String> getWatchIds() {
        return watchIds;
    }

    public void setWatchIds(List<String> watchIds) {
        this.watchIds = watchIds;
    }

    public String getCurrentWatchId() {
        return currentWatchId;
    }

    public void setCurrentWatchId(String currentWatchId) {
        this.currentWatchId = currentWatchId;
    }

    @Override
    public String toString() {
        return "MergerParam{" +
                "watchIds=" + watchIds +
                ", currentWatchId='" + currentWatchId + '\'' +
                '}';
    }
}
