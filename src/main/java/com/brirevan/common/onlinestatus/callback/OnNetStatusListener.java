package com.brirevan.common.onlinestatus.callback;

import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;

public interface OnNetStatusListener {
    void onAppStatus(AppStatus appStatus);

    void onWatchStatus(String watchId, WatchStatus watchStatus);
}
