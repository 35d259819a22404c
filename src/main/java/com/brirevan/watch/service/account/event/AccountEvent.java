package com.brirevan.watch.service.account.event;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * Groups three listener callbacks: one receives the WatchAccount whose watch index changed, the
 * others signal binding and initialization.
 */
public class AccountEvent {
    public interface WatchIndexChangeEvent {
        void onWatchIndexChanged(WatchAccount account);
    }

    public interface BindEvent {
        void onBound();
    }

    public interface InitEvent {
        void onInitialized();
    }
}
