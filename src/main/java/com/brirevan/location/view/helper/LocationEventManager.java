/*
 * Keeps the module's outgoing listeners in static fields and relays status changes to them. These
 * are one track listener and one navigation-state listener, each replaced by its setter, plus a
 * list of daily-guard listeners. Every method is synchronized on the class, so registration and
 * notification never interleave, and each notify call runs the callbacks while holding that lock.
 * postDailyGuardSwitchEvent does not use the listener list: it stores the switch state through
 * ShareToolManger and broadcasts it on EventBus.
 */
package com.brirevan.location.view.helper;

import android.text.TextUtils;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.location.listener.DailyGuardListener;
import com.brirevan.component.api.location.listener.LocationTrackListener;
import com.brirevan.component.core.Router;
import com.brirevan.location.event.EventDailyGuardSwitch;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模块外消息通知管理类
 */
public class LocationEventManager {

    public static final String TAG = "LocationEventManager";

    private static LocationTrackListener trackListener;

    private static NavigationStateListener navigationStateListener;

    private static List<DailyGuardListener> dailyGuardListenerList = new ArrayList<>();

    /**
     * 设置踪迹状态监听器
     */
    public static synchronized void setTrackListener(LocationTrackListener locationTrackListener) {
        // Only one track listener is kept; setting a new one drops the previous one without
        // notice.
        trackListener = locationTrackListener;
    }

    /**
     * 清除踪迹状态监听器
     */
    public static synchronized void clearTrackListener() {
        trackListener = null;
    }

    /**
     * 通知监听器踪迹状态变化
     *
     * @param updateType     踪迹状态类型
     */
    public static synchronized void notifyTrackUpdate(Integer updateType, String intentEndPoint) {
        // With no listener set, the update is dropped.
        if (trackListener != null) {
            trackListener.onTrackUpdate(updateType, intentEndPoint);
        }
    }

    /**
     * 设置导航状态监听器
     */
    public static synchronized void setNavigationStateListener(NavigationStateListener listener) {
        // As with the track listener, a new navigation listener replaces the previous one.
        navigationStateListener = listener;
    }

    /**
     * 清除导航状态监听器
     */
    public static synchronized void clearNavigationStateListener() {
        navigationStateListener = null;
    }

    /**
     * 通知监听器导航状态变化
     *
     * @param wid 手表id
     */
    public static synchronized void notifyNavigationStateUpdate(String wid) {
        if (navigationStateListener != null) {
            navigationStateListener.onNavigationStateUpdate(wid);
        }
    }

    /**
     * 注册未获守卫开关监听器
     *
     * @param dailyGuardListener 未获守卫开关监听器
     */
    public static synchronized void registerDailyGuardListener(DailyGuardListener dailyGuardListener) {
        if (dailyGuardListener == null) {
            LogUtil.d(TAG, "registerDailyGuardListener: listener is null");
            return;
        }
        // There is no duplicate check: a listener registered twice receives each update twice. One
        // unregister call removes only the first of its entries.
        dailyGuardListenerList.add(dailyGuardListener);
    }

    /**
     * 取消注册未获守卫开关监听器
     *
     * @param dailyGuardListener 未获守卫开关监听器
     */
    public static synchronized void unregisterDailyGuardListener(DailyGuardListener dailyGuardListener) {
        dailyGuardListenerList.remove(dailyGuardListener);
    }

    /**
     * 通知未获守卫开关状态变化
     *
     * @param wid 手表id
     */
    public static synchronized void notifyDailyGuardUpdate(String wid) {
        // Callbacks run in registration order on the calling thread. A listener that registers or
        // unregisters inside its callback changes the list mid-loop, which the ArrayList iterator
        // rejects with ConcurrentModificationException.
        for (DailyGuardListener dailyGuardListener : dailyGuardListenerList) {
            dailyGuardListener.onDailyGuardUpdate(wid);
        }
    }

    /**
     * 发送未获守护开关状态变化
     *
     * @param wid    手表id
     * @param status 开关状态
     */
    public static synchronized void postDailyGuardSwitchEvent(String wid, Integer status) {
        // An empty or null wid, or a null status, is logged, and nothing is stored or posted.
        if (TextUtils.isEmpty(wid) || status == null) {
            LogUtil.w(TAG, "postDailyGuardSwitchEvent: data is null");
            return;
        }
        // The key is the fixed prefix plus the watch id, so wid 123 gives daily_guard_switch123.
        // The value is stored before the event is posted, so a subscriber that reads the key on
        // receipt finds the new status.
        ShareToolManger.getDefaultInstance(Router.getApplicationContext()).saveInt("daily_guard_switch" + wid, status);
        EventDailyGuardSwitch dailyGuardSwitchEvent = new EventDailyGuardSwitch(wid, status);
        EventBus.getDefault().post(dailyGuardSwitchEvent);
    }

    /**
     * 导航状态监听器
     */
    public interface NavigationStateListener {

        /**
         * 导航状态变化
         *
         * @param wid 手表ID
         */
        void onNavigationStateUpdate(String wid);
    }
}
