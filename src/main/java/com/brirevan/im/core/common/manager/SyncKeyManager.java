package com.brirevan.im.core.common.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last sync key received for each IM account; a sync asks only for what follows it.
 */
public class SyncKeyManager {
    private final Map<Long, Long> syncKeys = new ConcurrentHashMap<>();

    public long getLocalSyncKey(long imAccountId) {
        Long syncKey = syncKeys.get(imAccountId);
        return syncKey == null ? 0 : syncKey;
    }

    /**
     * Keeps the larger key, so an answer that arrives late never moves the account back.
     */
    public void updateLocalSyncKey(long imAccountId, long syncKey) {
        if (syncKey > getLocalSyncKey(imAccountId)) {
            syncKeys.put(imAccountId, syncKey);
        }
    }
}
