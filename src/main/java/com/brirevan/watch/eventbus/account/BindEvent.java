package com.brirevan.watch.eventbus.account;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 绑定手表成功后发出，带绑定的手表账号。
 */
public class BindEvent {
    private final WatchAccount watchAccount;

    public BindEvent(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }
}
