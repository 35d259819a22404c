package com.brirevan.watch.net.watch.bean.remoteadd;

import java.util.List;

/**
 * One phone number of the address book that the match-contacts request found: the number, its
 * match type and the watches bound to it.
 */
public class NetMatchResult {

    private String mobileNumber;
    private Integer type;
    private List<NetMatchWatch> watchAccounts;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<NetMatchWatch> getWatchAccounts() {
        return watchAccounts;
    }

    public void setWatchAccounts(List<NetMatchWatch> watchAccounts) {
        this.watchAccounts = watchAccounts;
    }
}
