package com.brirevan.account.dao.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.account.dao.mobile.cache.MobileAccountCache;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import rx.functions.Func1;

/**
 * 手机账户表
 */
public class MobileAccountDao extends OrmLiteDao<MobileAccount> {

    public MobileAccountDao(Context context) {
        super(MobileAccount.class, "encrypted_watch_3.db");
    }

    public MobileAccount queryAccountByLoginStatus(int loginStatus) {
        MobileAccount account = MobileAccountCache.getInstance().getByLoginStatus(loginStatus);
        if (account != null) {
            return account;
        }
        account = super.queryForFirst("loginStatus", loginStatus);
        MobileAccountCache.getInstance().cacheAccount(account);
        return account;
    }

    public MobileAccount queryAccountByAuthId(Integer authId) {
        if (authId == null) {
            return null;
        }
        MobileAccount account = MobileAccountCache.getInstance().getByAuthId(authId);
        return account != null ? account : super.queryForFirst("authId", authId);
    }

    public MobileAccount queryAccountByMobileId(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        MobileAccount account = MobileAccountCache.getInstance().getByMobileId(mobileId);
        return account != null ? account : super.queryForFirst("mobileId", mobileId);
    }

    public boolean createAccount(MobileAccount account) {
        return super.insert(account);
    }

    /**
     * 按authId更新账户
     */
    public boolean updateAccount(MobileAccount account) {
        if (account == null) {
            return false;
        }
        return super.updateBy(account, "authId", account.getAuthId());
    }

    public boolean clearAccounts() {
        return super.clearTableData();
    }

    public Func1<String, MobileAccount> queryAccountFunc() {
        return new Func1<String, MobileAccount>() {
            @Override
            public MobileAccount call(String mobileId) {
                return queryAccountByMobileId(mobileId);
            }
        };
    }

    public Func1<MobileAccount, Boolean> updateAccountFunc() {
        return new Func1<MobileAccount, Boolean>() {
            @Override
            public Boolean call(MobileAccount account) {
                return updateAccount(account);
            }
        };
    }
}
