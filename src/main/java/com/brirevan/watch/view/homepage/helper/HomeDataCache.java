/*
 * Keeps the home page's current watch in a process-wide in-memory store, holding the WatchAccount
 * and its watch id side by side in one map. putWatchAccount writes both keys together so the two
 * getters agree. Before any put, both getters return null.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面数据缓存
 */

public class HomeDataCache {

    private static volatile HomeDataCache cache;

    private Context context;

    private Map<String, Object> map;

    private interface CacheKey {
        String WATCH_ID = "WATCH_ID";
        String WATCH_ACCOUNT = "WATCH_ACCOUNT";
    }

    /**
     * Double-checked locking on the volatile field builds a single instance. Only the first
     * caller's context is used, reduced to its application context.
     */
    public static HomeDataCache getCache(Context context) {
        if (cache == null) {
            synchronized (HomeDataCache.class) {
                if (cache == null) {
                    cache = new HomeDataCache(context);
                }
            }
        }
        return cache;
    }

    private HomeDataCache(Context context) {
        // Keeping the application context avoids holding an Activity in the static singleton.
        this.context = context.getApplicationContext();
        // A plain HashMap, with no locking around reads or writes.
        map = new HashMap<>();
    }

    public String getWatchId() {
        return (String) getCache(CacheKey.WATCH_ID);
    }

    public void putWatchAccount(@NonNull WatchAccount watchAccount) {
        putCache(CacheKey.WATCH_ID, watchAccount.getWatchId());
        putCache(CacheKey.WATCH_ACCOUNT, watchAccount);
    }

    public WatchAccount getWatchAccount() {
        return (WatchAccount) getCache(CacheKey.WATCH_ACCOUNT);
    }


    private void putCache(@NonNull String key, @NonNull Object object) {
        map.put(key, object);
    }

    private Object getCache(@NonNull String key) {
        return map.get(key);
    }
}
