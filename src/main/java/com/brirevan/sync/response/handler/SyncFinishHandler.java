/*
 * Handles the end-of-sync reply. It first checks that the reply succeeded, carries an entity for a
 * valid account, and that a data source config exists. It then acks the finish, raises the local
 * sync key if needed, and asks for another sync when the remote key recorded from inform messages
 * is still ahead. lastFinishSyncKey carries state between calls, so a repeated finish with the
 * same key does not start a second follow-up request.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.response.SyncFinishResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.DataSourceConfig;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.SyncKeyManager;

/**
 * 负责处理同步完毕的消息.
 */
public class SyncFinishHandler extends SyncHandler {
    /**
     * Starts at 0 and is updated after every reply that passes the checks, including replies that
     * sent no follow-up request.
     */
    private long lastFinishSyncKey;

    public SyncFinishHandler(SyncApplication application) {
        super(application);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private boolean isValidResponse(Request request, Response response) {
        if (!response.isSuccess()) {
            LogUtil.e("SYNC-PUSH", "response is fail:" + response.getResponseEntity());
            return false;
        }
        SyncFinishResponseEntity entity = (SyncFinishResponseEntity) response.getResponseEntity();
        if (null == entity) {
            LogUtil.e("SYNC-PUSH", "entity is null.");
            return false;
        }
        long imAccountId = entity.getImAccountId();
        // Account validity is the last check; the request argument is not used in any check.
        return application.getDataSourceManager().isAccountValid(imAccountId);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (!isValidResponse(request, response)) {
            return;
        }
        SyncFinishResponseEntity entity = (SyncFinishResponseEntity) response.getResponseEntity();
        DataSourceConfig config = application.getDataSourceManager().getConfig();
        if (config == null) {
            LogUtil.e("SYNC-PUSH", "no find the DataSourceConfig that dialogId is "
                    + entity.getDialogId());
            return;
        }
        // 1. send sync finish ack
        sendFinishAck(application, entity.getSyncKey());

        // 2. if local sync key less than sync key,save sync key.
        SyncKeyManager syncKeyManager = application.getSyncKeyManager();
        long syncKey = entity.getSyncKey();
        if (syncKeyManager.getLocalSyncKey() < syncKey) {
            application.getSyncKeyManager().setLocalSyncKey(syncKey);
        }

        // 3. avoid repeat send request
        if (lastFinishSyncKey != syncKey) {
            // 4. if remote sync key more than local sync key, send sync request.
            if (syncKeyManager.getRemoteSyncKey() > syncKey) {
                // Passes a null listener, so no completion callback is tied to this follow-up
                // request.
                SyncInformHandler.sendSyncRequest(application, syncKey, null);
            }
        } else {
            LogUtil.w("SYNC-PUSH", "lastFinishSyncKey:" + lastFinishSyncKey
                    + ",syncKey:" + syncKey + ",do not send sync request");
        }
        lastFinishSyncKey = syncKey;
    }

    /**
     * 发送同步完毕的ack回执消息。表明此次同步已经处理完毕。
     */
    public static void sendFinishAck(SyncApplication application, long nextSyncKey) {
        Request request = Request.createRequest(application, application.getRequestEntityFactory()
                .createSyncFinishAckRequestEntity(nextSyncKey, application.getSyncRegistInfo()
                        .getRegistId()));
        request.setNeedResponse(false);
        request.send();
    }
}
