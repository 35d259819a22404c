/*
 * Database access for DbSportPraise rows. Each synchronous query has a Func1 factory and an
 * Observable factory built on top of it. Unlike SportDataDao, the Observables are not given
 * schedulers or subscribed here. Each is Observable.just("").map(func), so no query runs until the
 * caller subscribes, and it runs on whatever scheduler the caller picks. Every Func and Observable
 * factory returns null for an empty key or a null entity, so callers must null-check before
 * chaining.
 */
package com.brirevan.watch.dao.dailysport;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 点赞数据库操作类
 *
 */
public class SportPraiseDao extends OrmLiteDao<DbSportPraise> {

    public SportPraiseDao(Context context) {
        super(context, DbSportPraise.class);
    }

    /**
     * A null id returns false without touching the database. An empty id is not caught here and
     * goes to deleteByColumnName.
     */
    public boolean delete(String watchId) {
        boolean delete;
        if (watchId == null) {
            delete = false;
        } else {
            delete = super.deleteByColumnName("watchId", watchId);
        }
        return delete;
    }

    /**
     * The id is captured now and checked for emptiness up front. The String passed to call is
     * ignored.
     */
    public Func1<String, Boolean> deleteFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String flage) {
                return SportPraiseDao.this.delete(watchId);
            }
        };
    }

    /**
     * Checks the same condition as deleteFunc first, so map never receives the null Func.
     */
    public Observable<Boolean> deleteObser(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(deleteFunc(watchId));
    }

    @Override
    public boolean insert(DbSportPraise esportPraise) {
        return super.insert(esportPraise);
    }

    /**
     * A null entity returns null rather than a Func that would insert null.
     */
    public Func1<String, Boolean> insertFunc(final DbSportPraise esportPraise) {
        if (esportPraise == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String str) {
                return SportPraiseDao.this.insert(esportPraise);
            }
        };
    }

    /**
     * Nothing is inserted until the returned Observable is subscribed, and then each subscription
     * inserts again.
     */
    public Observable<Boolean> insertObser(DbSportPraise esportPraise) {
        if (esportPraise == null) {
            return null;
        }
        return Observable.just("")
                .map(insertFunc(esportPraise));
    }

    /**
     * Filters on phone and day only. If one phone has praise rows for several watches that day,
     * whichever row the query yields first is returned.
     */
    public DbSportPraise searchOnePraise(String mobileId, int createDate) {
        Map<String, Object> equamMap = new HashMap<String, Object>();
        equamMap.put("mobileId", mobileId);
        equamMap.put("createDate", createDate);
        return super.queryForFirst(equamMap);
    }

    /**
     * Returns null for an empty mobileId, matching the guard in searchOnePraiseObser.
     */
    public Func1<String, DbSportPraise> searchOnePraiseFunc(final String mobileId, final int createDate) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, DbSportPraise>() {
            @Override
            public DbSportPraise call(String s) {
                return SportPraiseDao.this.searchOnePraise(mobileId, createDate);
            }
        };
    }

    /**
     * 获取单个点赞数据
     *
     * @param mobileId   手机id
     * @param createDate 日期
     */
    public Observable<DbSportPraise> searchOnePraiseObser(final String mobileId, final int createDate) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("")
                .map(searchOnePraiseFunc(mobileId, createDate));
    }

    /**
     * Returns all rows for that watch and day, which may come from several phones.
     */
    public List<DbSportPraise> searchPraise(String watchId, int createDate) {
        Map<String, Object> equamMap = new HashMap<String, Object>();
        equamMap.put("watchId", watchId);
        equamMap.put("createDate", createDate);
        return super.queryByColumnName(equamMap);
    }

    public Func1<String, List<DbSportPraise>> searchPraiseFunc(final String watchId, final int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbSportPraise>>() {
            @Override
            public List<DbSportPraise> call(String s) {
                return SportPraiseDao.this.searchPraise(watchId, createDate);
            }
        };
    }

    /**
     * 获取指定watchId和日期的点赞数据
     *
     * @param watchId    watchId
     * @param createDate 日期
     */
    public Observable<List<DbSportPraise>> searchPraiseObser(final String watchId, final int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The empty string only triggers the map; watchId and createDate are captured in the Func.
        return Observable.just("")
                .map(searchPraiseFunc(watchId, createDate));

    }

    /**
     * Matches by watchId, phone and day, so only the praise row of that watch, phone and day gets
     * these values.
     */
    @Override
    public boolean update(DbSportPraise esportPraise) {
        boolean update;
        // A null entity returns false and skips the database.
        if (esportPraise == null) {
            update = false;
        } else {
            Map<String, Object> equamMap = new HashMap<String, Object>();
            equamMap.put("watchId", esportPraise.getWatchId());
            equamMap.put("mobileId", esportPraise.getMobileId());
            equamMap.put("createDate", esportPraise.getCreateDate());
            update = super.updateBy(esportPraise, equamMap);
        }
        return update;
    }

    /**
     * Captures the entity, so each subscription to the Observable built from it runs the update
     * again with the entity's state at that time.
     */
    public Func1<String, Boolean> updateFunc(final DbSportPraise esportPraise) {
        if (esportPraise == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return SportPraiseDao.this.update(esportPraise);
            }
        };
    }

    /**
     * 更新点赞数据
     */
    public Observable<Boolean> updateObser(DbSportPraise esportPraise) {
        // The null check comes first so updateFunc's null return is never handed to map.
        if (esportPraise == null) {
            return null;
        }
        return Observable.just("")
                .map(updateFunc(esportPraise));
    }

}
