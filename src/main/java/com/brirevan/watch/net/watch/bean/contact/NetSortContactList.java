package com.brirevan.watch.net.watch.bean.contact;

import java.util.List;

public class NetSortContactList {
    private List<NetSortContact> sortContacts;
    private String watchId;

    public List<NetSortContact> getSortContacts() {
        return sortContacts;
    }

    public void setSortContacts(List<NetSortContact> sortContacts) {
        this.sortContacts = sortContacts;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
