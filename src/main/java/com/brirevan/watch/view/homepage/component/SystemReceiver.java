/*
 * Turns two system broadcasts, the per-minute clock tick and the close-system-dialogs action, into
 * EventBusData posts on the default EventBus. It posts only while HomePageActivityManager reports
 * the relevant activities. The owner builds it with a Context, calls register, and later calls
 * unregister on the same instance.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.view.homepage.activity.HomePageActivity;
import com.brirevan.watch.view.homepage.helper.HomePageActivityManager;
import com.brirevan.watch.view.weichat.activity.ChatActivity;

import de.greenrobot.event.EventBus;

/**
 * 系统消息广播，只接收分钟变化的广播和系统点击了Home键和最近任务键的广播
 */

public class SystemReceiver extends BroadcastReceiver {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    /**
     * Kept so that register and unregister both go through the same Context object.
     */
    private Context context;

    public SystemReceiver(Context context) {
        this.context = context;
    }

    /**
     * 注册广播
     *
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        // Time-tick broadcasts reach only receivers registered in code like this, not ones
        // declared in a manifest.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(this, filter);
    }

    /**
     * 取消注册广播
     *
     */
    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBusData busData = new EventBusData();
        HomePageActivityManager manager = HomePageActivityManager.getInstance();
        switch (intent.getAction()) {
            case Intent.ACTION_TIME_TICK:
                // A tick posts type 11 when either activity is present; otherwise nothing is
                // posted.
                if (manager.hasActivity(HomePageActivity.class) || manager.hasActivity(ChatActivity.class)) {
                    busData.setType(11);
                    EventBus.getDefault().post(busData);
                }
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                // Only ChatActivity matters here: with it present a type 12 event is posted, and
                // without it the broadcast is dropped.
                if (manager.hasActivity(ChatActivity.class)) {
                    busData.setType(12);
                    EventBus.getDefault().post(busData);
                }
                break;
            default:
                LogUtil.logWarning("not care this action!");
                break;
        }
    }

}
