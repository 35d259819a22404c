/*
 * Event object carrying one boolean flag, read through isRefresh.
 */
package com.brirevan.wechat.observe.evententity;

/**
 * Desc ${适配器刷新事件}
 */
public class RefreshAdapterEvent {

    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public String toString() {
        return "RefreshAdapterEvent{" +
                "isRefresh=" + isRefresh +
                '}';
    }
}
