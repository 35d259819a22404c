/*
 * Static helpers that wrap each KuwoEvent constructor and post the result on the default
 * greenrobot EventBus, so callers never build events themselves.
 */
package com.brirevan.watch.view.kumusic.event;

import de.greenrobot.event.EventBus;

public class KuwoEventManager
{
    public static void postKuwoEvent(int action) {
        EventBus.getDefault().post(new KuwoEvent(action));
    }

    public static void postKuwoEvent(int action, String url) {
        EventBus.getDefault().post(new KuwoEvent(action, url));
    }

    public static void postKuwoDeleteMusicEvent(int action, boolean isDeletedMusic){
        EventBus.getDefault().post(new KuwoEvent(action, isDeletedMusic));
    }

    public static void postKuwoControlEvent(boolean isH5Control, int action){
        EventBus.getDefault().post(new KuwoEvent(isH5Control, action));
    }

    /**
     * Builds the same action-only event as postKuwoEvent(int); only the method name differs.
     */
    public static void postKuwoBackEvent(int aciton){
        EventBus.getDefault().post(new KuwoEvent(aciton));
    }

}
