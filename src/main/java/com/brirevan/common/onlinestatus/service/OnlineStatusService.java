package com.brirevan.common.onlinestatus.service;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;

import rx.Observable;

public interface OnlineStatusService {

    /**
     * Asks the server whether the watch is online now.
     *
     * @param type who asks, for the log
     */
    Observable<OnlineStatus> getWatchOnLineStateAsync(String type, String watchId);
}
