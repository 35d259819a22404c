package com.brirevan.sync.util;

import android.content.Context;
import android.util.Base64;

import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.platform.Store;

/**
 * What the push connection keeps between starts: the device's registration, the IM session and the
 * server's public key.
 */
public class StoreUtil {
    private static final String SYNC_SESSION_KEY = "sync_session";
    private static final String SYNC_REGIST_INFO_KEY = "sync_regist_info";
    private static final String PUBLIC_KEY_KEY = "sync_public_key";
    /** Written by the app's Huawei push receiver when Huawei hands it a token. */
    public static final String HUAWEI_PUSH_TOKEN_KEY = "huawei_push_token";

    public static SyncSession readSyncSession(Store store) {
        return (SyncSession) store.getObject(SYNC_SESSION_KEY, SyncSession.class);
    }

    public static void saveSyncSession(Store store, SyncSession syncSession) {
        store.put(SYNC_SESSION_KEY, (Object) syncSession);
    }

    public static SyncRegistInfo readSyncRegistInfo(Store store) {
        return (SyncRegistInfo) store.getObject(SYNC_REGIST_INFO_KEY, SyncRegistInfo.class);
    }

    public static void saveSyncRegistInfo(Store store, SyncRegistInfo registInfo) {
        store.put(SYNC_REGIST_INFO_KEY, (Object) registInfo);
    }

    public static byte[] readPublicKey(Store store) {
        String publicKey = store.getString(PUBLIC_KEY_KEY);
        return publicKey == null ? null : Base64.decode(publicKey, Base64.NO_WRAP);
    }

    public static void savePublicKey(Store store, byte[] publicKey) {
        store.put(PUBLIC_KEY_KEY, Base64.encodeToString(publicKey, Base64.NO_WRAP));
    }

    /**
     * Forgets the registration and the session; the device must register and log in again.
     */
    public static void clearDeviceInfo(Store store) {
        store.remove(SYNC_REGIST_INFO_KEY);
        store.remove(SYNC_SESSION_KEY);
    }

    public static String readHuaWeiPushToken(Context context) {
        return DataStoreUtil.getInstance(context).getString(HUAWEI_PUSH_TOKEN_KEY, null);
    }
}
