package com.brirevan.watch.dao.dailysport;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbFailListener;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * dao : SportTargetDao
 */
public class SportTargetDao extends OrmLiteDao<DbTarget> {

    /**
     * Instantiates a new Sport target dao.
     *
     * @param context the context
     */
    public SportTargetDao(Context context) {
        super(context, DbTarget.class);
    }

    // @throws IllegalArgumentException
    //          if watchId is empty

    /**
     * Delete.
     *
     * @param watchId    the watch id
     * @param onDbListener the on db listener
     */
    public void delete(final String watchId, final OnDbListener onDbListener) {

        // Empty or null ids throw at once on the caller's thread, before any work is scheduled.
        if (TextUtils.isEmpty(watchId))
            throw new IllegalArgumentException();
        // The delete runs on an io scheduler and the listener is called on the Android main
        // thread.
        Observable.just(watchId)
                .map(deleteFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean aBoolean) {
                        // A false result from the database and an empty id both reach the listener
                        // as the same failure message.
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(onDbListener);
                        } else {
                            String errorMsg = String.format("delete sport target by watchId: %s " +
                                "is fail", watchId);
                            DbListenerUtil.onFail(onDbListener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Delete boolean.
     *
     * @param watchId the watch id
     * @return the boolean
     */
    public boolean delete(String watchId) {
        // Deletes every target row for this watch, not just the first match.
        return watchId != null &&
                super.deleteByColumnName("watchId", watchId);
    }

    /**
     * Delete func func 1.
     *
     * @return the func 1
     */
    public Func1<String, Boolean> deleteFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String watchId) {
                // Guards again because this function can be used directly with any stream value,
                // including an empty string.
                return !TextUtils.isEmpty(watchId) &&
                        delete(watchId);
            }
        };
    }

    /**
     * 插入表中数据
     * Insert.
     *
     * @param dbTarget       the db target
     * @param onDbListener the on db listener
     */
    public void insert(final DbTarget dbTarget, final OnDbListener onDbListener) {
        // There is no null check here, so a null target reaches insertFunc, which turns it into a
        // failure callback.
        Observable.just(dbTarget)
                .map(insertFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(onDbListener);
                        } else {
                            // The whole target is formatted through its toString into the error
                            // text.
                            String errorMsg = String.format("insert sport Target:%s is fail", dbTarget);
                            DbListenerUtil.onFail(onDbListener, errorMsg);
                        }
                    }
                });
    }

    /**
     * 插入表中数据（同步）
     * Insert boolean.
     *
     * @param dbTarget the db target
     * @return the boolean
     */
    @Override
    public boolean insert(DbTarget dbTarget) {
        return super.insert(dbTarget);
    }

    /**
     * Insert func func 1.
     *
     * @return the func 1
     */
    public Func1<DbTarget, Boolean> insertFunc() {
        return new Func1<DbTarget, Boolean>() {
            @Override
            public Boolean call(final DbTarget dbTarget) {
                // Null maps to FALSE, so the subscriber always gets a value and never an exception
                // for a missing record.
                return null == dbTarget ? Boolean.FALSE :
                        insert(dbTarget);
            }
        };
    }

    /**
     * 判断用户是否已经设置了targetType 和targetNum
     * Search goal is seted db target.
     *
     * @param watchId the watch id
     * @return the db target
     */
    public DbTarget searchGoalIsSeted(String watchId) {
        // Returns the first row for the watch, or null if none; this is the same query that
        // searchTarget runs.
        return super.queryForFirst("watchId", watchId);
    }

    /**
     * 判断用户是否已经设置了targetType 和targetNum
     * Search goal is seted.
     *
     * @param watchId                the watch id
     * @param onGetDbListener        the on get db listener
     */
    public void searchGoalIsSeted(final String watchId, final OnGetDbListener<DbTarget>
            onGetDbListener) {
        // Rejects an empty id before scheduling; the Func1 check below only covers direct use of
        // the function.
        if (TextUtils.isEmpty(watchId))
            throw new IllegalArgumentException();

        Observable.just(watchId)
                .map(searchGoalIsSetedFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbTarget>() {
                    @Override
                    public void call(final DbTarget dbTarget) {
                        // No stored row is reported as a failure, not as an empty success.
                        if (null != dbTarget) {
                            DbListenerUtil.onSuccess(onGetDbListener, dbTarget);
                        } else {
                            String errorMsg = String.format("search goal is set by watchId: %s is " +
                                "fail", watchId);
                            // The cast selects the failure overload so the listener gets the error
                            // message rather than a data value.
                            DbListenerUtil.onFail((DbFailListener) onGetDbListener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Search goal is seted func func 1.
     *
     * @return the func 1
     */
    public Func1<String, DbTarget> searchGoalIsSetedFunc() {
        return new Func1<String, DbTarget>() {
            @Override
            public DbTarget call(final String watchId) {
                return TextUtils.isEmpty(watchId) ? null :
                        searchGoalIsSeted(watchId);
            }
        };
    }

    /**
     *  得到香编辑的数据
     * Search target db target.
     *
     * @param watchId the watch id
     * @return the db target
     */
    public DbTarget searchTarget(final String watchId) {
        // If a watch has several rows, only the first returned by the database is used.
        return super.queryForFirst("watchId", watchId);
    }

    /**
     * Search target.
     *
     * @param watchId          the watch id
     * @param onGetDbListener the on get db listener
     */
    public void searchTarget(final String watchId, final OnGetDbListener<DbTarget> onGetDbListener) {
        if (TextUtils.isEmpty(watchId))
            throw new IllegalArgumentException();

        Observable.just(watchId)
                .map(searchTargetFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbTarget>() {
                    @Override
                    public void call(final DbTarget dbTarget) {
                        if (null != dbTarget)
                            DbListenerUtil.onSuccess(onGetDbListener, dbTarget);
                        else {
                            String errorMsg = String.format("search target by watchId: %s is fail",
                                watchId);
                            // A missing row is reported through the failure path, the same way as
                            // in searchGoalIsSeted.
                            DbListenerUtil.onFail((DbFailListener) onGetDbListener, errorMsg);
                        }

                    }
                });
    }

    /**
     * Search target func func 1.
     *
     * @return the func 1
     */
    public Func1<String , DbTarget> searchTargetFunc() {
        return new Func1<String, DbTarget>() {
            @Override
            public DbTarget call(final String watchId) {
                return TextUtils.isEmpty(watchId) ? null :
                        searchTarget(watchId);
            }
        };
    }

    /**
     * Update.
     *
     * @param dbTarget    the db target
     * @param onDbListener the on db listener
     */
    public void update(final DbTarget dbTarget, final OnDbListener onDbListener) {
        // Unlike delete, a null target does not throw; it becomes a failure callback.
        Observable.just(dbTarget)
                .map(updateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean aBoolean) {
                        if (aBoolean)
                            DbListenerUtil.onSuccess(onDbListener);
                        else {
                            String errorMsg = String.format("update sport target:%s is fail",
                                dbTarget);
                            DbListenerUtil.onFail(onDbListener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Update boolean.
     *
     * @param dbTarget the db target
     * @return the boolean
     */
    @Override
    public boolean update(DbTarget dbTarget) {
        // Null returns false before the map is built, so getWatchId is never called on null.
        if (null == dbTarget) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        // Rows are matched by watchId, so every row for that watch is overwritten with these
        // values.
        map.put("watchId", dbTarget.getWatchId());
        return super.updateBy(dbTarget, map);
    }

    /**
     * Update func func 1.
     *
     * @return the func 1
     */
    public Func1<DbTarget, Boolean> updateFunc() {
        return new Func1<DbTarget, Boolean>() {
            @Override
            public Boolean call(final DbTarget dbTarget) {
                // Qualified with SportTargetDao.this so that the inner Func1 calls the outer
                // update and not its own call method.
                return null != dbTarget &&
                        SportTargetDao.this.update(dbTarget);
            }
        };
    }

}
