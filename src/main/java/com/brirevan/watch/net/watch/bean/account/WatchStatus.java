/*
 * Wraps the watch's power-on state as a single int, which is 0 when never set.
 */
package com.brirevan.watch.net.watch.bean.account;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;

public class WatchStatus {
    private int watchStatus;

    public int getWatchStatus() {
        return watchStatus;
    }

    public void setwatchStatus(int watchStatus) {
        this.watchStatus = watchStatus;
    }

    @Override
    public String toString() {
        return "OnlineStatus{ " +
                "watchStatus=" + watchStatus +
                '}';
    }
}
