package com.brirevan.common.onlinestatus.displayer;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;

/**
 * 联网状态显示器
 */
public interface OnlineStaDisplayer {

    /**
     * 显示联网状态显示
     */
    void showOnlineStatus(WatchStatus watchStatus, AppStatus appStatus, Bundle bundle);

    /**
     * 显示联网状态显示
     */
    void showOnlineStatus(String watchId, boolean isNetNormal, WatchStatus watchStatus);

    /**
     * 显示其他状态
     */
    void showOtherStatus();

    /**
     * 显关闭/取消显示
     */
    void dismiss();

    /**
     * 处理点击事件
     */
    void handleClick(View view);
}
