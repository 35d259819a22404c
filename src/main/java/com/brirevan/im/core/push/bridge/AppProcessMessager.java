package com.brirevan.im.core.push.bridge;

import android.content.Context;
import android.os.RemoteException;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.push.IPushCallback;
import com.brirevan.log.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push service's way back to the app processes: each app registers its callback under its
 * package name (clientId); answers go to the app that asked, pushed messages to every app, sync
 * informs to the host app, and the push state to every app.
 */
public class AppProcessMessager {
    private static final String TAG = LogTag.tag("AppProcessMessager");

    private final Context context;
    private final Map<String, IPushCallback> callbacks = new ConcurrentHashMap<>();
    private volatile PushInfo lastPushInfo;

    public AppProcessMessager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Registers an app's callback and tells it the push state at once, if there is one yet.
     */
    public void putPushCallBack(String clientId, IPushCallback callback) {
        if (clientId == null || callback == null) {
            LogUtil.w(TAG, "callback of " + clientId + " is null");
            return;
        }
        callbacks.put(clientId, callback);
        PushInfo pushInfo = lastPushInfo;
        if (pushInfo != null) {
            informPushInfo(clientId, callback, pushInfo);
        }
    }

    public void removePackageInfo(String pkgName) {
        if (pkgName != null) {
            callbacks.remove(pkgName);
        }
    }

    /**
     * A sync inform goes to the host app, which keeps the accounts' messages.
     */
    public void informResponseToHost(PushResponse response) {
        String host = PushHostConfig.getHostPkg();
        IPushCallback callback = callbacks.get(host);
        if (callback == null) {
            callback = callbacks.get(context.getPackageName());
        }
        inform(host, callback, response.getTlvData());
    }

    /**
     * A message the server pushes goes to every app registered.
     */
    public void informResponseByMsgType(PushResponse response) {
        for (Map.Entry<String, IPushCallback> entry : callbacks.entrySet()) {
            inform(entry.getKey(), entry.getValue(), response.getTlvData());
        }
    }

    public void informResponseByRequestPkgName(String requestPkgName, byte[] data) {
        inform(requestPkgName, callbacks.get(requestPkgName), data);
    }

    public void informPushInfo(PushInfo pushInfo) {
        lastPushInfo = pushInfo;
        for (Map.Entry<String, IPushCallback> entry : callbacks.entrySet()) {
            informPushInfo(entry.getKey(), entry.getValue(), pushInfo);
        }
    }

    private void informPushInfo(String clientId, IPushCallback callback, PushInfo pushInfo) {
        try {
            callback.onPushInfoChange(pushInfo);
        } catch (RemoteException e) {
            LogUtil.w(TAG, clientId + " gone: " + e);
            callbacks.remove(clientId);
        }
    }

    private void inform(String clientId, IPushCallback callback, byte[] data) {
        if (callback == null) {
            LogUtil.w(TAG, "no callback of " + clientId + ", data dropped");
            return;
        }
        try {
            callback.onResponse(data);
        } catch (RemoteException e) {
            LogUtil.w(TAG, clientId + " gone: " + e);
            callbacks.remove(clientId);
        }
    }
}
