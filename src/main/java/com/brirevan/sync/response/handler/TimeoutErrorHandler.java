package com.brirevan.sync.response.handler;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

/**
 * A request got no answer in time: it is retried while it may be.
 */
public class TimeoutErrorHandler extends SyncHandler {

    public TimeoutErrorHandler(SyncApplication application) {
        super(application);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (request == null) {
            return;
        }
        LogUtil.w("SYNC-PUSH", "request timeout:" + request.getRequestEntity());
        retryRequest(request);
    }
}
