/*
 * Handles the server's reply to an account request by branching on the status stored in the
 * original request entity and on whether the reply succeeded. Any success first clears the sync
 * session. Success with status 2 then sets state code 4 and completes the command. Success with
 * status 1 sets 6, drops every pending request and resets the shared handler state. A failed
 * status 2 sets 5, completes the command and resends the request, while a failed status 1 is only
 * logged.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.entity.request.AccountRequestEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

/**
 * 负责处理IM上线下线的回执.
 */
public class AccountHandler extends SyncHandler {
    public AccountHandler(SyncApplication application) {
        super(application);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Without the request there is no entity to read the status from, so the reply is dropped
        // without retrying.
        if (null == request) {
            return;
        }
        AccountRequestEntity entity = (AccountRequestEntity) request.getRequestEntity();
        // The status comes from what was sent, not from the reply, so the same two branches apply
        // to both success and failure.
        int status = entity.getStatus();
        if (response.isSuccess()) {
            application.clearSyncSession();
            if (status == 2) { // 上线
                PushStatus.statusCode = 4;
                completeCommand(request.getCommand());
                LogUtil.i("SYNC-PUSH", "upline success:" + response.getResponseEntity());
            } else if (status == 1) { // 下线
                PushStatus.statusCode = 6;
                // Queued requests are cleared first, then the static state shared by all handlers
                // is reset through resetAll.
                application.getRequestManager().clearRequests();
                resetAll();
                LogUtil.i("SYNC-PUSH", "offline success:" + response.getResponseEntity());
            } else {
                LogUtil.e("SYNC-PUSH", "error account response status:" + status);
            }
        } else {
            if (status == 2) {
                PushStatus.statusCode = 5;
                LogUtil.e("SYNC-PUSH", "upline error:" + response.getResponseEntity());
                // completeCommand runs before retryRequest, so the failed command is closed out
                // before the resend is issued.
                completeCommand(request.getCommand());

                // 请求失败,重新请求
                retryRequest(request);
                LogUtil.e("SYNC-PUSH", "IM上线失败,正在尝试重新上线,hostname:"
                        + application.getHostname() + ",port:" + application.getPort());
            } else if (status == 1) { // 下线不需要处理什么
                LogUtil.e("SYNC-PUSH", "offline error:" + response.getResponseEntity());
            } else {
                LogUtil.e("SYNC-PUSH", "error account response status:" + status);
            }
        }
    }
}
