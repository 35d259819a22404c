/*
 * Holds two process-wide caches for phone-to-watch bindings: single MobileWatch copies keyed by
 * mobileWatchId, and JSON snapshots of whole query results keyed by either a mobileId or a
 * watchId. cacheList fills both at once, writing the JSON under its key and then feeding each
 * element through cacheWatch. Single lookups hand back copies and list lookups parse the stored
 * JSON. Both maps are emptied together when hasUpdatedData runs.
 */
package com.brirevan.account.dao.mobilewatch.cache;

import android.text.TextUtils;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.data.phone.database.ormlite.cache.BaseCache;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileWatchCache extends BaseCache<MobileWatch> {
    private static final String TAG = "MobileWatchCache";

    private static MobileWatchCache instance;

    /**
     * Keyed by mobileWatchId; the values are copies made by copyWatch, never the objects callers
     * passed in.
     */
    private Map<String, MobileWatch> watchMap = new ConcurrentHashMap<>();

    /**
     * 缓存结果是list的mobileWatchJson
     * key,  mobileId 或 watchId
     * value,  mobileWatchJson: toJSON(List<MobileWatch>)
     */
    private Map<String, String> watchJsonMap = new ConcurrentHashMap<>();

    private MobileWatchCache() {
        super(MobileWatch.class);
    }

    @Override
    protected void hasUpdatedData(Object uri) {
        // Both maps are cleared together, so a list snapshot is never kept after the single
        // entries built from it are dropped.
        watchMap.clear();
        watchJsonMap.clear();
        LogUtil.d(TAG, "qlm，clear mobileWatchs cache.");
    }

    public static synchronized MobileWatchCache getInstance() {
        if (instance == null) {
            synchronized (MobileWatchCache.class) {
                if (instance == null) {
                    instance = new MobileWatchCache();
                }
            }
        }
        return instance;
    }

    public MobileWatch getByMobileWatchId(String mobileWatchId) {
        if (TextUtils.isEmpty(mobileWatchId)) {
            return null;
        }
        MobileWatch watch = watchMap.get(mobileWatchId);
        return copyWatch(watch);
    }

    /**
     * Linear scan over every cached watch. A null mobileId or watchId never matches, because
     * equals(null) is false, so the method returns null.
     */
    public MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId) {
        for (MobileWatch watch : watchMap.values()) {
            if (watch != null
                    && !TextUtils.isEmpty(watch.getMobileId())
                    && !TextUtils.isEmpty(watch.getWatchId())
                    && watch.getMobileId().equals(mobileId)
                    && watch.getWatchId().equals(watchId)) {
                return copyWatch(watch);
            }
        }
        return null;
    }

    /**
     * The returned list is parsed from the stored JSON on each call, so it is not shared with the
     * cache, and editing it leaves the snapshot unchanged.
     */
    public List<MobileWatch> getListFromCache(String keyId) {
        if (TextUtils.isEmpty(keyId)) {
            return null;
        }

        String json = watchJsonMap.get(keyId);
        return JSONUtil.toCollection(json, List.class, MobileWatch.class);
    }

    /**
     * 注意：
     * 调用前先判断缓存是否为空
     *
     * @param keyId      mobileId 或 watchId
     */
    public void cacheList(String keyId, List<MobileWatch> watchList) {
        if (TextUtils.isEmpty(keyId) || watchList == null) {
            return;
        }

        // Locking keeps the JSON write and the per-watch inserts of one call from interleaving
        // with another cacheList call. Unlike cacheWatch, this overwrites the JSON entry if the
        // key already exists, and an empty list is still stored.
        synchronized (this) {
            String json = JSONUtil.toJSON(watchList);
            watchJsonMap.put(keyId, json);
            LogUtil.d(TAG, "qlm，set mobileWatchs batch cache");

            for (MobileWatch watch : watchList) {
                cacheWatch(watch);
            }
        }
    }

    public void cacheWatch(MobileWatch watch) {
        if (watch == null || watch.getMobileWatchId() == null) {
            return;
        }
        // Put-if-absent: a watch already cached under this mobileWatchId keeps its old copy until
        // hasUpdatedData clears the map.
        if (!watchMap.containsKey(watch.getMobileWatchId())) {
            watchMap.put(watch.getMobileWatchId(), copyWatch(watch));
        }
    }

    private MobileWatch copyWatch(MobileWatch watch) {
        if (watch == null) {
            return null;
        }
        MobileWatch copy = new MobileWatch();
        copy.setId(watch.getId());
        copy.setMobileId(watch.getMobileId());
        copy.setWatchId(watch.getWatchId());
        copy.setBindType(watch.getBindType());
        copy.setRelation(watch.getRelation());
        copy.setMobileWatchId(watch.getMobileWatchId());
        copy.setWatchSyncKey(watch.getWatchSyncKey());
        copy.setSystemMode(watch.getSystemMode());
        copy.setRole(watch.getRole());
        copy.setMobileNumber(watch.getMobileNumber());
        copy.setImDialogIds(watch.getImDialogIds());
        return copy;
    }
}
