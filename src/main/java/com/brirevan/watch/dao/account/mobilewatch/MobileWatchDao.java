/*
 * Reads and writes MobileWatch rows through the generic OrmLiteDao, keyed by mobileId, watchId,
 * their pair, or mobileWatchId. Methods using the (mobileId, watchId) pair check both values
 * first, log an error, and return false or null when either is null. Single-column methods pass
 * their argument through unchecked. Lookups by one half of the pair return lists, while the pair
 * or mobileWatchId yields one row, in line with the unique constraints on MobileWatch.
 */
package com.brirevan.watch.dao.account.mobilewatch;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileWatchDao extends OrmLiteDao<MobileWatch> {
    public MobileWatchDao(Context context) {
        super(context, MobileWatch.class);
    }

    public boolean create(MobileWatch mobileWatch) {
        return super.insert(mobileWatch);
    }

    public boolean deleteByMobileId(String mobileId) {
        return super.deleteByColumnName("mobileId", mobileId);
    }

    public boolean deleteByMobileIdAndWatchId(String mobileId, String watchId) {
        // A null in either key returns false without touching the database. Callers see the same
        // result as a failed delete.
        if (watchId == null || mobileId == null) {
            LogUtil.e("param is invalid.");
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", mobileId);
        map.put("watchId", watchId);
        return super.deleteByColumnName(map);
    }

    public boolean deleteByMobileWatchId(String mobileWatchId) {
        return super.deleteByColumnName("mobileWatchId", mobileWatchId);
    }

    public boolean deleteByWatchId(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * Forwards unchanged to the base insert. The List overload below uses the base batch insert
     * instead.
     */
    @Override
    public boolean insert(MobileWatch mobileWatch) {
        return super.insert(mobileWatch);
    }

    public boolean insert(List<MobileWatch> mobileWatchs) {
        return super.insertForBatch(mobileWatchs);
    }

    public MobileWatch queryById(String id) {
        return super.queryForFirst("id", id);
    }

    /**
     * A phone account may be bound to several watches, so every matching row is returned.
     */
    public List<MobileWatch> queryByMobileId(String mobileId) {
        return super.queryByColumnName("mobileId", mobileId);
    }

    public MobileWatch queryByMobileIdAndWatchId(String mobileId, String watchId) {
        // Returns null for a missing key, the same value as when no row matches. The logged
        // message includes both arguments.
        if (watchId == null || mobileId == null) {
            LogUtil.e("param is invalid." + watchId + " , " + mobileId);
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        return super.queryForFirst(map);
    }

    public MobileWatch queryByMobileWatchId(String mobileWatchId) {
        return super.queryForFirst("mobileWatchId", mobileWatchId);
    }

    public List<MobileWatch> queryByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    public boolean updateByMobileIdAndWatchId(MobileWatch mobileWatch) {
        // Rejects a null object, or a null mobileId or watchId, with false. With both keys
        // present, the uniqueCombo constraint means the pair names at most one row.
        if (mobileWatch == null) {
            LogUtil.e("param is invalid.");
            return false;
        } else if (mobileWatch.getMobileId() == null || mobileWatch.getWatchId() == null) {
            LogUtil.e("param is invalid.");
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", mobileWatch.getWatchId());
        map.put("mobileId", mobileWatch.getMobileId());
        return super.updateBy(mobileWatch, map);

    }
}
