package com.brirevan.account.dao;

import android.content.Context;

import com.brirevan.component.api.account.bean.DBTalentAccount;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 天才号表：按登录的手机账号保存其可见的天才号
 */
public class DBTalentAccountDao extends OrmLiteDao<DBTalentAccount> {

    public DBTalentAccountDao(Context context) {
        super(DBTalentAccount.class, "encrypted_watch_3.db");
    }

    private static Map<String, Object> where(String mobileId, String column, Object value) {
        Map<String, Object> where = new HashMap<>(2);
        where.put("mobileId", mobileId);
        where.put(column, value);
        return where;
    }

    /** 保存（已有同 id 的则更新）该手机账号的一个天才号 */
    public Observable<Boolean> saveAccount(final String mobileId, final DBTalentAccount account) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                account.setMobileId(mobileId);
                return getDao().createOrUpdate(account).getNumLinesChanged() > 0;
            }
        });
    }

    public boolean saveAccountList(List<DBTalentAccount> list) {
        return list == null || list.isEmpty() || super.insertForBatch(list);
    }

    public Observable<Boolean> deleteAccount(final String mobileId, final String watchId) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deleteByColumnName(where(mobileId, "watchId", watchId));
            }
        });
    }

    public Observable<List<DBTalentAccount>> queryAccountsByMobileId(final String mobileId) {
        return Observable.fromCallable(new Callable<List<DBTalentAccount>>() {
            @Override
            public List<DBTalentAccount> call() {
                return queryByColumnName("mobileId", mobileId);
            }
        });
    }

    public Observable<DBTalentAccount> queryAccountByWatchId(final String mobileId, final String watchId) {
        return Observable.fromCallable(new Callable<DBTalentAccount>() {
            @Override
            public DBTalentAccount call() {
                return queryForFirst(where(mobileId, "watchId", watchId));
            }
        });
    }

    public Observable<DBTalentAccount> queryAccountByGeniusId(final String mobileId, final String geniusId) {
        return Observable.fromCallable(new Callable<DBTalentAccount>() {
            @Override
            public DBTalentAccount call() {
                return queryForFirst(where(mobileId, "id", geniusId));
            }
        });
    }
}
