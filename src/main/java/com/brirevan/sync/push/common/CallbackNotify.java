/*
 * Delivers a serialized response to each caller context through the AIDL read-data callback that
 * the ConnectionService holds for that caller's package. When no callback is registered, or the
 * callback call throws, it falls back to the inherited HandleService notification with the same
 * bytes. The ConnectionService is taken at construction and dropped by release, after which
 * notifyResponse only logs and returns.
 */
package com.brirevan.sync.push.common;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.IReadDataCallback;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.util.IntentUtil;

import java.util.List;

/**
 * 回调方式通知AIDL callback, 回调不存在或回调失败时改为通知HandleService
 */
public class CallbackNotify extends HandleServiceNotify {

    /**
     * Source of the per-package callbacks; null after release.
     */
    private ConnectionService connectionService;

    public CallbackNotify(ConnectionService connectionService) {

        this.connectionService = connectionService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void notifyResponse(Context context, ResponseEntity responseEntity, List<Context> contextList) {
        // An empty list means no receiver matched the response, so nothing is sent, not even the
        // fallback intent.
        if (contextList.size() == 0) {
            LogUtil.w("SYNC-PUSH", "no find the right context:" + responseEntity);
            return;
        }
        if (connectionService == null) {
            LogUtil.e("SYNC-PUSH", "connectionService is null.");
            return;
        }
        // Serialized once, and the same array goes to every caller in the list.
        byte[] data = responseEntity.toByteArray();
        IReadDataCallback iReadDataCallback;
        for (Context callerContext : contextList) {
            if (callerContext != null) {
                iReadDataCallback = connectionService.getReadDataCallback(callerContext.getPackageName());
                // Reset for each caller, so a failure for one package sends only that package to
                // the fallback.
                boolean needNotifyHandleService = false;
                try {
                    // 需要通知外部应用, 每个应用都有一份数据
                    if (iReadDataCallback != null) {
                        iReadDataCallback.onDataReceived(data);
                        LogUtil.i("SYNC-PUSH", "receive data and notify callback,"
                                + "pkgName:" + callerContext.getPackageName());
                    } else {
                        needNotifyHandleService = true;
                        LogUtil.e("SYNC-PUSH", "iReadDataCallback of pkgName:" + callerContext.getPackageName() + " is null.");
                    }

                } catch (Exception e) {
                    LogUtil.e("SYNC-PUSH", e);
                    needNotifyHandleService = true;
                } finally {
                    // Running this in finally means both the missing-callback branch and any
                    // exception from onDataReceived end in a fallback intent, passing both
                    // contexts and the same bytes.
                    if (needNotifyHandleService) {
                        super.notifyMessageService(IntentUtil.createIntent(context,
                                "com.brirevan.sync.read_data"),
                                context, callerContext, data); // 回调不存在或失败时通知HandleService
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        this.connectionService = null;
    }
}
