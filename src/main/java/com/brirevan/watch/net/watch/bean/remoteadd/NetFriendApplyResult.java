package com.brirevan.watch.net.watch.bean.remoteadd;

import com.brirevan.component.api.account.bean.NetWatchAccount;

public class NetFriendApplyResult {
    private NetWatchAccount watchAccount;
    private String accountId;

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
}
