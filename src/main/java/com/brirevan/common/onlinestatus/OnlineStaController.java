/*
 * Tracks the online status of the user's watches and pushes it to the UI through one app-wide
 * instance. The instance is built on the application context. Its NetStatusClient caches app-level
 * status (network, IM and server) and per-watch status, and reports every change back through an
 * OnNetStatusListener. Displayers and listeners come in two pairs of lists. One pair follows the
 * account's current watch (currentWatchId); the other follows whichever watch a screen last asked
 * for through showOnlineStatus(String) (displayerWatchId). Each refresh is posted to the main
 * thread. There it reads the cached statuses from the client and calls each displayer twice, then
 * each listener once.
 */
package com.brirevan.common.onlinestatus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.callback.OnNetStatusListener;
import com.brirevan.common.onlinestatus.displayer.OnlineStaDisplayer;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

import rx.Observable;

/**
 * 整合所有判断在线状态条件的控制器
 */
public class OnlineStaController {
    private static final String TAG = "OnlineStaController";

    /**
     * Bundle keys that getBundle fills from the AppStatus flags, for displayers to read.
     */
    public static final String IS_NET_CLOSE = "NetClose";
    public static final String IS_NET_WEAK = "NetWeak";
    public static final String IS_IM_ERROR = "ImError";
    public static final String IS_SERVER_ERROR = "ServerError";

    /**
     * Audience for the account's current watch, served by handleOnlineStatus.
     */
    private ArrayList<OnlineStaDisplayer> mDisplayers = new ArrayList<>();
    private ArrayList<OnlineStatusChangeListener> mStatusListeners = new ArrayList<>();
    /**
     * Audience for the watch a screen chose, served by handleNetStatusByWatch.
     */
    private ArrayList<OnlineStaDisplayer> displayerByWatch = new ArrayList<>();
    private ArrayList<OnlineStatusChangeListener> statusListenerByWatch = new ArrayList<>();
    /**
     * Seeded from AccountInfoApi. After that only dealWatchChanged replaces it, and only with a
     * non-empty, different id.
     */
    private String currentWatchId;
    private Context mContext;
    private NetStatusClient netStatusClient;
    /**
     * Stays null until the first showOnlineStatus(String) call with a non-empty id, so watch
     * callbacks reach no per-watch refresh before a screen has asked for one.
     */
    private String displayerWatchId;

    private static volatile OnlineStaController instance = null;

    private OnlineStaController(Context context) {
        // The application context is kept so that the singleton does not hold the caller's
        // context.
        mContext = context.getApplicationContext();
        currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        netStatusClient = new NetStatusClient(mContext, new OnNetStatusListener() {
            // App-level changes affect every watch, so both audiences are refreshed.
            // showOnlineStatus(String) returns at once while displayerWatchId is still empty.
            @Override public void onAppStatus(AppStatus appStatus) {
                showOnlineStatus();
                showOnlineStatus(displayerWatchId);
            }

            // Only audiences whose watch matches are refreshed. If currentWatchId and
            // displayerWatchId are both "A", an update for "A" refreshes both, and an update for
            // "B" refreshes neither.
            @Override public void onWatchStatus(String watchId, WatchStatus watchStatus) {
                if (TextUtils.isEmpty(watchId)) {
                    LogUtil.w("watchId is empty");
                    return;
                }
                if (watchId.equals(currentWatchId)) {
                    showOnlineStatus();
                }
                if (watchId.equals(displayerWatchId)) {
                    showOnlineStatus(watchId);
                }
            }
        });
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used;
     * contexts passed later are ignored.
     */
    public static OnlineStaController getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlineStaController.class) {
                if (instance == null) {
                    instance = new OnlineStaController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 打开之后的在线状态一次性更新
     */
    public void initWatchOnlineStatus() {
        // With no connection, the client is told the network is down instead of being asked to
        // query every watch.
        if (netStatusClient != null) {
            if (!NetworkUtil.isConnectToNet(mContext)) {
                netStatusClient.updateNetWorkStatus(false);
            } else {
                netStatusClient.refreshAllWatchStatus();
            }
        }
    }

    /**
     * 切换手表后，通知在线控制器查询当前手表的在线状态
     */
    public void dealWatchChanged() {
        String watchId = AccountInfoApi.getCurrentWatchId(mContext);
        LogUtil.i(TAG, "dealWatchChanged, watchId :" + watchId);
        // An unchanged id only logs. For example, switching from "A" to "A" starts no query, and
        // switching from "A" to "B" queries "B" alone.
        if (!TextUtils.isEmpty(watchId) && !watchId.equals(currentWatchId)) { //watchId改变，只查询当前watch的在线状态
            currentWatchId = watchId;
            //查询此用户下，此watch的在线状态
            refreshWatchStatus(currentWatchId);
        } else {
            LogUtil.i(TAG, "watchId 没有变化:" + currentWatchId);
        }
    }

    /**
     * 查询指定watch的在线状态
     */
    public void refreshWatchStatus(String watchId) {
        if (netStatusClient != null) {
            netStatusClient.refreshWatchStatus(watchId);
        }
    }

    /**
     * Returns null only when netStatusClient is null.
     */
    public AppStatus getAppStatus() {
        if (netStatusClient != null) {
            return netStatusClient.getAppStatus();
        }
        return null;
    }

    /**
     * Clears only the client's cached watch statuses. No displayer or listener is notified here.
     */
    public void clear() {
        LogUtil.i(TAG, "clear");
        if (netStatusClient != null) {
            netStatusClient.clearWatchStatus();
        }
    }

    /**
     * 显示当前watch的在线状态
     */
    public void showOnlineStatus() {
        if (TextUtils.isEmpty(currentWatchId)) {
            return;
        }
        // currentWatchId is read when the runnable runs, not when it is posted, so a
        // dealWatchChanged in between makes it show the new watch.
        UIHandlerUtil.runOnMainThread(new Runnable() {
            public void run() {
                handleOnlineStatus(currentWatchId);
            }
        });
    }

    /**
     * 界面显示，查询指定wathcId的在线状态
     */
    public void showOnlineStatus(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        // Stored before posting, and the runnable reads the field at run time. Two quick calls
        // with "A" then "B" therefore render "B" twice.
        displayerWatchId = watchId;
        UIHandlerUtil.runOnMainThread(new Runnable() {
            public void run() {
                handleNetStatusByWatch(displayerWatchId);
            }
        });
    }

    /**
     * Same dispatch as handleOnlineStatus, but over the per-watch lists, with a fresh Bundle built
     * for each displayer.
     */
    private void handleNetStatusByWatch(String watchId) {
        if (netStatusClient == null) {
            return;
        }
        WatchStatus watchStatus = netStatusClient.getWatchStatus(watchId);
        AppStatus appStatus = netStatusClient.getAppStatus();
        LogUtil.i(TAG, watchStatus.toString() + appStatus.toString());
        for (OnlineStaDisplayer displayer : displayerByWatch) {
            if (displayer != null) {
                displayer.showOnlineStatus(watchStatus, appStatus, getBundle(appStatus));
                displayer.showOnlineStatus(watchId, appStatus.isNetNormal(), watchStatus);
            }
        }

        for (OnlineStatusChangeListener listener : statusListenerByWatch) {
            if (listener != null) {
                listener.onlineStatusChanged(appStatus, watchStatus);
            }
        }
    }

    /**
     * 通知观察者当前的在线状态
     */
    private void handleOnlineStatus(String watchId) {
        if (netStatusClient == null) {
            return;
        }
        WatchStatus watchStatus = netStatusClient.getWatchStatus(watchId);
        AppStatus appStatus = netStatusClient.getAppStatus();
        LogUtil.i(TAG, watchStatus.toString() + appStatus.toString());
        // One Bundle is built here and shared by every displayer of the current watch.
        Bundle bundle = getBundle(appStatus);
        for (OnlineStaDisplayer displayer : mDisplayers) {
            if (displayer != null) {
                displayer.showOnlineStatus(watchStatus, appStatus, bundle);
                displayer.showOnlineStatus(watchId, appStatus.isNetNormal(), watchStatus);
            }
        }

        for (OnlineStatusChangeListener listener : mStatusListeners) {
            if (listener != null) {
                listener.onlineStatusChanged(appStatus, watchStatus);
            }
        }
    }

    /**
     * Copies the four AppStatus flags under the public key constants. A new Bundle is made on
     * every call.
     */
    private Bundle getBundle(AppStatus appStatus) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_NET_CLOSE, appStatus.isNetClose());
        bundle.putBoolean(IS_NET_WEAK, appStatus.isNetWeak());
        bundle.putBoolean(IS_IM_ERROR, appStatus.isImError());
        bundle.putBoolean(IS_SERVER_ERROR, appStatus.isServerError());
        return bundle;
    }

    /**
     * Dismisses every displayer in both lists, then empties all four lists. Listeners are dropped
     * without being called.
     */
    private void recycleDisplayers() {
        for (OnlineStaDisplayer displayer : mDisplayers) {
            if (displayer != null) {
                displayer.dismiss();
            }
        }

        for (OnlineStaDisplayer displayer : displayerByWatch) {
            if (displayer != null) {
                displayer.dismiss();
            }
        }
        mDisplayers.clear();
        displayerByWatch.clear();
        mStatusListeners.clear();
        statusListenerByWatch.clear();
    }

    public void addOnlineStatusDisplayer(OnlineStaDisplayer displayer) {
        // No duplicate check, unlike the listener lists. A displayer added twice is shown each
        // update twice, and one remove takes out only its first entry.
        boolean result = mDisplayers.add(displayer);
        LogUtil.d(TAG, "addOnlineStatusDisplayer result:" + result);
    }

    public void removeOnlineStatusDisplayer(OnlineStaDisplayer displayer) {
        if (displayer != null) {
            // Dismissed even when it was never in the list.
            displayer.dismiss();
        }
        boolean result = mDisplayers.remove(displayer);
        LogUtil.d(TAG, "removeOnlineStatusDisplayer result:" + result);
    }

    /**
     * 在线状态回调
     */
    public void addOnlineStatusChangeListener(OnlineStatusChangeListener statusChangeListener) {
        // The contains check keeps each listener (by equals) to one entry, so it hears each update
        // once.
        if (!mStatusListeners.contains(statusChangeListener)) {
            mStatusListeners.add(statusChangeListener);
        }
    }

    public void removeOnlineStatusChangeListener(OnlineStatusChangeListener statusChangeListener) {
        if (mStatusListeners.contains(statusChangeListener)) {
            mStatusListeners.remove(statusChangeListener);
        }
    }

    /**
     * Like addOnlineStatusDisplayer, this accepts duplicates.
     */
    public void addNetStatusDisplayerByWatch(OnlineStaDisplayer displayer) {
        displayerByWatch.add(displayer);
    }

    public void removeNetStatusDisplayerByWatch(OnlineStaDisplayer displayer) {
        if (displayer != null) {
            displayer.dismiss();
        }
        displayerByWatch.remove(displayer);
    }

    public void addNetStatusChangeListenerByWatch(OnlineStatusChangeListener statusChangeListener) {
        LogUtil.d(TAG, "addNetStatusChangeListenerByWatch");
        if (!statusListenerByWatch.contains(statusChangeListener)) {
            statusListenerByWatch.add(statusChangeListener);
        }
    }

    public void removeNetStatusChangeListenerByWatch(OnlineStatusChangeListener statusChangeListener) {
        LogUtil.d(TAG, "removeNetStatusChangeListenerByWatch");
        if (statusListenerByWatch.contains(statusChangeListener)) {
            statusListenerByWatch.remove(statusChangeListener);
        }
    }

    /**
     * 获取手表在线状态
     * @param watchId 要获取在线状态的手表的 Id
     * @return 要获取的手表的在线状态
     */
    public Observable<OnlineStatus> getWatchOnlineState(String watchId) {
        // Without a client, this is an Observable that completes without emitting.
        return (netStatusClient != null)
                ? netStatusClient.getWatchOnlineState(watchId)
                : Observable.<OnlineStatus>empty();
    }

    /**
     * Called on the main thread from both dispatch methods, after the displayers of the same list
     * pair.
     */
    public interface OnlineStatusChangeListener {

        void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus);
    }

}
