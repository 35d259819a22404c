/*
 * Queues home-page components that implement IViewNotify and notifies them one per Handler
 * message. Components register under their class name in two maps. A notify call copies the
 * matching components into a pending ordered set and posts a message; each message handles the
 * first pending component, removes it, and reposts, so notifications are spaced 150 ms apart. A
 * change-watch notification for all components delivers the first one immediately. The instance is
 * held by a SoftReference and recreated on demand, and each new instance replaces the static
 * collections with empty ones.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.view.helper.CallsToRemindHandler;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ComponentManager {

    /**
     * If the garbage collector clears this reference, getInstance builds a new manager, which
     * discards every earlier registration and pending notification.
     */
    private static SoftReference<ComponentManager> componentMangerRef;

    /**************HandleMessage*****************/
    //消息 - 通知刷新所有界面数据
    private static final int MSG_NOTIFYING_REFRESH_VIEW = 100;
    //消息 - 通知切换手表更新界面数据
    private static final int MSG_NOTIFYING_CHANGE_WATCH = 101;

    //界面刷新的间隔时间
    private static final int DURATION_NOTIFYING_DELAY = 150;

    //延迟检查来电提醒时间
    private static final int DURATION_NET_NOTIFY_DELAY = 20*1000;

    private Context context;

    /**
     * Created with no Looper argument, so the handler binds to the Looper of the thread that first
     * builds the manager. The handler holds the manager only weakly.
     */
    private Handler handler = new ComponetHandler(this);

    private ComponentManager(Context context) {
        // Stores the application context so that the singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
        notifyingRefreshViewMap = new LinkedHashMap<>();
        notifyingChangeWatchMap = new LinkedHashMap<>();
        notifyingRefreshViewSet = new LinkedHashSet<>();
        notifyingChangeWatchSet = new LinkedHashSet<>();
    }

    public static ComponentManager getInstance(Context context) {
        if (componentMangerRef == null) {
            componentMangerRef = new SoftReference<>(new ComponentManager(context));
        }
        ComponentManager cManager = componentMangerRef.get();
        if (cManager == null) {
            componentMangerRef = new SoftReference<>(new ComponentManager(context));
            cManager = componentMangerRef.get();
        }
        return cManager;
    }

    //设置界面
    public void setRefreshMode(IViewNotify notifyRefreshView, Context context) {
        if (notifyRefreshView != null) {
            notifyRefreshView.setRefreshMode(101, context);
        }
    }

    //注册刷新通知
    public void registerRefreshView(IViewNotify notifyRefreshView) {
        if (notifyRefreshView != null) {
            // Keyed by class name, so registering a second instance of the same class replaces the
            // first one.
            notifyingRefreshViewMap.put(notifyRefreshView.getClass().getName(), notifyRefreshView);
        }
    }

    //注册切换通知
    public void registerChangeWatch(IViewNotify notifyRefreshView) {
        if (notifyRefreshView != null) {
            notifyingChangeWatchMap.put(notifyRefreshView.getClass().getName(), notifyRefreshView);
        }
    }

    //界面销毁
    public void destroyView(IViewNotify notifyRefreshView) {
        if (notifyRefreshView != null) {
            notifyRefreshView.destroyView();
        }
    }

    //清空注册的Map
    public void clear() {
        notifyingRefreshViewMap.clear();
        notifyingChangeWatchMap.clear();
        notifyingRefreshViewSet.clear();
        notifyingChangeWatchSet.clear();
    }

    /**
     * These are LinkedHashSets, which keep insertion order and drop duplicates, so a component
     * queued twice before delivery is notified only once.
     */
    private static Set<IViewNotify> notifyingRefreshViewSet;

    private static Set<IViewNotify> notifyingChangeWatchSet;

    //<组件类名, 组件>
    private static Map<String, IViewNotify> notifyingRefreshViewMap;

    private static Map<String, IViewNotify> notifyingChangeWatchMap;

    public boolean notifyRefreshView() {
        // Adds to any components already pending without clearing them, then restarts the 150 ms
        // wait.
        notifyingRefreshViewSet.addAll(notifyingRefreshViewMap.values());
        sendNotifyingRefreshViewDelay();
        return true;
    }

    //刷新界面数据
    public boolean notifyRefreshView(String cls) {
        if (notifyingRefreshViewMap.containsKey(cls)) {
            notifyingRefreshViewSet.add(notifyingRefreshViewMap.get(cls));
            sendNotifyingRefreshViewDelay();
            return true;
        } else {
            return false;
        }
    }

    //切换手表
    public boolean notifyChangeWatch() {
        LogUtil.d("notifyChangeWatch");
        // Unlike the other notify calls, this one discards anything pending and restarts with
        // every registered component, handling the first one without delay.
        handler.removeMessages(MSG_NOTIFYING_CHANGE_WATCH);
        notifyingChangeWatchSet.clear();
        notifyingChangeWatchSet.addAll(notifyingChangeWatchMap.values());
        sendNotifyingChangeWatch();
        return true;
    }

    public boolean notifyChangeWatch(IViewNotify notify) {
        if(notify!=null) {
            notifyingChangeWatchSet.add(notify);
            sendNotifyingChangeWatchDelay();
            return true;
        } else {
            return false;
        }
    }

    private void dealNotifyingRefreshView() {
        // The break limits each message to one component. Example: three pending refreshes are
        // delivered at about 150, 300 and 450 ms.
        for (Iterator<IViewNotify> iterator = notifyingRefreshViewSet.iterator(); iterator.hasNext();) {
            IViewNotify view = iterator.next();
            view.onRefreshView();
            iterator.remove();
            // The repost comes after the removal, so once the set is empty no further message is
            // sent.
            sendNotifyingRefreshViewDelay();
            break;
        }
    }

    private void dealNotifyingChangeWatch() {
        for (Iterator<IViewNotify> iterator = notifyingChangeWatchSet.iterator(); iterator.hasNext();) {
            IViewNotify view = iterator.next();
            view.onChangeWatch();
            iterator.remove();
            sendNotifyingChangeWatchDelay();
            break;
        }
    }

    private void sendNotifyingRefreshViewDelay() {
        // Dropping any queued message before posting means repeated notify calls keep pushing the
        // next delivery back by 150 ms.
        handler.removeMessages(MSG_NOTIFYING_REFRESH_VIEW);
        if (!notifyingRefreshViewSet.isEmpty()) {
            handler.sendEmptyMessageDelayed(MSG_NOTIFYING_REFRESH_VIEW,
                    DURATION_NOTIFYING_DELAY);
        }
    }

    private void sendNotifyingChangeWatch() {
        handler.removeMessages(MSG_NOTIFYING_CHANGE_WATCH);
        if (!notifyingChangeWatchSet.isEmpty()) {
            handler.sendEmptyMessage(MSG_NOTIFYING_CHANGE_WATCH);
        }

    }

    private void sendNotifyingChangeWatchDelay() {
        handler.removeMessages(MSG_NOTIFYING_CHANGE_WATCH);
        if (!notifyingChangeWatchSet.isEmpty()) {
            handler.sendEmptyMessageDelayed(MSG_NOTIFYING_CHANGE_WATCH,
                    DURATION_NOTIFYING_DELAY);
        }
    }

    public void startDelayNetNotify() {
        LogUtil.d("startDelayNetNotify");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dealNetNotify();
            }
        };

        // Each call creates a new Timer, so the remote-remind check runs once, 20 s later, on that
        // timer's thread rather than on the main thread.
        Timer timer = new Timer();
        timer.schedule(task, DURATION_NET_NOTIFY_DELAY);
    }

    private void dealNetNotify() {
        LogUtil.d("dealNetNotify");
        CallsToRemindHandler.checkRemoteRemind(context);
    }

    private static class ComponetHandler extends Handler{
        private final WeakReference<ComponentManager> reference;

        ComponetHandler(ComponentManager componentManager){
            this.reference = new WeakReference<>(componentManager);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the manager has already been collected, the message is ignored.
            ComponentManager componentManager = reference.get();
            if(componentManager!=null) {
                switch (msg.what) {
                    case MSG_NOTIFYING_REFRESH_VIEW:
                        componentManager.dealNotifyingRefreshView();
                        break;
                    case MSG_NOTIFYING_CHANGE_WATCH:
                        componentManager.dealNotifyingChangeWatch();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
