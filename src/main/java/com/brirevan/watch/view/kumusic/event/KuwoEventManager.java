package com.brirevan.watch.view.kumusic.event;

import de.greenrobot.event.EventBus;

public class KuwoEventManager
{
    public static void postKuwoEvent(int action) {
        EventBus.a().e(new KuwoEvent(action));
    }

    public static void postKuwoEvent(int action, String url) {
        EventBus.a().e(new KuwoEvent(action, url));
    }

    public static void postKuwoDeleteMusicEvent(int action, boolean isDeletedMusic){
        EventBus.a().e(new KuwoEvent(action, isDeletedMusic));
    }

    public static void postKuwoControlEvent(boolean isH5Control, int action){
        EventBus.a().e(new KuwoEvent(isH5Control, action));
    }

    public static void postKuwoBackEvent(int aciton){
        EventBus.a().e(new KuwoEvent(aciton));
    }

}
