/*
 * Phone-initialization result holding several phone accounts, one watch account and the
 * phone-watch links. It has no toString, so logging an instance prints only the default object
 * identity.
 */
package com.brirevan.watch.net.watch.bean.account;

import com.brirevan.component.api.account.bean.NetWatchAccount;

import com.brirevan.component.api.account.bean.NetMobileAccount;

import java.util.List;

/**
 * 手机初始化bean
 */
public class MobileInit {
    private List<NetMobileAccount> mobileAccounts;

    private NetWatchAccount watchAccount;

    private List<NetMobileWatch> mobileWatchs;

    public List<NetMobileAccount> getMobileAccounts() {
        return mobileAccounts;
    }

    public void setMobileAccounts(List<NetMobileAccount> mobileAccounts) {
        this.mobileAccounts = mobileAccounts;
    }

    public NetWatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(NetWatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public List<NetMobileWatch> getMobileWatchs() {
        return mobileWatchs;
    }

    public void setMobileWatchs(List<NetMobileWatch> mobileWatchs) {
        this.mobileWatchs = mobileWatchs;
    }
}
