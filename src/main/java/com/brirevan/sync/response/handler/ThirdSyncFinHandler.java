/*
 * Processes finish notices for a third-party sync stream identified by package and alias. Every
 * successful notice with an entity is acknowledged at once with a request that expects no
 * response. The handler remembers the last finish key per pkgName:alias in memory. When a finish
 * brings a new key while SyncKeyManager's alias key is still greater, it asks
 * ThirdSyncInformHandler to send a follow-up sync starting from the finish key.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import java.util.HashMap;
import java.util.Map;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.response.third.ThirdSyncFinResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

public class ThirdSyncFinHandler extends SyncHandler {
    /**
     * The key of the most recent finish of any alias; duplicate checks use the per-alias map below.
     */
    private long lastFinishSyncKey;

    /**
     * Keyed by pkgName + ":" + alias. A missing entry counts as 0, so a first finish carrying key
     * 0 is treated as a repeat.
     */
    private final Map<String, Long> lastFinishSyncKeys = new HashMap<String, Long>();

    public ThirdSyncFinHandler(SyncApplication syncApplication) {
        super(syncApplication);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (!response.isSuccess()) {
            LogUtil.e("SYNC-PUSH", "response is error:" + response.getResponseEntity());
            return;
        }
        ThirdSyncFinResponseEntity thirdSyncFinResponseEntity = (ThirdSyncFinResponseEntity) response.getResponseEntity();
        if (thirdSyncFinResponseEntity == null) {
            LogUtil.e("SYNC-PUSH", "entity is null.");
            return;
        }
        // The ack is sent before any repeat check, so repeated finishes are acknowledged every
        // time; it carries the alias but not pkgName.
        sendFinAck(this.application, thirdSyncFinResponseEntity.getAlias(), thirdSyncFinResponseEntity.getSyncKey());
        long syncKey = thirdSyncFinResponseEntity.getSyncKey();
        String finishKey = thirdSyncFinResponseEntity.getPkgName() + ":" + thirdSyncFinResponseEntity.getAlias();
        Long previousFinishSyncKey = this.lastFinishSyncKeys.get(finishKey);
        long lastFinishSyncKeyForAlias = previousFinishSyncKey == null ? 0L : previousFinishSyncKey.longValue();
        // Example: previous finish 40, this finish 50, alias key 60 → a sync request from 50 is
        // sent; with an alias key of 50 or lower nothing is sent. The same key 50 twice in a row
        // only logs the warning.
        if (lastFinishSyncKeyForAlias != syncKey) {
            long syncKeyForAlias = this.application.getSyncKeyManager().getSyncKeyForAlias(thirdSyncFinResponseEntity.getPkgName(), thirdSyncFinResponseEntity.getAlias());
            String pkgName = thirdSyncFinResponseEntity.getPkgName();
            String alias = thirdSyncFinResponseEntity.getAlias();
            if (syncKeyForAlias > syncKey) {
                // Passing a null listener means this follow-up request is not part of
                // ThirdSyncInformHandler's per-alias queue, so it neither waits for nor releases
                // that alias lock.
                ThirdSyncInformHandler.sendThirdSyncRequest(this.application, pkgName, alias, syncKey, null);
            }
        } else {
            LogUtil.w("SYNC-PUSH", "lastFinishSyncKey:" + lastFinishSyncKeyForAlias + ",syncKey:" + syncKey + ",do not send sync request");
        }
        // Recorded even when no request was sent, so the next finish with the same key for this
        // pair is skipped.
        this.lastFinishSyncKeys.put(finishKey, syncKey);
        this.lastFinishSyncKey = syncKey;
    }


    /**
     * Builds the ack entity from alias, syncKey and the registration id, marks the request as
     * needing no response, and sends it immediately.
     */
    public static void sendFinAck(SyncApplication syncApplication, String alias, long syncKey) {
        Request request = Request.createRequest(syncApplication, syncApplication.getRequestEntityFactory().createThirdSyncFinAckRequestEntity(alias, syncKey, syncApplication.getSyncRegistInfo().getRegistId()));
        request.setNeedResponse(false);
        request.send();
    }
}
