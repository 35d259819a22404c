package com.brirevan.common.onlinestatus.supervisors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;

/**
 * Hears the push channel's server status broadcast: server_status_code 0 reports the server
 * normal (3100), 1 in error (3200).
 */
public class ServerTroubleReceiver extends BroadcastReceiver implements IAppSupervisor {

    public static final String ACTION_SERVER_ERROR = "com.brirevan.im.core.server_error";
    public static final String EXTRA_SERVER_STATUS_CODE = "server_status_code";

    private IStatusObserver mIStatusObserver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_SERVER_ERROR.equals(intent.getAction())) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_SERVER_STATUS_CODE, -1);
        LogUtil.i("server status code = " + code);
        if (code == 0) {
            onAppStatusChange(3100);
        } else if (code == 1) {
            onAppStatusChange(3200);
        }
    }

    @Override
    public void onAppStatusChange(int status) {
        if (mIStatusObserver != null) {
            mIStatusObserver.notifyAppStatusChange(status);
        } else {
            LogUtil.i("mIStatusObserver is null");
        }
    }

    public void setStatusChangeObserver(IStatusObserver observer) {
        mIStatusObserver = observer;
    }

    public void onDestroy() {
        mIStatusObserver = null;
    }
}
