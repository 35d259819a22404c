/*
 * Keeps a static list of push status listeners and passes each status code on to them. Status 6
 * first sends a sync trigger through ImPhoneApi, then calls onLogin(0) on every listener. Status 5
 * is dropped, and any other code goes to onConnectStatus. Listeners are called on the caller's
 * thread while the list lock is held.
 */
package com.brirevan.imphone.status;

import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * im服务登录状态分发类
 */
public class ImStatusMananger {

    private static final String TAG = "ImStatusMananger";

    private static List<OnPushStatusListener> listeners = new ArrayList<>();

    public static void addOnPushStatusListener(OnPushStatusListener onPushStatusListener){
        synchronized(listeners){
            // Removing first means each listener is registered only once, and registering it again
            // moves it to the end of the call order.
            listeners.remove(onPushStatusListener);
            listeners.add(onPushStatusListener);
        }
    }

    public static void removeOnPushStatusListener(OnPushStatusListener onPushStatusListener){
        synchronized(listeners){
            listeners.remove(onPushStatusListener);
        }
    }

    public static void removeAllOnPushStatusListener(){
        synchronized(listeners){
            listeners.clear();
        }
    }

    public static void dispatchPushStatus(int pushStatus){
        LogUtil.d(TAG,"pushStatus:  " + pushStatus
            + " onPushStatusListeners:  " + listeners.size());
        if (pushStatus == 6){
            LogUtil.d(TAG,"send sync trigger when login success.");
            //登录成功后发送syncTrigger
            ImPhoneApi.sendSyncTrigger(null);
        }
        synchronized(listeners){
            for (OnPushStatusListener onPushStatusListener : listeners){
                if (pushStatus == 6) {
                    onPushStatusListener.onLogin(0L);
                } else if (pushStatus == 5) {
                    // 登录中的状态不分发
                } else {
                    onPushStatusListener.onConnectStatus(pushStatus);
                }
            }
        }
    }
}
