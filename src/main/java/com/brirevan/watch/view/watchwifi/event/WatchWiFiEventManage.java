/*
 * Wraps a watch id, a bean and an action code in a WatchWiFiEvent and posts it to the default
 * EventBus.
 */
package com.brirevan.watch.view.watchwifi.event;

import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;

import org.greenrobot.eventbus.EventBus;

public class WatchWiFiEventManage {



    public static void postWatchWiFiEvent(String watchId,WatchWiFiBean watchWiFiBean,int action){
        EventBus.getDefault().post(new WatchWiFiEvent(watchId,watchWiFiBean,action));
    }

}
