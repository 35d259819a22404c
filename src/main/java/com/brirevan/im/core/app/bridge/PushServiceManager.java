package com.brirevan.im.core.app.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.push.IPushService;
import com.brirevan.log.LogUtil;

/**
 * Binds the app to the push service of the host package and hands out its binder interface once
 * it is connected.
 */
public class PushServiceManager {
    private static final String TAG = LogTag.tag("PushServiceManager");
    private static final String PUSH_SERVICE = "com.brirevan.im.core.push.PushService";

    private final Context context;
    private final int platform;
    private final String hostPkgName;
    private OnServiceConnectionListener onServiceConnectionListener;
    private IPushService pushService;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IPushService service = IPushService.Stub.asInterface(binder);
            if (service == null) {
                LogUtil.w(TAG, "push service connected without a binder: " + name);
                return;
            }
            synchronized (PushServiceManager.this) {
                pushService = service;
                PushServiceManager.this.notifyAll();
            }
            LogUtil.i(TAG, "push service connected: " + name);
            if (onServiceConnectionListener != null) {
                onServiceConnectionListener.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (PushServiceManager.this) {
                pushService = null;
            }
            LogUtil.w(TAG, "push service disconnected: " + name);
            if (onServiceConnectionListener != null) {
                onServiceConnectionListener.onServiceDisconnected();
            }
        }
    };

    public PushServiceManager(Context context, int platform, String hostPkgName) {
        this.context = context.getApplicationContext();
        this.platform = platform;
        this.hostPkgName = hostPkgName;
    }

    public void setOnServiceConnectionListener(OnServiceConnectionListener onServiceConnectionListener) {
        this.onServiceConnectionListener = onServiceConnectionListener;
    }

    /**
     * Binds to the push service of the host package (the one that keeps the connection for every
     * app of this platform).
     */
    public synchronized void initService() {
        if (bound) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(hostPkgName, PUSH_SERVICE);
        intent.putExtra("platform", platform);
        intent.putExtra("client_pkg", context.getPackageName());
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "bind push service refused", e);
        }
        LogUtil.i(TAG, "bind push service of " + hostPkgName + ": " + bound);
    }

    /**
     * The push service's interface, waiting up to timeoutMs for the connection; null if it is not
     * connected by then.
     */
    public synchronized IPushService getService(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (pushService == null) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        return pushService;
    }

    public synchronized void unbindService() {
        if (bound) {
            bound = false;
            pushService = null;
            context.unbindService(connection);
        }
    }

    public interface OnServiceConnectionListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
