/*
 * Handles the account's own sync stream. checkResponse rejects a response that failed, has no
 * entity, carries account id 0, or was sent by the local account. handleResponse then moves the
 * stored sync key forward when the response carries a larger one. If the message id is not already
 * recorded in the application, it records the id and hands a converted SyncMessage to
 * MessageTransfer. The key is advanced even for a message id seen before, so only the broadcast is
 * suppressed for repeats.
 */
package com.brirevan.sync.response.handler;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncMessage;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.SyncResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.MessageTransfer;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.SyncKeyManager;

public class SyncResponseHandler extends SyncHandler {
    public SyncResponseHandler(SyncApplication syncApplication) {
        super(syncApplication);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Returns true only when the response succeeded, its entity is non-null, the account id is
     * non-zero, and isSelfMessage says the account is not the local one. A failed response goes to
     * retryRequest when a request exists; with a null request it is only logged. onCommandReceived
     * runs before the entity checks, so it is called even when the entity is later rejected.
     */
    private boolean checkResponse(Request request, Response response) {
        if (!response.isSuccess()) {
            LogUtil.e("SYNC-PUSH", "response is fail:" + response.getResponseEntity());
            if (request != null) {
                retryRequest(request);
            }
            return false;
        }
        if (request != null) {
            onCommandReceived(request.getCommand());
        }
        // A null entity passes the cast and is caught by the check below; a non-null entity of
        // another type would throw ClassCastException here.
        SyncResponseEntity syncResponseEntity = (SyncResponseEntity) response.getResponseEntity();
        if (syncResponseEntity == null) {
            LogUtil.e("SYNC-PUSH", "entity is null");
            return false;
        }
        long imAccountId = syncResponseEntity.getImAccountId();
        if (imAccountId == 0) {
            LogUtil.e("SYNC-PUSH", "imAccountId == 0,entity:" + syncResponseEntity);
            return false;
        }
        // A foreign account ends the checks with true; the self-sent case falls through to the
        // warning and false.
        if (!this.application.getDataSourceManager().isSelfMessage(imAccountId)) {
            return true;
        }
        LogUtil.w("SYNC-PUSH", "the msg is sent by yourself,imAccountId:" + syncResponseEntity.getImAccountId());
        return false;
    }


    @Override
    public void handleResponse(Request request, Response response) {
        if (!checkResponse(request, response)) {
            return;
        }
        // checkResponse has already rejected a null entity, so syncResponseEntity is non-null from
        // here on.
        SyncResponseEntity syncResponseEntity = (SyncResponseEntity) response.getResponseEntity();
        SyncKeyManager syncKeyManager = this.application.getSyncKeyManager();
        long localSyncKey = syncKeyManager.getSyncKey();
        long syncKey = syncResponseEntity.getSyncKey();
        // The key only moves forward: with local 120, a response key of 118 leaves 120, and a
        // response key of 125 stores 125.
        if (localSyncKey < syncKey) {
            syncKeyManager.updateSyncKey(syncKey);
        }
        // The id is recorded before broadcasting, so the same msgId arriving again only logs a
        // warning.
        String msgId = syncResponseEntity.getMsgId();
        if (this.application.containsSyncRespMsgId(msgId)) {
            LogUtil.w("SYNC-PUSH", "this msg has received and deal,msgId:" + msgId);
        } else {
            this.application.addSyncRespMsgId(msgId);
            broadcastMessage(response);
        }
    }


    private void broadcastMessage(Response response) {
        Context context = this.application.getContext();
        if (context != null) {
            MessageTransfer.transfer(context, toSyncMessage(response.getResponseEntity()));
        } else {
            LogUtil.w("SYNC-PUSH", "context is null,send broadcast fail.");
        }
    }


    /**
     * Copies the plain sync fields one to one and marks the message as not third-party; pkgName
     * and alias are not set here, unlike in the third-party conversion.
     */
    private SyncMessage toSyncMessage(ResponseEntity responseEntity) {
        SyncResponseEntity syncResponseEntity = (SyncResponseEntity) responseEntity;
        SyncMessage syncMessage = new SyncMessage();
        syncMessage.setThirdSyncMsg(false);
        syncMessage.setCreateTime(syncResponseEntity.getCreateTime());
        syncMessage.setDialogId(syncResponseEntity.getDialogId());
        syncMessage.setImAccountId(syncResponseEntity.getImAccountId());
        syncMessage.setMsg(syncResponseEntity.getMsg());
        syncMessage.setMsgId(syncResponseEntity.getMsgId());
        syncMessage.setMsgType(syncResponseEntity.getMsgType());
        syncMessage.setRegistId(syncResponseEntity.getRegistId());
        syncMessage.setSyncKey(syncResponseEntity.getSyncKey());
        syncMessage.setContentType(syncResponseEntity.getContentType());
        return syncMessage;
    }
}
