package com.brirevan.watch.eventbus.account;

/**
 * 解绑手表后发出，带解绑的手表 id。
 */
public class UnbindEvent {
    private final String watchId;

    public UnbindEvent(String watchId) {
        this.watchId = watchId;
    }

    public String getWatchId() {
        return watchId;
    }
}
