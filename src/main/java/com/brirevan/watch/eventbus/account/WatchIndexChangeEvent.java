package com.brirevan.watch.eventbus.account;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 当前手表切换后发出，带新的当前手表账号。
 */
public class WatchIndexChangeEvent {
    private final WatchAccount watchAccount;

    public WatchIndexChangeEvent(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }
}
