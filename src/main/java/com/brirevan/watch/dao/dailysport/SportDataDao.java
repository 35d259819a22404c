/*
 * Database access for DbSportData rows, with each operation offered in three layers. A synchronous
 * method talks to OrmLiteDao. A Func1 wrapper turns null or failed input into false or null. An
 * async method with a listener runs that Func1 through an RxJava Observable, doing the database
 * work on the io scheduler and invoking the listener on the Android main thread via
 * DbListenerUtil. A false or null result is always reported as onFail with a formatted message.
 * The async methods that take a watchId throw IllegalArgumentException on the caller's thread
 * before anything is scheduled.
 */
package com.brirevan.watch.dao.dailysport;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbFailListener;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 运动数据数据库操作类
 *
 */
public class SportDataDao extends OrmLiteDao<DbSportData> {

    public SportDataDao(Context context) {
        super(context, DbSportData.class);
    }

    /**
     * Only null is rejected, returning false without touching the database. An empty string is
     * still passed to deleteByColumnName.
     */
    public boolean delete(String watchId) {
        boolean flag = false;
        if (watchId != null) {
            flag = super.deleteByColumnName("watchId", watchId);
        }
        return flag;
    }

    /**
     * Rejects both null and empty ids before calling delete. Because of the short-circuit, the
     * database is not touched for them.
     */
    public Func1<String, Boolean> deleteFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                if (!TextUtils.isEmpty(watchId) && SportDataDao.this.delete(watchId)) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 删除指定手表的运动数据
     *
     * @param watchId  手表id
     * @param listener 删除数据监听器
     */
    public void delete(final String watchId, final OnDbListener listener) {
        // Throws synchronously on the calling thread, so the listener is never called for an empty
        // id.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        // subscribeOn(io) moves the map, and so the actual delete, off the caller's thread.
        // observeOn(mainThread) makes the listener run on the main thread, which matters if it
        // updates UI.
        Observable.just(watchId)
                .map(deleteFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        if (flag) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("delete sport data by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }

    /**
     * Delegates straight to OrmLiteDao.insert. It exists as the single-argument overload that
     * insertFunc calls.
     */
    @Override
    public boolean insert(DbSportData sportData) {
        return super.insert(sportData);
    }

    public Func1<DbSportData, Boolean> insertFunc() {
        return new Func1<DbSportData, Boolean>() {
            @Override
            public Boolean call(DbSportData sportData) {
                // Turns a null entity into false instead of passing it to the ORM.
                if (sportData != null && SportDataDao.this.insert(sportData)) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 添加数据
     *
     * @param sportData 运动数据
     * @param listener  添加数据监听器
     */
    public void insert(final DbSportData sportData, final OnDbListener listener) {
        // There is no argument check here, unlike delete. A null sportData reaches insertFunc,
        // becomes false, and the listener gets onFail with "null" in its message.
        Observable.just(sportData)
                .map(insertFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        if (flag) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("insert sport data:%s is fail", sportData);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }

    /**
     * A null watchId returns null instead of querying, and the async wrapper reports that as
     * failure. createDate is filtered between the two bounds, within rows whose watchId equals the
     * argument.
     */
    public List<DbSportData> searchSomeTimeSportData(String watchId, long createDateStart, long createDateEnd) {
        List<DbSportData> sportDatas;
        if (watchId == null) {
            sportDatas = null;
        } else {
            Map<String, Object> equamMap = new HashMap<String, Object>();
            equamMap.put("watchId", watchId);
            sportDatas = super.queryBetween(equamMap, "createDate", createDateStart, "createDate", createDateEnd);
        }
        return sportDatas;
    }

    /**
     * The int bounds widen to long when passed on. The String argument of call is ignored, because
     * all query inputs are captured from this method's parameters.
     */
    public Func1<String, List<DbSportData>> searchSomeTimeSportDataFunc(final String watchId, final int createDateStart,
                                                                        final int createDateEnd) {
        return new Func1<String, List<DbSportData>>() {
            @Override
            public List<DbSportData> call(String s) {
                return SportDataDao.this.searchSomeTimeSportData(watchId, createDateStart, createDateEnd);
            }
        };
    }

    /**
     * 获取指定时间范围内的运动数据，包含起始时间
     *
     * @param watchId 手表id
     * @param startDate  起始时间
     * @param endDate  结束时间
     * @param listener 获取结果监听器
     */
    public void searchSomeTimeSportData(final String watchId, int startDate, int endDate, final OnGetDbsListener<DbSportData> listener) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        // The empty string only triggers the pipeline; the real arguments travel inside the Func1
        // built above.
        Observable.just("")
                .map(searchSomeTimeSportDataFunc(watchId, startDate, endDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbSportData>>() {
                    @Override
                    public void call(List<DbSportData> sportDatas) {
                        // Only a null list counts as failure. An empty list is passed to
                        // onSuccess.
                        if (sportDatas != null) {
                            DbListenerUtil.onSuccess(listener, sportDatas);
                        } else {
                            String msg = String.format("search some time sport data by watch:%s is fail",
                                    watchId);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }

    /**
     * Matches both watchId and createDate and returns the first matching row. The async caller
     * treats a null result as failure.
     */
    public DbSportData searchSportData(String watchId, int createDate) {
        Map<String, Object> equamMap = new HashMap<String, Object>();
        equamMap.put("watchId", watchId);
        equamMap.put("createDate", createDate);
        return super.queryForFirst(equamMap);
    }

    /**
     * Takes a carrier DbSportData whose only meaningful fields are watchId and createDate. An
     * empty watchId yields null, which reaches the listener as onFail.
     */
    public Func1<DbSportData, DbSportData> searchSportDataFunc() {
        return new Func1<DbSportData, DbSportData>() {
            @Override
            public DbSportData call(DbSportData sportData) {
                if (TextUtils.isEmpty(sportData.getWatchId())) {
                    return null;
                }
                return SportDataDao.this.searchSportData(sportData.getWatchId(), sportData.getCreateDate());
            }
        };
    }

    /**
     * 获取指定手表的单条运动数据
     *
     * @param watchId    手表id
     * @param createDate 时间
     * @param listener   获取结果监听器
     */
    public void searchSportData(final String watchId, final int createDate, final OnGetDbListener<DbSportData> listener) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        // The throwaway entity just packages the two lookup keys into a single value for
        // Observable.just; it is never saved.
        DbSportData sportData = new DbSportData();
        sportData.setWatchId(watchId);
        sportData.setCreateDate(createDate);
        Observable.just(sportData)
                .map(searchSportDataFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbSportData>() {
                    @Override
                    public void call(DbSportData sportData) {
                        if (sportData != null) {
                            DbListenerUtil.onSuccess(listener, sportData);
                        } else {
                            String msg = String.format("search sport data by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail((DbFailListener) listener, msg);
                        }
                    }
                });
    }

    /**
     * Matches on watchId and createDate, not on id, so the values land on that watch's row for
     * that day. This works even when sportData.id is null. A null argument returns false.
     */
    @Override
    public boolean update(DbSportData sportData) {
        boolean flag = false;
        if (sportData != null) {
            Map<String, Object> equamMap = new HashMap<String, Object>();
            equamMap.put("watchId", sportData.getWatchId());
            equamMap.put("createDate", sportData.getCreateDate());
            flag = super.updateBy(sportData, equamMap);
        }
        return flag;
    }

    public Func1<DbSportData, Boolean> updateFunc() {
        return new Func1<DbSportData, Boolean>() {
            @Override
            public Boolean call(DbSportData sportData) {
                // A null entity gives false without calling update.
                if (sportData != null && SportDataDao.this.update(sportData)) {
                    return true;
                }
                return false;
            }
        };
    }

    public void update(final DbSportData sportData, final OnDbListener listener) {
        // No argument check is done before scheduling, so a null sportData becomes false inside
        // updateFunc and is reported through onFail.
        Observable.just(sportData)
                .map(updateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        if (flag) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = String.format("update sport data:%s is fail", sportData);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }

    /**
     * Filters by watchId and bounds only the start with createDate. No end bound is passed, so
     * every later day is returned, not just a week's worth.
     */
    public List<DbSportData> getWeekSportData(String watchId, int createDate) {
        return super.queryGeByOrder("createDate", createDate, "watchId", watchId, true);
    }

    public Func1<DbSportData, List<DbSportData>> getWeekSportDataFunc() {
        return new Func1<DbSportData, List<DbSportData>>() {
            @Override
            public List<DbSportData> call(DbSportData sportData) {
                // A null carrier yields null, which the async caller reports as failure. A
                // non-null carrier passes its watchId and createDate to the sync query.
                if (sportData == null) {
                    return null;
                }
                return SportDataDao.this.getWeekSportData(sportData.getWatchId(), sportData.getCreateDate());
            }
        };
    }

    /**
     * 获取以某天为开始日期往后的运动数据
     *
     * @param watchId    手表id
     * @param createDate 开始日期
     * @param listener   获取结果监听器
     */
    public void getWeekSportData(final String watchId, int createDate, final OnGetDbsListener<DbSportData> listener) {
        // Empty watchIds are rejected here, on the caller's thread, before the carrier entity is
        // built.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        DbSportData sportData = new DbSportData();
        sportData.setWatchId(watchId);
        sportData.setCreateDate(createDate);
        Observable.just(sportData)
                .map(getWeekSportDataFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbSportData>>() {
                    @Override
                    public void call(List<DbSportData> sportDatas) {
                        if (sportDatas != null) {
                            DbListenerUtil.onSuccess(listener, sportDatas);
                        } else {
                            String msg = String.format("get weekSport data by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }

}
