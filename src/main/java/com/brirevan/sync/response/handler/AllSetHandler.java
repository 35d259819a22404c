/*
 * Saves the sync key returned by a successful reply. The command is completed first, then the key
 * from the AllSet response entity becomes the local sync key. A failed reply resends the same
 * request instead.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.response.AllSetResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.SyncKeyManager;

/**
 * 负责保存SyncKey.
 */
public class AllSetHandler extends SyncHandler {
    public AllSetHandler(SyncApplication application) {
        super(application);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Both objects must be present; otherwise nothing is completed, saved or retried.
        if (null == request || null == response) {
            return;
        }
        if (response.isSuccess()) {
            int command = request.getCommand();
            completeCommand(command);

            // 保存同步点
            saveSyncKey(response);
        } else {
            retryRequest(request);
        }
    }

    private void saveSyncKey(Response response) {
        // 保存同步点
        AllSetResponseEntity entity = (AllSetResponseEntity) response.getResponseEntity();
        if (null == entity) {
            LogUtil.e("SYNC-PUSH", "entity is null.");
            return;
        }
        SyncKeyManager syncKeyManager = application.getSyncKeyManager();
        // Unlike the push and finish handlers, this overwrites the local key without comparing it
        // to the current one, so a smaller value replaces a larger one.
        syncKeyManager.setLocalSyncKey(entity.getSyncKey());
    }
}
