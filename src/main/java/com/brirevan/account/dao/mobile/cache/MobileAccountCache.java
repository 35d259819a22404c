/*
 * Keeps an in-memory, process-wide map of mobile accounts keyed by mobileId, on top of BaseCache.
 * Entries are stored and returned as field-by-field copies, so callers never hold the object that
 * sits in the map. Lookups by login status or auth id scan every entry. The whole map is emptied
 * whenever the hasUpdatedData hook runs.
 */
package com.brirevan.account.dao.mobile.cache;

import android.text.TextUtils;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.data.phone.database.ormlite.cache.BaseCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileAccountCache extends BaseCache<MobileAccount> {
    private static MobileAccountCache instance;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every writer below checks the
     * mobileId first.
     */
    private Map<String, MobileAccount> accountMap = new ConcurrentHashMap<>();

    private MobileAccountCache() {
        super(MobileAccount.class);
    }

    @Override
    protected void hasUpdatedData(Object uri) {
        // Drops every entry at once. There is no per-key removal, so this is the only way a stored
        // account gets replaced.
        accountMap.clear();
    }

    public static synchronized MobileAccountCache getInstance() {
        if (instance == null) {
            synchronized (MobileAccountCache.class) {
                if (instance == null) {
                    instance = new MobileAccountCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty id returns null before the map is touched, since ConcurrentHashMap.get
     * throws on a null key.
     */
    public MobileAccount getByMobileId(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        MobileAccount account = accountMap.get(mobileId);
        return copyAccount(account);
    }

    /**
     * Iteration order of a ConcurrentHashMap is unspecified, so if two accounts share the status,
     * which one comes back is not fixed. The null check comes before the comparison because
     * unboxing a null status would throw.
     */
    public MobileAccount getByLoginStatus(int loginStatus) {
        for (MobileAccount account : accountMap.values()) {
            if (account != null && account.getLoginStatus() != null && account.getLoginStatus() == loginStatus) {
                return copyAccount(account);
            }
        }
        return null;
    }

    public MobileAccount getByAuthId(int authId) {
        for (MobileAccount account : accountMap.values()) {
            if (account != null && account.getAuthId() != null && account.getAuthId() == authId) {
                return copyAccount(account);
            }
        }
        return null;
    }

    /**
     * The first copy stored for a mobileId wins. A later call with the same id is ignored until
     * hasUpdatedData clears the map.
     */
    public void cacheAccount(MobileAccount account) {
        if (account == null || account.getMobileId() == null) {
            return;
        }
        if (!accountMap.containsKey(account.getMobileId())) {
            accountMap.put(account.getMobileId(), copyAccount(account));
        }
    }

    private MobileAccount copyAccount(MobileAccount account) {
        if (account == null) {
            return null;
        }
        MobileAccount copy = new MobileAccount();
        copy.setId(account.getId());
        copy.setMobileId(account.getMobileId());
        copy.setNumber(account.getNumber());
        copy.setName(account.getName());
        copy.setAuthId(account.getAuthId());
        copy.setIcon(account.getIcon());
        copy.setToken(account.getToken());
        copy.setLoginStatus(account.getLoginStatus());
        copy.setLoginTime(account.getLoginTime());
        copy.setMaxAge(account.getMaxAge());
        copy.setImDialogIds(account.getImDialogIds());
        copy.setImportPhonebookSwitch(account.getImportPhonebookSwitch());
        return copy;
    }
}
