/*
 * Carries a contact-sort update for one watch: the watch id and its list of ImContactSortContent
 * entries. Both are nullable and set through setters, and toString prints both for logs.
 */
package com.brirevan.contact.bussiness;

import java.util.List;

public class ImContactSortData {

    private String watchId;

    private List<ImContactSortContent> sorts;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<ImContactSortContent> getSorts() {
        return sorts;
    }

    public void setSorts(List<ImContactSortContent> sorts) {
        this.sorts = sorts;
    }

    @Override
    public String toString() {
        return "ImContactSortData{" +
                "watchId='" + watchId + '\'' +
                ", sorts=" + sorts +
                '}';
    }
}
