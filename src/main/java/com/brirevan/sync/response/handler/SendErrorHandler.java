package com.brirevan.sync.response.handler;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

/**
 * A request was canceled before it was answered: its pending retry is dropped, so only the
 * canceled answer reaches its listener.
 */
public class SendErrorHandler extends SyncHandler {

    public SendErrorHandler(SyncApplication application) {
        super(application);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (request == null) {
            return;
        }
        LogUtil.w("SYNC-PUSH", "request canceled:" + request.getRequestEntity());
        cancelRequest(request.getCommand(), request);
    }
}
