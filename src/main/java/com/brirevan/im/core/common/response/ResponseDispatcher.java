package com.brirevan.im.core.common.response;

import android.content.Intent;

import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.RequestManager;
import com.brirevan.im.core.common.manager.SyncKeyManager;
import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.voice.SliceReceiverManager;
import com.brirevan.log.LogUtil;

/**
 * Hands each answer of the push server to the request it belongs to, and each message the server
 * delivers (sync responses) to the app as a "com.brirevan.im.core.sync_response" broadcast, once.
 * A sync inform (new messages wait on the server) is answered with a sync request.
 */
public class ResponseDispatcher {
    private static final String TAG = LogTag.tag("ResponseDispatcher");
    public static final String ACTION_SYNC_RESPONSE = "com.brirevan.im.core.sync_response";

    private final IMInternal imInternal;

    public ResponseDispatcher(IMInternal imInternal) {
        this.imInternal = imInternal;
    }

    public void dispatch(PushResponse response) {
        ResponseEntity entity = response.getResponseEntity();
        RequestManager requestManager = (RequestManager) ManagerFactory.getInstance().getManager(RequestManager.class);
        PushRequest request = requestManager.get(entity.getRID());
        if (entity.getCommand() == ResponseEntity.SYNC_INFORM) {
            // the server holds new messages for the account: fetch them
            syncOnInform();
        } else if (entity.getCommand() == ResponseEntity.SYNC_RESPONSE) {
            deliverMessage(entity);
        } else if (entity.getCommand() == ResponseEntity.VOICE_SLICE) {
            ((SliceReceiverManager) ManagerFactory.getInstance().getManager(SliceReceiverManager.class))
                    .addSlice(entity.getMsgId(), entity.getSliceIndex(), entity.getMsg(), entity.getExtra());
        }
        if (request == null) {
            LogUtil.d(TAG, "no request waits for " + entity);
            return;
        }
        if (request.getOnReceiveListener() != null) {
            request.getOnReceiveListener().onReceive(request, response);
        }
        // A request answered in several parts stays pending until the server's finish.
        if (!request.isMutiResponse() || entity.getCommand() == ResponseEntity.SYNC_FINISH) {
            requestManager.remove(entity.getRID());
            if (request.getOnReceiveFinishListener() != null) {
                request.getOnReceiveFinishListener().onFinish();
            }
        }
    }

    /**
     * Asks the server for the account's messages after the sync key last delivered.
     */
    private void syncOnInform() {
        long imAccountId = AccountStore.getAccount(imInternal.getContext()).getImAccountId();
        long syncKey = ((SyncKeyManager) ManagerFactory.getInstance().getManager(SyncKeyManager.class))
                .getLocalSyncKey(imAccountId);
        SyncRequestEntity syncRequest = RequestEntityFactory.getInstance(imInternal.getContext())
                .createSyncRequestEntity(imAccountId, syncKey, 20, imInternal.getPushInfo().getRegistId());
        imInternal.send(new TaskRequest.Builder()
                .data(new PushRequest.Builder().entity(syncRequest).mutiResponse(true).build())
                .dataType(4)
                .build());
    }

    private void deliverMessage(ResponseEntity entity) {
        if (entity.getMsgId() != null) {
            if (imInternal.containsSyncRespMsgId(entity.getMsgId())) {
                LogUtil.d(TAG, "message delivered before: " + entity.getMsgId());
                return;
            }
            imInternal.addSyncRespMsgId(entity.getMsgId());
        }
        ((SyncKeyManager) ManagerFactory.getInstance().getManager(SyncKeyManager.class))
                .updateLocalSyncKey(AccountStore.getAccount(imInternal.getContext()).getImAccountId(), entity.getSyncKey());
        Intent intent = new Intent(ACTION_SYNC_RESPONSE);
        intent.setPackage(imInternal.getContext().getPackageName());
        intent.putExtra("data", new PushMessage(entity));
        imInternal.getContext().sendBroadcast(intent);
    }
}
