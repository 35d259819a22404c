/*
 * Posts ComProblemEvent objects on the default EventBus for the feedback screen. ComProblemJsScope
 * uses these type codes: 0 closes the dialog, 1 goes back to the main page, 2 carries the
 * back-control boolean, 3 pops one level, 4 carries a URL to open, and 5 carries performance data.
 */
package com.brirevan.watch.view.comproblem.event;

import com.brirevan.watch.view.account.tips.event.ComProblemEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 问题与反馈界面事件管理类
 */
public class ComProblemEventManager {

    /**
     * 发送Type类型的EventBus
     * @param type
     */
    public static void postComProblemEvent(int type) {
        // Subscribers receive this only if they are registered on EventBus.getDefault().
        EventBus.getDefault().post(new ComProblemEvent(type));
    }

    /**
     * 发送EventBus
     * @param type
     * @param value
     */
    public static void postComProblemEvent(int type, boolean value) {
        EventBus.getDefault().post(new ComProblemEvent(type, value));
    }

    /**
     * 发送EventBus
     * @param type
     * @param value
     */
    public static void postComProblemEvent(int type, String value) {
        EventBus.getDefault().post(new ComProblemEvent(type, value));
    }
}
