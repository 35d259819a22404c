package com.brirevan.watch.net.watch.bean.remoteadd;

import com.brirevan.component.api.account.bean.NetWatchAccount;

/**
 * A watch bound to a matched phone number: the watch account, the account id of the phone and its
 * relationship to the watch.
 */
public class NetMatchWatch {

    private NetWatchAccount watchAccount;
    private String accountId;
    private Integer relationship;

    public NetWatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(NetWatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getRelationship() {
        return relationship;
    }

    public void setRelationship(Integer relationship) {
        this.relationship = relationship;
    }
}
