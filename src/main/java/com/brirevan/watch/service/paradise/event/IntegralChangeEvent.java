/*
 * Event carrying a WatchIntegral object, the user's points data. Subscribers read it through the
 * getter, and the setter can replace it after construction.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.watch.dao.paradise.WatchIntegral;

/**
 * 用户积分变化事件
 */
public class IntegralChangeEvent {
    private WatchIntegral watchIntegral;

    public IntegralChangeEvent(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
    }

    public WatchIntegral getWatchIntegral() {
        return watchIntegral;
    }

    public void setWatchIntegral(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
    }
}
