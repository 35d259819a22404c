package com.brirevan.watch.view.homepage.component.onlinestatus;

import android.content.Context;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.log.LogUtil;

/**
 * 把应用的在线状态（网络、IM 连接、当前手表在线与关机）交给首页的 {@link OnlineStatusView}。
 * start 开始跟随并显示当前状态，onPause 暂停跟随，destroy 后不再使用。
 */
public class OnlineStatusController implements OnlineStaController.OnlineStatusChangeListener {

    private static final String TAG = "OnlineStatusController";

    private final Context context;
    private OnlineStatusView onlineStatusView;

    public OnlineStatusController(Context context, OnlineStatusView onlineStatusView) {
        this.context = context.getApplicationContext();
        this.onlineStatusView = onlineStatusView;
    }

    public void start() {
        OnlineStaController controller = OnlineStaController.getInstance(context);
        controller.addOnlineStatusChangeListener(this);
        controller.dealWatchChanged();
        controller.showOnlineStatus();
    }

    public void onPause() {
        OnlineStaController.getInstance(context).removeOnlineStatusChangeListener(this);
    }

    public void destroy() {
        onPause();
        onlineStatusView = null;
    }

    @Override
    public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
        if (onlineStatusView == null || appStatus == null || watchStatus == null) {
            return;
        }
        int status = getAppImStatus(appStatus, watchStatus);
        LogUtil.d(TAG, "onlineStatusChanged status = " + status);
        onlineStatusView.setIsWatchShutdown(watchStatus.isWatchShutdown());
        onlineStatusView.setAppImStatus(status);
    }

    /**
     * 网络断开优先，其次是连接中（IM 异常），再看手表关机、离线，都没有时为在线
     */
    static int getAppImStatus(AppStatus appStatus, WatchStatus watchStatus) {
        if (!appStatus.isNetNormal() || appStatus.isNetClose()) {
            return OnlineStatusView.AppImStatus.APP_IM_STATUS_BREAK_LINE;
        }
        if (appStatus.isImError()) {
            return OnlineStatusView.AppImStatus.APP_IM_STATUS_CONNECTING_SERVER;
        }
        if (watchStatus.isWatchShutdown()) {
            return OnlineStatusView.AppImStatus.WATCH_IM_STATUS_SHUTDOWN;
        }
        if (!watchStatus.isWatchOnLine()) {
            return OnlineStatusView.AppImStatus.WATCH_IM_STATUS_OFF_LINE;
        }
        return OnlineStatusView.AppImStatus.APP_IM_STATUS_UP_LINE;
    }
}
