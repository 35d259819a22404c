/*
 * Pairs the weak-network online state with the watch's power state so both travel together. The
 * no-argument constructor leaves both null until the setters fill them.
 */
package com.brirevan.watch.net.watch.bean.account;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;

public class WatchStatusInfo{
    private OnlineStatus onlineStatus;//弱网监测状态
    private WatchStatus watchStatus;  //手表开关机状态
    public WatchStatusInfo(){}
    public WatchStatusInfo(OnlineStatus onlineStatus, WatchStatus watchStatus){
        this.onlineStatus = onlineStatus;
        this.watchStatus = watchStatus;
    }
    public OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(OnlineStatus onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public WatchStatus getWatchStatus() {
        return watchStatus;
    }

    public void setWatchStatus(WatchStatus watchStatus) {
        this.watchStatus = watchStatus;
    }

    @Override
    public String toString() {
        // Each part is printed through its own toString, and a null part prints as null.
        return "WatchStatusInfo{ " +
                "watchStatus=" + watchStatus +"onlineStatus"+ onlineStatus+
                '}';
    }
}
