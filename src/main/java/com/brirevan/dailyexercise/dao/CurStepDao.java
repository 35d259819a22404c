/*
 * Reads and writes DbCurStep rows keyed by watchId through OrmLiteDao. Each async method wraps a
 * synchronous record method in an RxJava pipeline. The mapping runs on the io scheduler, and the
 * result reaches the OnDbListener or OnGetDbListener on the Android main thread through
 * DbListenerUtil. A false or null result becomes onFail with a formatted message. A thrown
 * exception is only logged, so the listener then receives no call at all. The create...Func
 * factories expose the same mappings to callers that build their own chains.
 */
package com.brirevan.dailyexercise.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.dailyexercise.bean.DbCurStep;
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

public class CurStepDao extends OrmLiteDao<DbCurStep>
{
    public CurStepDao(Context context)
    {
        // Binds DbCurStep to the named database file through the base class constructor.
        super(DbCurStep.class, "encrypted_watch_3.db");
    }


    /**
     * 异步插入，在子线程执行。
     *
     * @param curStep  一条插入对象。
     * @param listener 监听结果的回调。
     */
    public void insertAsync(final DbCurStep curStep, final OnDbListener listener)
    {
        // curStep is captured when the call is made and is not checked first, so a null goes down
        // the chain and maps to false. subscribeOn moves the insert onto an io thread, and
        // observeOn brings the Boolean back to the main thread before the listener runs.
        Observable.just(curStep)
                .map(createInsertFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>()
                {
                    @Override
                    public void call(Boolean result)
                    {
                        // The mapped value cannot be null, because the function returns the boxed
                        // result of a boolean &&. Unboxing here therefore cannot throw.
                        if (result)
                        {
                            DbListenerUtil.onSuccess(listener);
                        } else
                        {
                            DbListenerUtil.onFail(listener,
                                    String.format("insert curStep :%s is fail", curStep));
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // An exception from the insert arrives here. It is only logged, and the
                        // listener gets neither success nor fail.
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 构造异步插入用的转换函数。
     */
    public Func1<DbCurStep, Boolean> createInsertFunc()
    {
        // A new function is returned on each call. A null input maps to false instead of reaching
        // the database.
        return new Func1<DbCurStep, Boolean>()
        {
            @Override
            public Boolean call(DbCurStep curstep)
            {
                return insertStep(curstep);
            }

            private Boolean insertStep(DbCurStep curstep)
            {
                return curstep != null && insertRecord(curstep);
            }
        };
    }

    @Override
    public boolean insert(DbCurStep curStep)
    {
        // The overridden insert goes through insertRecord, which calls the base insert, so both
        // names perform the same write.
        return insertRecord(curStep);
    }

    @Override
    public boolean update(DbCurStep curStep)
    {
        // Same as updateRecord: rows are matched on the watchId column rather than on an ID
        // column.
        return updateRecord(curStep);
    }

    /**
     * 异步删除，在子线程执行。
     *
     * @param watchId  要删除数据的watchId。
     * @param listener 监听结果的回调。
     */
    public void deleteAsync(final String watchId, final OnDbListener listener)
    {
        // A null or empty watchId is rejected at once on the calling thread, before any
        // scheduling. The delete function repeats this check for callers that use it directly.
        if (TextUtils.isEmpty(watchId))
        {
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(createDeleteFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>()
                {
                    @Override
                    public void call(Boolean result)
                    {
                        if (result)
                        {
                            DbListenerUtil.onSuccess(listener);
                        } else
                        {
                            DbListenerUtil.onFail(listener,
                                    String.format("delete curStep by watchId: %s is fail",
                                            watchId));
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 构造异步删除用的转换函数。
     */
    public Func1<String, Boolean> createDeleteFunc()
    {
        return new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String watchId)
            {
                // A null or empty watchId maps to false. Otherwise delete removes every row whose
                // watchId column matches and returns the base result.
                return !TextUtils.isEmpty(watchId) && delete(watchId);
            }
        };
    }

    /**
     * 异步更新，在子线程执行。
     *
     * @param curStep  要更新的对象。
     * @param listener 监听结果的回调。
     */
    public void updateAsync(final DbCurStep curStep, final OnDbListener listener)
    {
        // There is no argument check here. A null curStep reaches the update function, maps to
        // false and ends in onFail with "null" in the message.
        Observable.just(curStep)
                .map(createUpdateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>()
                {
                    @Override
                    public void call(Boolean result)
                    {
                        if (result)
                        {
                            DbListenerUtil.onSuccess(listener);
                        } else
                        {
                            DbListenerUtil.onFail(listener,
                                    String.format("update curstep :%s is fail", curStep));
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 构造异步更新用的转换函数。
     */
    public Func1<DbCurStep, Boolean> createUpdateFunc()
    {
        return new Func1<DbCurStep, Boolean>()
        {
            @Override
            public Boolean call(DbCurStep curstep)
            {
                return updateStep(curstep);
            }

            private Boolean updateStep(DbCurStep curstep)
            {
                // A null input returns false without touching the database.
                return curstep != null && updateRecord(curstep);
            }
        };
    }

    /**
     * 在子线程查询一条相关数据，结果回调到主线程。
     * @param watchId 要查询数据的watchId
     * @param listener 监听结果的回调。
     */
    public void queryAsync(final String watchId,final OnGetDbListener<DbCurStep> listener)
    {
        if (TextUtils.isEmpty(watchId))
        {
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(createQueryFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbCurStep>()
                {
                    @Override
                    public void call(DbCurStep curStep)
                    {
                        onQueryResult(curStep);
                    }


                    private void onQueryResult(DbCurStep curStep)
                    {
                        // A null result covers both "no matching row" and an empty watchId, and
                        // both are reported through onFail.
                        if (curStep != null)
                        {
                            DbListenerUtil.onSuccess(listener,curStep);
                        } else
                        {
                            String errorMsg = String.format("search CurStep by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Builds the lookup used by queryAsync. An empty watchId yields null; otherwise the function
     * returns the first row whose watchId matches.
     */
    public Func1<String, DbCurStep> createQueryFunc()
    {
        return new Func1<String, DbCurStep>()
        {
            @Override
            public DbCurStep call(String watchId)
            {
                return findByWatchId(watchId);
            }

            private DbCurStep findByWatchId(String watchId)
            {
                if (TextUtils.isEmpty(watchId))
                {
                    return null;
                }

                return queryFirstByWatchId(watchId);
            }
        };
    }

    /**
     * 在子线程查询一条相关数据，结果回调到主线程。
     * @param watchId 要查询数据的watchId
     * @param listener 监听结果的回调。
     */
    public void queryCreatedAsync(final String watchId,final OnGetDbListener<DbCurStep> listener)
    {
        // Same guard as queryAsync: an empty watchId throws on the caller's thread before anything
        // is scheduled.
        if (TextUtils.isEmpty(watchId))
        {
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(createQueryCreatedFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbCurStep>()
                {
                    @Override
                    public void call(DbCurStep curStep)
                    {
                        onCreatedResult(curStep);
                    }

                    private void onCreatedResult(DbCurStep curStep)
                    {
                        if (curStep != null)
                        {
                            DbListenerUtil.onSuccess(listener,curStep);
                        } else
                        {
                            String errorMsg = String.format("search CurStep is crted by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * queryCreatedByWatchId runs the same first-match lookup as queryFirstByWatchId. As a result,
     * queryAsync and queryCreatedAsync deliver the same row for a given watchId.
     */
    public Func1<String, DbCurStep> createQueryCreatedFunc()
    {
        return new Func1<String, DbCurStep>()
        {
            @Override
            public DbCurStep call(String watchId)
            {
                return findCreatedByWatchId(watchId);
            }

            private DbCurStep findCreatedByWatchId(String watchId)
            {
                if (TextUtils.isEmpty(watchId))
                {
                    return null;
                }

                return queryCreatedByWatchId(watchId);
            }
        };
    }
    /**
     * Direct call to the base insert. The overridden insert and the insert function both end here.
     */
    public boolean insertRecord(DbCurStep dbCurStep)
    {
        return super.insert(dbCurStep);
    }

    /**
     * 根据watchId,删除相关数据库数据。
     *
     * @param watchId 设备ID
     * @return true/false
     */
    public boolean delete(String watchId)
    {
        // Only null is rejected here; an empty string goes on to the column delete.
        if (watchId == null)
        {
            return false;
        }

        // Deletes by the watchId column, so every row for that watch is removed, not just one.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 根据watchId，更新CurStep映射值。
     *
     * @param bussinessSign 实体映射
     * @return true/false
     */
    public boolean updateRecord(DbCurStep bussinessSign)
    {
        if (bussinessSign == null)
        {
            return false;
        }

        // The where clause keys on the entity's own watchId. Every row with that watchId takes the
        // new values, and the value is put into the map as given, even when it is null.
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("watchId", bussinessSign.getWatchId());

        return super.updateBy(bussinessSign, whereMap);
    }

    public DbCurStep queryFirstByWatchId(String watchId)
    {
        // Duplicate rows for a watchId are not rejected here, so only the first match returned by
        // the base query is seen.
        return super.queryForFirst("watchId", watchId);
    }

    public DbCurStep queryCreatedByWatchId(String watchId)
    {
        return super.queryForFirst("watchId", watchId);
    }
}
