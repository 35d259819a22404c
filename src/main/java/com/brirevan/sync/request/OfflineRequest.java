/*
 * Defines a request that is tracked for a response but never retried: the constructor turns retry
 * off with a maximum count of zero, and retry() only logs and never resends.
 */
package com.brirevan.sync.request;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;

public class OfflineRequest extends Request {

    public OfflineRequest(SyncApplication app, RequestEntity requestEntity, OnReceiveListener onReceiveListener) {
        super(app, requestEntity);
        this.needResponse = true;
        this.needRetry = false; //不再需要重试
        this.maxRetryCount = 0;
        this.onReceiveListener = onReceiveListener;
    }

    @Override
    public void retry() {
        LogUtil.w("SYNC-PUSH", "Offline request,do not retry...");
    }
}
