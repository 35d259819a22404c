/*
 * Persists WatchAccount rows through the OrmLiteDao base and puts WatchAccountCache in front of
 * reads. A lookup by watch id tries the cache first, then the database, and a database hit is
 * copied into the cache. Saves, deletes and updates go straight to the database and never call the
 * cache from here.
 */
package com.brirevan.account.dao.watch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.account.dao.watch.cache.WatchAccountCache;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

/**
 * 手表账户表
 * com.brirevan.account.dao.watch.WatchAccountDao
 */
public class WatchAccountDao extends OrmLiteDao<WatchAccount> {

    public WatchAccountDao(Context context) {
        // Binds the DAO to the WatchAccount entity and to the named database file.
        super(WatchAccount.class, "encrypted_watch_3.db");
    }

    /**
     * 保存
     *
     * @param account 账户信息
     * @return 保存结果
     */
    public boolean saveAccount(WatchAccount account) {
        return super.insert(account);
    }

    /**
     * 删除
     *
     * @param watchId 手表id
     * @return 删除结果
     */
    public boolean deleteByWatchId(@NonNull String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 获取对应的账户信息
     *
     * @param watchId 手表id
     * @return 账户信息
     */
    @Nullable
    public WatchAccount getByWatchId(@NonNull String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("watchId is NULL!!!");
            return null;
        }

        // A cache hit comes back as a fresh copy, so callers can change the result without
        // altering the cached entry.
        WatchAccount account = WatchAccountCache.getInstance().getCached(watchId);
        if (null != account) {
            return account;
        }

        // On a miss, the first row whose watchId column matches is read. A null result is not
        // cached, so a watch with no row goes to the database on every call.
        WatchAccount watchAccount = super.queryForFirst("watchId", watchId);
        WatchAccountCache.getInstance().putCached(watchAccount);
        return watchAccount;
    }

    /**
     * 更新账户信息
     *
     * @param account 账户信息
     * @return 更新结果
     */
    public boolean updateAccount(WatchAccount account) {
        // Rows are matched on the watchAccountId column, not on watchId. A null account throws
        // before any query runs.
        return super.updateBy(account, "watchAccountId", account.getWatchAccountId());
    }
}
