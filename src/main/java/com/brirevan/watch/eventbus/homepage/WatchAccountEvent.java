package com.brirevan.watch.eventbus.homepage;

/**
 * 手表账号列表变化事件：type 100 表示需重新加载列表。
 */
public class WatchAccountEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WatchAccountEvent{type=" + type + '}';
    }
}
