/*
 * A variant of OnlineStaView that reacts only to the phone's network. It shows the network-error
 * tip while the network is down and hides itself otherwise, whatever state the watch is in.
 */
package com.brirevan.common.onlinestatus.displayer;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.common.onlinestatus.bean.WatchStatus;

/**
 * description：只显示手机网络异常的提示View
 */
public class NetStaView extends OnlineStaView {

    public NetStaView(Context context) {
        super(context);
    }

    public NetStaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetStaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only isNetNormal is stored and watchStatus is never read, so the parent's watch flags keep
     * their defaults. Unlike the parent, this override leaves an open dialog alone.
     */
    @Override
    public void showOnlineStatus(String watchId, boolean isNetNormal, WatchStatus watchStatus) {
        this.isNetNormal = isNetNormal;
        if (!isNetNormal) {
            showNetErrorStatus();
        } else {
            dismissOnlineStatus();
        }
    }
}
