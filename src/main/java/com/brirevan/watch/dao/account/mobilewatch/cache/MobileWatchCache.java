/*
 * Keeps one process-wide, in-memory store of mobile–watch link records in two maps. One map holds
 * single records keyed by the link's own id. The other holds whole result lists, keyed by a mobile
 * id or a watch id and stored as JSON. Records are copied on the way in and out, and each list
 * read builds new objects, so callers can change what they get without changing the cache. Storing
 * a list also stores each of its items in the single-record map, and the update hook empties both
 * maps together.
 */
package com.brirevan.watch.dao.account.mobilewatch.cache;

import android.text.TextUtils;

import com.brirevan.data.phone.database.ormlite.cache.BaseCache;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存（关联表）
 */
public class MobileWatchCache extends BaseCache<MobileWatch> {

    private static final String TAG = "MobileWatchCache";

    /***
     * mobileWatchId → mobileWatch
     */
    private Map<String, MobileWatch> queryCache;

    /***
     * mobileId/watchId → mobileWatchs
     * key为mobileId或watchId，value为mobileWatch列表的JSON
     */
    private Map<String, String> batchQueryCache;

    /**
     * Created lazily by getInstance; the private constructor makes it the only instance.
     */
    private static MobileWatchCache mInstance;

    private MobileWatchCache() {
        super(MobileWatch.class);
        queryCache = new ConcurrentHashMap<>();
        batchQueryCache = new ConcurrentHashMap<>();
    }

    public static synchronized MobileWatchCache getInstance() {
        if (mInstance == null) {
            synchronized (MobileWatchCache.class) {
                if (mInstance == null) {
                    mInstance = new MobileWatchCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Both maps are emptied instead of evicting one record, because a changed link can sit inside
     * cached lists under both its mobile id and its watch id; oldEntity is not read.
     */
    @Override
    protected void hasUpdatedData(Object oldEntity) {
        queryCache.clear();
        batchQueryCache.clear();
        LogUtil.d(TAG, "dev，clear mobileWatchs cache.");
    }

    public MobileWatch getByMobileWatchId(String mobileWatchId) {
        return TextUtils.isEmpty(mobileWatchId) ? null : copyMobileWatch(queryCache.get(mobileWatchId));
    }

    /**
     * Scans every cached single record and returns a copy of the first whose two ids both match,
     * so it only hits links already stored through setMobileWatch or setBatchCache.
     */
    public MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId){
        for (MobileWatch mw : queryCache.values()){
            if ((mw != null) && !TextUtils.isEmpty(mw.getMobileId()) && !TextUtils.isEmpty(mw.getWatchId())){
                if (mw.getMobileId().equals(mobileId) && mw.getWatchId().equals(watchId)){
                    return copyMobileWatch(mw);
                }
            }
        }
        return null;
    }


    /**
     * The stored JSON is parsed on every call, so each caller gets its own list and objects; an
     * empty id returns null without reading the map.
     */
    public List<MobileWatch> getBatchCache(String id) {
        return TextUtils.isEmpty(id) ? null : (List<MobileWatch>) JSONUtil.toCollection(batchQueryCache.get(id), List.class, MobileWatch.class);
    }

    /**
     * 添加缓存
     *
     * @param id           此id为mobileId或watchId
     * @param mobileWatchs 数据
     */
    public void setBatchCache(String id, List<MobileWatch> mobileWatchs) {
        if (!TextUtils.isEmpty(id) && mobileWatchs != null) {
            synchronized (MobileWatchCache.class) {
                batchQueryCache.put(id, JSONUtil.toJSON(mobileWatchs));
                LogUtil.d(TAG, "dev，set mobileWatchs batch cache");
                // Each list item is also cached by its link id, so a later single-record lookup
                // can be served without a database read.
                for (MobileWatch mobileWatch : mobileWatchs) {
                    setMobileWatch(mobileWatch);
                }
            }
        }
    }

    /**
     * 添加缓存
     */
    public void setMobileWatch(MobileWatch mobileWatch) {
        // Only the first record stored under an id is kept: a later call with the same id but
        // changed fields leaves the old copy until hasUpdatedData clears the map. Null records and
        // null ids are skipped.
        if (mobileWatch != null && mobileWatch.getMobileWatchId() != null && !queryCache.containsKey(mobileWatch.getMobileWatchId())) {
            queryCache.put(mobileWatch.getMobileWatchId(), copyMobileWatch(mobileWatch));
        }
    }


    /**
     * 复制手机与手表对象，以免篡改内存对象。
     *
     * @param mobileWatch 需要复制的手机与手表对象。
     * @return 手机与手表关联对象
     */
    private MobileWatch copyMobileWatch(MobileWatch mobileWatch) {
        // Any field added to MobileWatch must be copied here too, or it is dropped on every cache
        // write and read.
        if (mobileWatch == null) {
            return null;
        } else {
            MobileWatch result = new MobileWatch();
            result.setId(mobileWatch.getId());
            result.setMobileId(mobileWatch.getMobileId());
            result.setWatchId(mobileWatch.getWatchId());
            result.setBindType(mobileWatch.getBindType());
            result.setRelation(mobileWatch.getRelation());
            result.setMobileWatchId(mobileWatch.getMobileWatchId());
            result.setWatchSyncKey(mobileWatch.getWatchSyncKey());
            result.setSystemMode(mobileWatch.getSystemMode());
            result.setRole(mobileWatch.getRole());
            result.setMobileNumber(mobileWatch.getMobileNumber());
            result.setImDialogIds(mobileWatch.getImDialogIds());
            return result;
        }
    }

}
