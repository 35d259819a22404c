package com.brirevan.watch.eventbus.account;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 手表数据迁移后发出，带迁移的手表账号。
 */
public class DataMigrationEvent {
    private final WatchAccount watchAccount;

    public DataMigrationEvent(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }
}
