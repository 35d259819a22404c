/*
 * Posts an OpenURLEvent onto the default greenrobot EventBus, where any registered subscriber
 * receives it.
 */
package com.brirevan.watch.view.neteasecoludmusic.event;

import com.brirevan.watch.view.neteasecoludmusic.event.bean.OpenURLEvent;

import org.greenrobot.eventbus.EventBus;

public class NetEaseColudMusicEventManager {
    public static void postOpenURLEvent(OpenURLEvent event) {
        EventBus.getDefault().post(event);
    }
}
