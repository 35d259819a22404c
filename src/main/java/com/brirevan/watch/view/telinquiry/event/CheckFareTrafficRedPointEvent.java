/*
 * Carries the payload posted by the traffic-query event manager: whether new traffic-query
 * information exists and which watch it belongs to. Both values are set at construction and can be
 * changed later through the setters.
 */
package com.brirevan.watch.view.telinquiry.event;

/**
 * 流量查询红点事件
 */

public class CheckFareTrafficRedPointEvent {

    /** 是否有新的流量查询信息 */
    private boolean hadNew;
    /** 手表号 */
    private String watchId;

    public CheckFareTrafficRedPointEvent(boolean hadNew, String watchId) {
        this.hadNew = hadNew;
        this.watchId = watchId;
    }

    /**
     * 是否有新的流量查询信息
     *
     * @return true 有新的流量查询信息， false 没有新的流量查询信息
     */
    public boolean getHadNew() {
        return hadNew;
    }

    public void setHadNew(boolean hadNew) {
        this.hadNew = hadNew;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
