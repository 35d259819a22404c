/*
 * Turns push connection events from ImPhoneApi into app status codes and sends them to the
 * registered observers. The constructor registers this object as a listener, so onDestroy must be
 * called to unregister it. Connect events are folded into 2100 or 2200 and sent only when the code
 * changes. Every login sends 2300.
 */
package com.brirevan.common.onlinestatus.supervisors;

import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

/**
 * Description : Push 状态监控
 */
public class PushStatusSupervisor implements IAppSupervisor, OnPushStatusListener {

    // push状态观察者
    private static ArrayList<IStatusObserver> mObservers = new ArrayList<>();

    /**
     * Starting at -1 means the first recognised connect event always notifies, because neither
     * 2100 nor 2200 equals it.
     */
    private int mStatus = -1;   //默认状态为未知

    public PushStatusSupervisor() {
        ImPhoneApi.addOnPushStatusListener(this);
    }

    public void onDestroy() {
        ImPhoneApi.removeOnPushStatusListener(this);
    }

    @Override
    public void onConnectStatus(int connectStatus) {

        int status;
        // 102 becomes 2100, and 100, 101 and 103 become 2200. Any other code returns early and
        // leaves mStatus unchanged.
        switch (connectStatus) {
            case 102:
                status = 2100;
                break;
            case 100:
            case 101:
            case 103:
                status = 2200;
                break;
            default:
                return;
        }

        if (mStatus != status) {
            mStatus = status;
            LogUtil.i("connectStatus = " + connectStatus + ", Push status = " + status);
            onAppStatusChange(status);
        }
    }

    @Override
    public void onLogin(long liveTime) {
        LogUtil.i("Push onLogin");
        // Login does not touch mStatus, so each login notifies, and the next connect event is
        // still compared with the last connect code.
        onAppStatusChange(2300);
    }

    @Override
    public void onAppStatusChange(int status) {
        for (IStatusObserver observer : mObservers) {
            if (observer != null) {
                observer.notifyAppStatusChange(status);
            }
        }
    }

    /**
     * mObservers is static, so an observer added through any instance is notified by every
     * instance. Adding one that is already present does nothing.
     */
    public void addStatusObserver(IStatusObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeStatusObserver(IStatusObserver observer) {
        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }
}
