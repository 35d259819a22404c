/*
 * Handles messages returned by third-party sync requests for a package and alias pair. A failed
 * response goes to retryRequest when its request is known. A successful one reports the command
 * and raises the stored third sync key when the response key is larger. It then drops the message
 * if its id is already recorded; otherwise it records the id and broadcasts a third-party
 * SyncMessage through MessageTransfer. There is no self-message or zero-account check here.
 */
package com.brirevan.sync.response.handler;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncMessage;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.MessageTransfer;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.SyncKeyManager;

public class ThirdSyncResponseHandler extends SyncHandler {
    public ThirdSyncResponseHandler(SyncApplication syncApplication) {
        super(syncApplication);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void handleResponse(Request request, Response response) {
        if (!response.isSuccess()) {
            LogUtil.e("SYNC-PUSH", "response is error:" + response.getResponseEntity());
            if (request != null) {
                retryRequest(request);
                return;
            }
            return;
        }
        if (request != null) {
            // Runs before the null-entity check, so the command is reported even when the entity
            // turns out to be missing.
            onCommandReceived(request.getCommand());
        }
        ThirdSyncResponseEntity thirdSyncResponseEntity = (ThirdSyncResponseEntity) response.getResponseEntity();
        if (thirdSyncResponseEntity == null) {
            LogUtil.e("SYNC-PUSH", "entity is null");
            return;
        }
        SyncKeyManager syncKeyManager = this.application.getSyncKeyManager();
        // This is the key that runInformRequest starts from and shouldSend compares against, so
        // raising it lets later informs this response covers be skipped. Example: stored 40,
        // response 45 → 45; response 38 → stays 40.
        long thirdSyncKey = syncKeyManager.getThirdSyncKey(thirdSyncResponseEntity.getPkgName(), thirdSyncResponseEntity.getAlias());
        long syncKey = thirdSyncResponseEntity.getSyncKey();
        if (thirdSyncKey < syncKey) {
            syncKeyManager.updateThirdSyncKey(thirdSyncResponseEntity.getPkgName(), thirdSyncResponseEntity.getAlias(), syncKey);
        }
        String msgId = thirdSyncResponseEntity.getMsgId();
        // Uses the same application methods as SyncResponseHandler, so message ids are matched
        // across both streams.
        if (this.application.containsSyncRespMsgId(msgId)) {
            LogUtil.w("SYNC-PUSH", "this msg has received and deal,msgId:" + msgId);
            return;
        }
        this.application.addSyncRespMsgId(msgId);
        broadcastMessage(response);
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
     * Marks the message as third-party and fills pkgName and alias. Dialog, account, registration,
     * type and content type are not set, and the text comes from getMessage.
     */
    private SyncMessage toSyncMessage(ResponseEntity responseEntity) {
        ThirdSyncResponseEntity thirdSyncResponseEntity = (ThirdSyncResponseEntity) responseEntity;
        SyncMessage syncMessage = new SyncMessage();
        syncMessage.setThirdSyncMsg(true);
        syncMessage.setCreateTime(thirdSyncResponseEntity.getCreateTime());
        syncMessage.setMsg(thirdSyncResponseEntity.getMessage());
        syncMessage.setMsgId(thirdSyncResponseEntity.getMsgId());
        syncMessage.setSyncKey(thirdSyncResponseEntity.getSyncKey());
        syncMessage.setPkgName(thirdSyncResponseEntity.getPkgName());
        syncMessage.setAlias(thirdSyncResponseEntity.getAlias());
        return syncMessage;
    }
}
