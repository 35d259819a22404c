/*
 * Static helpers that build each event and post it on the default greenrobot EventBus, so callers
 * never create events or touch the bus themselves. Baby events, class-mode events and the two
 * version events each have their own entry point.
 */
package com.brirevan.watch.view.baby.event;

import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.log.LogUtil;
import com.brirevan.watchversion.bean.Watch4GNewVersionEvent;

import de.greenrobot.event.EventBus;

/**
 * event 管理者
 *
 */
public class BabyEventManager {

    public static void postClassModeEvent(int action) {
        // Delegates with a null value, so the ClassModeEvent carries only the action.
        postClassModeEvent(action, null);
    }

    public static void postClassModeEvent(int action, Object value) {
        EventBus.getDefault().post(new ClassModeEvent(action, value));
    }

    /**
     * Posts the given object as it is; its type is imported from the watchversion bean package,
     * not the same-named class in this package.
     */
    public static void postWatch4GNewVersionEvent(Watch4GNewVersionEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送消息给监听的地方
     */
    public static void postBabyEvent(String watchId, int action) {
        // Only difference from postBabyEventSilently is this debug log line.
        LogUtil.debug("宝贝信息event，action = " + action);
        EventBus.getDefault().post(new BabyEvent(watchId, action));
    }

    public static void postWatchVersionEvent(String watchId, int action, int status) {
        EventBus.getDefault().post(new WatchVersionEvent(watchId, action, status));
    }

    /**
     * Uses the two-argument WatchVersionEvent constructor, so status is whatever that constructor
     * sets.
     */
    public static void postWatchVersionEventAction(String watchId, int action) {
        EventBus.getDefault().post(new WatchVersionEvent(watchId, action));
    }

    public static void postBabyEventSilently(String watchId, int action) {
        EventBus.getDefault().post(new BabyEvent(watchId, action));
    }

}
