package com.brirevan.watch.eventbus.homepage;

/**
 * 手表联系人同步（绑定）状态变化事件。
 */
public class WatchBindStatusEvent {
    private final String watchId;
    private final Integer bindState;

    public WatchBindStatusEvent(String watchId, Integer bindState) {
        this.watchId = watchId;
        this.bindState = bindState;
    }

    public String getWatchId() {
        return watchId;
    }

    public Integer getBindState() {
        return bindState;
    }
}
