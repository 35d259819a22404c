/*
 * Holds the heart interval bounds and keeps one HeartbeatDetail per network tag, persisted as a
 * JSON list under one key in DataStoreUtil. Details live in a concurrent map that loadFromCache
 * fills once. getOrCreateDetail builds missing details from the current bounds, and saveDetail
 * writes the whole map back. When updateConfig changes the bounds, stored entries whose min, max
 * or step differ are dropped from storage. The map is then cleared and the loaded flag reset, so
 * the next loadFromCache reads the filtered list.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.content.Context;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.google.gson.reflect.TypeToken;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.DataStoreUtil;
import com.brirevan.sync.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 心跳运行记录
 */
public class HeartConfig {
    /**
     * Starting interval in seconds for a newly created detail; HeartStateContext multiplies heart
     * values by 1000 before scheduling, so 240 gives a 240000 ms alarm.
     */
    private int currentHeart = 240;
    private int minHeart = 120;
    private int maxHeart = 580;
    private int step = 60;
    /**
     * The two thresholds have no setter in this class; only the interval values change, through
     * updateConfig.
     */
    private int failureThreshold = 20;
    private int successThreshold = 3;
    private final String cacheKey = "heartbeat_info";
    /**
     * Keyed by network tag, so each network keeps at most one detail, and a second put with the
     * same tag replaces the first.
     */
    private Map<String, HeartbeatDetail> detailMap = new ConcurrentHashMap<>();
    /**
     * Guards loadFromCache so storage is read only once, until filterCachedDetails resets it.
     */
    private boolean loaded;
    private DataStoreUtil dataStore;

    public HeartConfig(Context context) {
        dataStore = DataStoreUtil.getInstance(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 更新配置信息
     *
     * @param curHeart     心跳间隔
     * @param minHeart     最小值
     * @param maxHeart     最大值
     * @param step         探测的步长
     * @return true:配置发生改变
     */
    protected boolean updateConfig(int curHeart, int minHeart, int maxHeart, int step) {
        // Only the stored list is compared against the new bounds; detailMap is cleared only when
        // that list held a mismatching entry.
        this.currentHeart = curHeart;
        this.minHeart = minHeart;
        this.maxHeart = maxHeart;
        this.step = step;
        LogUtil.i("SYNC-PUSH",
                "curHeart:" + curHeart + ",minHeart:" + minHeart + ",maxHeart:" + maxHeart + ",step:" + step);
        //更新配置后，校验配置是否发生了变化
        return filterCachedDetails();
    }

    protected int getMinHeart() {
        return minHeart;
    }

    protected int getMaxHeart() {
        return maxHeart;
    }

    protected int getStep() {
        return step;
    }

    protected int getSuccessThreshold() {
        return successThreshold;
    }

    protected int getFailureThreshold() {
        return failureThreshold;
    }

    /**
     * 当更新配置后，过滤缓存心跳配置，移除与当前配置不一致的记录
     */
    private boolean filterCachedDetails() {
        boolean isChanged = false;
        // Works on the stored JSON rather than detailMap, so a missing or empty value returns
        // false, and a config update with nothing stored reports no change.
        String cachedListJSON = dataStore.getString(cacheKey, null);
        if (!TextUtils.isEmpty(cachedListJSON)) {
            // The anonymous TypeToken subclass keeps the generic List<HeartbeatDetail> type at
            // runtime, so Gson can build HeartbeatDetail elements.
            Type caseType = new TypeToken<List<HeartbeatDetail>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType();
            List<HeartbeatDetail> cachedList = (List<HeartbeatDetail>) GsonUtil.fromJSON(cachedListJSON, caseType);
            if (cachedList != null) {
                Iterator<HeartbeatDetail> iterator = cachedList.iterator();
                while (iterator.hasNext()) {
                    HeartbeatDetail next = iterator.next();
                    // An entry survives only if min, max and step all match; for example, a stored
                    // max of 580 against a new max of 600 removes it. The current heart is not
                    // compared.
                    if (next.getMinHeart() != minHeart || next.getMaxHeart() != maxHeart || next.getStep() != step) {
                        iterator.remove();
                        isChanged = true;
                        LogUtil.w("SYNC-PUSH", "remove a heartbeatDetail:" + next);
                    }
                }
                // On any removal the map is emptied and loaded reset, so the next loadFromCache
                // rebuilds from the filtered list written here.
                if (isChanged) {
                    loaded = false;
                    detailMap.clear();
                    dataStore.edit().putString(cacheKey, GsonUtil.toJSON(cachedList)).commit();
                    LogUtil.i("SYNC-PUSH", "refreshToSDCard:" + cachedList);
                }
            }
        }
        return isChanged;
    }

    /**
     * 从本地读取缓存的网络心跳数据
     */
    protected void loadFromCache() {
        if (loaded) {
            return;
        }
        // The flag is set before reading, so a missing value or a null parse still counts as
        // loaded and is not retried.
        loaded = true;
        String cachedListJSON = dataStore.getString(cacheKey, null);
        if (!TextUtils.isEmpty(cachedListJSON)) {
            Type caseType = new TypeToken<List<HeartbeatDetail>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType();
            List<HeartbeatDetail> cachedList = (List<HeartbeatDetail>) GsonUtil.fromJSON(cachedListJSON, caseType);
            LogUtil.i("SYNC-PUSH", "load from sdcard cache,heartbeatDetailList:" + cachedList);
            if (cachedList != null) {
                for (HeartbeatDetail detail : cachedList) {
                    if (detail != null) {
                        // Each restored detail is reset before use. Null entries are skipped, and
                        // a later entry with the same tag overwrites an earlier one.
                        detail.reset();
                        detailMap.put(detail.getNetworkTag(), detail);
                    }
                }
            }
        }
    }

    private void saveToCache() {
        // The whole map is serialized on every save, so saving one detail rewrites every network's
        // detail, in map iteration order.
        List<HeartbeatDetail> cachedList = new ArrayList<>();
        for (Map.Entry<String, HeartbeatDetail> entry : detailMap.entrySet()) {
            cachedList.add(entry.getValue());
        }
        dataStore.edit().putString(cacheKey, GsonUtil.toJSON(cachedList)).commit();
        LogUtil.i("SYNC-PUSH", "save to sdcard:" + cachedList);
    }

    protected void saveDetail(HeartbeatDetail detail) {
        // Stamps the update time before storing, so the saved JSON carries it.
        detail.setUpdateTime(System.currentTimeMillis());
        detailMap.put(detail.getNetworkTag(), detail);
        saveToCache();
    }

    /**
     * 获取心跳详细配置，如果不存在就创建一个
     */
    protected HeartbeatDetail getOrCreateDetail(String networkTag) {
        // A missing tag gets a detail built from the current config, which is saved at once, so
        // this getter also writes storage. loadFromCache must run first; otherwise the stored list
        // is overwritten by a map holding only the new detail.
        HeartbeatDetail detail = detailMap.get(networkTag);
        if (detail == null) {
            detail = new HeartbeatDetail(networkTag, currentHeart, minHeart, maxHeart, step);
            LogUtil.i("SYNC-PUSH", "create a heartbeatDetail:" + detail);
            saveDetail(detail);
        }
        return detail;
    }
}
