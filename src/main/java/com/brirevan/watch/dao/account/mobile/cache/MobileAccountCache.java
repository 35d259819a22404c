/*
 * Keeps an in-memory, process-wide set of MobileAccount records keyed by mobileId, which the
 * account DAO checks before it reads the database. Records go in through setMobileAccount and come
 * out through lookups by mobileId, authId or loginStatus. Both directions hand over field-by-field
 * copies, so changing a returned object never alters the cache. The whole map is emptied whenever
 * the overridden hasUpdatedData hook runs.
 */
package com.brirevan.watch.dao.account.mobile.cache;

import android.text.TextUtils;

import com.brirevan.data.phone.database.ormlite.cache.BaseCache;
import com.brirevan.component.api.account.bean.MobileAccount;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 手机帐号缓存
 *
 */
public class MobileAccountCache extends BaseCache<MobileAccount> {

    private static MobileAccountCache mInstance;

    /**
     * A ConcurrentHashMap allows lookups and writes from io threads at the same time; it rejects
     * null keys and values, which the null checks in setMobileAccount avoid.
     */
    private Map<String, MobileAccount> queryCache = new ConcurrentHashMap<>();

    private MobileAccountCache() {
        super(MobileAccount.class);
    }

    @Override
    protected void hasUpdatedData(Object object) {
        // Every update clears all entries, whatever object is passed, so later lookups fall back
        // to the database.
        queryCache.clear();
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static synchronized MobileAccountCache getInstance() {
        if (mInstance == null) {
            synchronized (MobileAccountCache.class) {
                if (mInstance == null) {
                    mInstance = new MobileAccountCache();
                }
            }
        }
        return mInstance;
    }

    public MobileAccount getByMobileId(String mobileId) {
        return TextUtils.isEmpty(mobileId) ? null : copyMobileAccount(
                queryCache.get(mobileId));
    }

    public MobileAccount getByLoginStatus(int loginStatus) {
        MobileAccount result = null;
        // A linear scan: with several cached accounts sharing a status, the match depends on the
        // map's iteration order.
        for (MobileAccount account : queryCache.values()) {
            if (account != null && account.getLoginStatus() != null
                    && account.getLoginStatus().intValue() == loginStatus) {
                result = copyMobileAccount(account);
                break;
            }
        }
        return result;
    }

    public MobileAccount getByByAuthId(int authId) {
        MobileAccount result = null;
        for (MobileAccount account : queryCache.values()) {
            if (account != null && account.getAuthId() != null
                    && account.getAuthId().intValue() == authId) {
                result = copyMobileAccount(account);
                break;
            }
        }
        return result;

    }

    public void setMobileAccount(MobileAccount mobileAccount) {
        // An entry that already exists for this mobileId is kept, not overwritten; a newer record
        // takes its place only after the map has been cleared.
        if (mobileAccount != null && mobileAccount.getMobileId() != null
                && !queryCache.containsKey(mobileAccount.getMobileId())) {
            queryCache.put(mobileAccount.getMobileId(), copyMobileAccount(mobileAccount));
        }
    }

    private MobileAccount copyMobileAccount(MobileAccount account) {
        if (account == null) {
            return null;
        }

        MobileAccount mobileAccount = new MobileAccount();
        mobileAccount.setId(account.getId());
        mobileAccount.setMobileId(account.getMobileId());
        mobileAccount.setNumber(account.getNumber());
        mobileAccount.setName(account.getName());
        mobileAccount.setAuthId(account.getAuthId());
        mobileAccount.setIcon(account.getIcon());
        mobileAccount.setToken(account.getToken());
        mobileAccount.setLoginStatus(account.getLoginStatus());
        mobileAccount.setLoginTime(account.getLoginTime());
        mobileAccount.setMaxAge(account.getMaxAge());
        mobileAccount.setImDialogIds(account.getImDialogIds());
        mobileAccount.setImportPhonebookSwitch(account.getImportPhonebookSwitch());
        return mobileAccount;
    }
}
