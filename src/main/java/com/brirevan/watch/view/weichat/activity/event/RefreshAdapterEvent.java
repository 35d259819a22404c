/*
 * Holds one refresh flag that callers set and read back, and prints it through toString.
 */
package com.brirevan.watch.view.weichat.activity.event;

/**
 * 刷新Adapter事件bean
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
