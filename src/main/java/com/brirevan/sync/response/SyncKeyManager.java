package com.brirevan.sync.response;

import com.brirevan.sync.platform.Store;
import com.brirevan.sync.push.SyncApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sync keys of the current IM account: the local one (messages up to it have been received,
 * kept across starts) and the remote one (the latest the server told of in a sync inform). A
 * third-party app's keys are kept by package and alias the same way.
 */
public class SyncKeyManager {
    private static final String LOCAL_SYNC_KEY_PREFIX = "sync_key_";
    private static final String THIRD_SYNC_KEY_PREFIX = "third_sync_key_";

    private SyncApplication application;
    private volatile long remoteSyncKey;
    private final Map<String, Long> aliasSyncKeys = new ConcurrentHashMap<String, Long>();

    public SyncKeyManager(SyncApplication application) {
        this.application = application;
    }

    private Store getStore() {
        return application.getPlatform().getStore();
    }

    private String localKeyName() {
        return LOCAL_SYNC_KEY_PREFIX + application.getSyncSession().getImAccountId();
    }

    public synchronized long getLocalSyncKey() {
        return getStore().getLong(localKeyName());
    }

    public synchronized void setLocalSyncKey(long syncKey) {
        getStore().put(localKeyName(), syncKey);
    }

    /**
     * Same as {@link #getLocalSyncKey()}, as the sync response handler names it.
     */
    public long getSyncKey() {
        return getLocalSyncKey();
    }

    /**
     * Same as {@link #setLocalSyncKey(long)}, as the sync response handler names it.
     */
    public void updateSyncKey(long syncKey) {
        setLocalSyncKey(syncKey);
    }

    public long getRemoteSyncKey() {
        return remoteSyncKey;
    }

    public void setRemoteSyncKey(long remoteSyncKey) {
        this.remoteSyncKey = remoteSyncKey;
    }

    /**
     * The latest sync key the server told of for a third-party app's alias.
     */
    public long getSyncKeyForAlias(String pkgName, String alias) {
        Long syncKey = aliasSyncKeys.get(pkgName + "_" + alias);
        return syncKey == null ? 0 : syncKey;
    }

    public void updateSyncKeyForAlias(String pkgName, String alias, long syncKey) {
        aliasSyncKeys.put(pkgName + "_" + alias, syncKey);
    }

    /**
     * The sync key up to which a third-party app's alias has received its messages.
     */
    public synchronized long getThirdSyncKey(String pkgName, String alias) {
        return getStore().getLong(THIRD_SYNC_KEY_PREFIX + pkgName + "_" + alias);
    }

    public synchronized void updateThirdSyncKey(String pkgName, String alias, long syncKey) {
        getStore().put(THIRD_SYNC_KEY_PREFIX + pkgName + "_" + alias, syncKey);
    }

    /**
     * Forgets what the server told of; the received keys stay stored.
     */
    public void clear() {
        remoteSyncKey = 0;
        aliasSyncKeys.clear();
    }
}
