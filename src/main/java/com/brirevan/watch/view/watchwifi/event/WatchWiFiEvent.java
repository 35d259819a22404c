/*
 * Message holding a watch id, an action code and a Wi-Fi bean, all fixed at construction.
 * WatchWiFiEventManage builds it and posts it on EventBus. The action constants 0 and 2 match
 * WatchWiFiHelper's sync and list values.
 */
package com.brirevan.watch.view.watchwifi.event;

import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;

/**
 * describe WiFi 事件
 * 
 */

public class WatchWiFiEvent {

    /**
     * 首次同步
     */
    public static final int TYPE_SYNC_DATA = 0;

    /**
     * 手表上报的新增WiFi列表
     */
    public static final int WATCH_WIFI_LISTS_DATA = 2;

    private String watchId;

    private int action;

    private WatchWiFiBean watchWiFiBean;

    public WatchWiFiEvent(String watchId, WatchWiFiBean watchWiFiBean,int action) {
        this.action = action;
        this.watchId = watchId;
        this.watchWiFiBean = watchWiFiBean;
    }


    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    public WatchWiFiBean getWatchWiFiData(){
        return watchWiFiBean;
    }

}
