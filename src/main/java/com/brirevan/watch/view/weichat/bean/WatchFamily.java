/*
 * Pairs a watch id with the ChatMember accounts tied to it. The list reference is stored and
 * returned as given and is null until set.
 */
package com.brirevan.watch.view.weichat.bean;

import java.util.List;

public class WatchFamily {

    private String watchId;

    private List<ChatMember> accounts;


    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<ChatMember> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ChatMember> accounts) {
        this.accounts = accounts;
    }
}
