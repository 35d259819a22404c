/*
 * Stores step goals in a table of the shared watch database, with every lookup, update and delete
 * keyed by the watchId column. Each operation comes in three layers. A synchronous method calls
 * the OrmLiteDao base class. A public Func1 wraps it with a null or empty guard. An Async method
 * runs that Func1 on the RxJava io scheduler and reports to an OnDbListener or OnGetDbListener on
 * the Android main thread. The insert and update overrides route the base class's generic entry
 * points to the typed goal methods, so anything passed to them must be a DbGoal.
 */
package com.brirevan.dailyexercise.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.component.api.dailyexercise.bean.DbGoal;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功 能:存储步数目标
 */

public class GoalDao extends OrmLiteDao {

    /**
     * Casts without checking, so an object of any other type throws ClassCastException here.
     */
    @Override
    public boolean insert(Object o) {
        return insertGoal((DbGoal) o);
    }

    @Override
    public boolean update(Object o) {
        return updateGoal((DbGoal) o);
    }

    public GoalDao(Context context) {
        // Binds this DAO to the DbGoal table in the same database file that PerHourDataDao and
        // ThumbUpDao name.
        super(DbGoal.class, "encrypted_watch_3.db");
    }

    /**
     * 异步插入目标 对外接口
     *
     * @param dbGoal 插入对象
     * @param listener 结果监听
     */
    public void insertGoalAsync(final DbGoal dbGoal, final OnDbListener listener) {
        // The map step runs insertGoalFunc on an io thread and the result arrives on the main
        // thread, so the listener may touch the UI. A null dbGoal is not rejected up front; the
        // func turns it into false, so the listener gets onFail.
        Observable.just(dbGoal)
                .map(insertGoalFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        // False covers both a null goal and an insert the base class reported as
                        // failed.
                        if (isSuccess) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String errorMsg = String.format("insert goal :%s is fail", dbGoal);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception thrown while inserting is only logged, and the listener
                        // receives neither onSuccess nor onFail in that case.
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 插入DbGoal，返回是单个插入的状态
     */
    public Func1<DbGoal, Boolean> insertGoalFunc() {
        return new Func1<DbGoal, Boolean>() {
            @Override
            public Boolean call(DbGoal dbGoal) {
                // Short-circuits so insertGoal is never reached with null.
                return dbGoal != null && insertGoal(dbGoal);
            }
        };
    }

    /**
     * 删除一条目标
     *
     * @param watchId watchId
     * @param listener 结果监听
     */
    public void deleteGoalAsync(final String watchId, final OnDbListener listener) {
        // Unlike insert and update, a null or empty id fails fast on the caller's thread before
        // anything is scheduled.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        Observable.just(watchId)
                .map(deleteGoalFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        if (isSuccess) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String errorMsg = String.format("delete goal by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 删除一条目标 返回状态标记 返回的是单个删除的状态
     */
    public Func1<String, Boolean> deleteGoalFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                // The func is public and can be mapped in chains that skip the check in
                // deleteGoalAsync, so it repeats the empty-id guard itself.
                return !TextUtils.isEmpty(watchId) && delete(watchId);
            }
        };
    }

    /**
     * 更新目标 对外接口
     *
     * @param dbGoal 更新对象
     * @param listener 结果监听
     */
    public void updateGoalAsync(final DbGoal dbGoal, final OnDbListener listener) {
        // Same threading and result flow as insertGoalAsync. A null goal ends in onFail through
        // updateGoalFunc, and a thrown exception is only logged.
        Observable.just(dbGoal)
                .map(updateGoalFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        if (isSuccess) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String errorMsg = String.format("update goal:%s is fail", dbGoal);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 更新DbGoal 返回是否更新的状态
     */
    public Func1<DbGoal, Boolean> updateGoalFunc() {
        return new Func1<DbGoal, Boolean>() {
            @Override
            public Boolean call(DbGoal dbGoal) {
                // A null goal yields false without calling updateGoal, which would return false
                // for it anyway.
                return dbGoal != null && updateGoal(dbGoal);
            }
        };
    }

    /**
     * 通过watchId查询目标 对外接口
     *
     * @param watchId watchId
     * @param listener 结果监听
     */
    public void queryGoalByWatchIdAsync(final String watchId, final OnGetDbListener<DbGoal> listener) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        Observable.just(watchId)
                .map(queryGoalByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbGoal>() {
                    @Override
                    public void call(DbGoal dbGoal) {
                        onGoalResult(dbGoal);
                    }

                    // A null result means no row was found for the watchId. It is reported through
                    // onFail with the id in the message, so through this listener an absent goal
                    // looks like a failed query.
                    private void onGoalResult(DbGoal dbGoal) {
                        if (dbGoal != null) {
                            DbListenerUtil.onSuccess(listener, dbGoal);
                        } else {
                            String errorMsg = String.format("search goal by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 查询DbGoal 一次只会查询出一条数据
     */
    public Func1<String, DbGoal> queryGoalByWatchIdFunc() {
        return new Func1<String, DbGoal>() {
            @Override
            public DbGoal call(String watchId) {
                // Routes to queryGoal, whose parameter is marked @NonNull. The empty check keeps
                // null and empty ids from reaching it.
                return TextUtils.isEmpty(watchId) ? null : queryGoal(watchId);
            }
        };
    }

    /**
     * 查询指定的对象
     *
     * @param watchId watchId
     * @param listener 结果监听
     */
    public void queryGoalIsSetAsync(final String watchId, final OnGetDbListener<DbGoal> listener) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        // Same flow as queryGoalByWatchIdAsync, differing only in the func and the failure
        // message. For a non-empty id, both paths end in the same queryForFirst on watchId.
        Observable.just(watchId)
                .map(queryGoalIsSetFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbGoal>() {
                    @Override
                    public void call(DbGoal dbGoal) {
                        onGoalResult(dbGoal);
                    }

                    private void onGoalResult(DbGoal dbGoal) {
                        if (dbGoal != null) {
                            DbListenerUtil.onSuccess(listener, dbGoal);
                        } else {
                            String errorMsg = String.format("search goal is set by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    public Func1<String, DbGoal> queryGoalIsSetFunc() {
        return new Func1<String, DbGoal>() {
            @Override
            public DbGoal call(String watchId) {
                // queryGoalNullable adds its own null check, so for any non-empty id this func
                // returns what queryGoalByWatchIdFunc would.
                return TextUtils.isEmpty(watchId) ? null : queryGoalNullable(watchId);
            }
        };
    }

    //--------------------同步方法以及工具方法--------------------

    /**
     * 插入步数目标
     *
     * @param dbGoal 步数目标
     *
     * @return boolean
     */
    public boolean insertGoal(DbGoal dbGoal) {
        // Calls super.insert explicitly because this class overrides insert to call insertGoal. A
        // plain insert call here would recurse without end.
        return super.insert(dbGoal);
    }

    /**
     * 根据watchId删除一个步数目标
     *
     * @param watchId 手表Id
     *
     * @return boolean
     */
    public boolean delete(String watchId) {

        if (watchId == null) {
            return false;
        }

        // Matches on the watchId column alone, with no other filter.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 通过DbGoal 手表Id 修改
     *
     * @param dbGoal 步数目标
     *
     * @return boolean
     */
    public boolean updateGoal(DbGoal dbGoal) {

        if (dbGoal == null) {
            return false;
        }

        // The match key is taken from the goal itself. If the goal's watchId differs from the
        // stored row's, that row is not targeted.
        Map<String, Object> whereColumns = new HashMap<>();
        whereColumns.put("watchId", dbGoal.getWatchId());
        return super.updateBy(dbGoal, whereColumns);
    }

    /**
     * 根据watchId查询步数目标
     *
     * @param watchId 手表Id
     *
     * @return DbGoal
     */
    public DbGoal queryGoal(@NonNull String watchId) {
        // Returns the first row whose watchId matches, or whatever the base class gives when none
        // does. The async path treats a null result as not found.
        return (DbGoal) super.queryForFirst("watchId", watchId);
    }

    /**
     * 查询是否有这条数据
     *
     * @param watchId 手表Id
     *
     * @return DbGoal
     */
    public DbGoal queryGoalNullable(String watchId) {
        // A null id returns null without querying. Any other id runs the same query as queryGoal.
        if (watchId == null) {
            return null;
        }
        return (DbGoal) super.queryForFirst("watchId", watchId);
    }

}
