/*
 * Groups one watch ID with a list of NetContact entries into a single value. Plain accessors set
 * and read both fields, and toString prints them together.
 */
package com.brirevan.watch.net.watch.bean.contact;

import java.util.List;

public class NetContactImport {
    private String watchId; //手表ID

    /**
     * The list is stored and returned as the same reference, so changes made through either side
     * show up in both.
     */
    private List<NetContact> contacts;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<NetContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<NetContact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public String toString() {
        return "NetContactImport{" +
                "watchId='" + watchId + '\'' +
                ", contacts=" + contacts +
                '}';
    }
}
