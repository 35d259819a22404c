/*
 * Static helpers that post to the default EventBus instance, so any subscriber registered for the
 * event's type receives it. Each method either builds the event object from its arguments or
 * passes a ready-made one through. The class keeps no state of its own, and no call order is
 * required.
 */
package com.brirevan.watch.view.baby.controller;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watchversion.bean.Watch4GNewVersionEvent;
import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.component.api.classmode.event.ClassModeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 宝贝信息事件管理
 */

public class BabyEventManager {

    public static void postBabyEvent(String watchId, int what) {
        LogUtil.d("宝贝信息event，action = " + what);
        EventBus.getDefault().post(new BabyEvent(watchId, what));
    }

    public static void postWatchVersionEvent(String watchId, int status, int operationType) {
        EventBus.getDefault().post(new WatchVersionEvent(watchId, status, operationType));
    }

    /**
     * The caller builds the bean; it is posted as is, with no watch id added.
     */
    public static void post4GWatchNewVersionShowEvent(Watch4GNewVersionEvent bean) {
        EventBus.getDefault().post(bean);
    }

    public static void postI3WatchVersionEvent(String watchId, int status) {
        EventBus.getDefault().post(new WatchVersionEvent(watchId, status));
    }

    /**
     * Delegates with a null payload, so subscribers must accept a ClassModeEvent without an
     * attached object.
     */
    public static void postClassModeEvent(int classModeStatus){
        postClassModeEvent(classModeStatus, null);
    }

    public static void postClassModeEvent(int classModeStatus, Object obj){
        EventBus.getDefault().post(new ClassModeEvent(classModeStatus, obj));
    }

    /**
     * Posts the same BabyEvent type as postBabyEvent but without logging, so subscribers can tell
     * the two apart only by the action value.
     */
    public static void postBabyInfoCompleteStatusChange(String watchId, int action) {
        EventBus.getDefault().post(new BabyEvent(watchId, action));
    }

}
