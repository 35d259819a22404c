/*
 * Saves, changes, deletes and looks up DbGoal rows for a watch, matching on the watchId column.
 * The public listener methods run their work inside Observable.just(...).map(...) on
 * Schedulers.io() and pass the outcome to DbListenerUtil on the Android main thread. A false or
 * null result becomes onFail with a message built from the input. The map step comes from a Func1
 * factory that screens out null or empty input and then calls the one-argument synchronous method,
 * which delegates to OrmLiteDao.
 */
package com.brirevan.watch.dao.dailyexercise;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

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
 * 运动目标{@link DbGoal}Dao
 */
public class GoalDao extends OrmLiteDao<DbGoal> {

    /**
     * Passes DbGoal.class so the base DAO operates on DbGoal rows.
     */
    public GoalDao(Context context) {
        super(context, DbGoal.class);
    }

    /**
     * 设置运动目标
     *
     * @param dbGoal
     * @param listener
     */
    public void insert(final DbGoal dbGoal, final OnDbListener listener){
        // The insert runs on the Schedulers.io() thread and the result is delivered on the Android
        // main thread. A null goal goes through onFail rather than throwing.
        Observable.just(dbGoal)
                .map(insertFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // The goal is formatted through its toString, which renders JSON via
                            // JSONUtil; a null goal prints as null.
                            String log = String.format("insert goal :%s is fail", dbGoal);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });

    }

    /**
     * Short-circuits to false for a null goal, so this path never calls insert(DbGoal) with null.
     */
    public Func1<DbGoal, Boolean> insertFunc(){
        return new Func1<DbGoal, Boolean>() {
            @Override
            public Boolean call(DbGoal dbGoal) {
                return dbGoal != null && insert(dbGoal);
            }
        };
    }
    /**
     * 删除某表盘的运动目标
     *
     * @param watchId
     * @param listener
     */
    public void delete(final String watchId, final OnDbListener listener){
        // A null or empty id throws right away on the calling thread; nothing is scheduled and the
        // listener is not invoked.
        if (TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }
        Observable.just(watchId)
                .map(deleteFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String log = String.format("delete goal by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }


    public Func1<String, Boolean> deleteFunc(){
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                // Here delete(watchId) resolves to the boolean overload that takes only an id, so
                // no second Observable is started.
                return !TextUtils.isEmpty(watchId) && delete(watchId);
            }
        };
    }
    /**
     * 更新运动目标
     * @param dbGoal
     * @param listener
     */
    public void update(final DbGoal dbGoal, final OnDbListener listener){
        // No precondition check: a null goal maps to false inside updateFunc and reaches the
        // listener as onFail.
        Observable.just(dbGoal)
                .map(updateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String log = String.format("update goal:%s is fail", dbGoal);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }

    public Func1<DbGoal, Boolean> updateFunc(){
        return new Func1<DbGoal, Boolean>() {
            @Override
            public Boolean call(DbGoal goal) {
                return goal != null && update(goal);
            }
        };
    }

    /**
     * 查询运动目标
     *
     * @param watchId
     * @param listener
     */
    public void searchGoal(final String watchId,
                          final OnGetDbListener<DbGoal> listener){
        // A null or empty id throws IllegalArgumentException synchronously, the same as in delete.
        if (TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(searchGoalFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbGoal>() {
                    @Override
                    public void call(DbGoal dbGoal) {
                        // A missing row arrives as null, so "no goal stored" reaches the listener
                        // as onFail, not as onSuccess.
                        if (null != dbGoal) {
                            DbListenerUtil.onSuccess(listener, dbGoal);
                        } else {
                            String log = String.format("search goal by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }


    public Func1<String, DbGoal> searchGoalFunc(){
        return new Func1<String, DbGoal>() {
            @Override
            public DbGoal call(String watchId) {
                return TextUtils.isEmpty(watchId)?null:searchGoal(watchId);
            }
        };
    }
    /**
     * 查询是都设置运动目标
     *
     * @param watchId
     * @param listener
     */
    public void searchGoalIsSeted(final String watchId,
                          final OnGetDbListener<DbGoal> listener){
        // Same guard and flow as searchGoal; only the Func1 used and the failure text differ.
        if (TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }


        Observable.just(watchId)
                .map(searchGoalIsSetedFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbGoal>() {
                    @Override
                    public void call(DbGoal dbGoal) {
                        if (null != dbGoal) {
                            DbListenerUtil.onSuccess(listener, dbGoal);
                        } else {
                            String log = String.format("search goal is set by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }

    public Func1<String, DbGoal> searchGoalIsSetedFunc(){
        return new Func1<String, DbGoal>() {
            @Override
            public DbGoal call(String watchId) {
                return TextUtils.isEmpty(watchId)?null:searchGoalIsSeted(watchId);
            }
        };
    }
    /**
     * 插入运动目标
     *
     * @param dbGoal
     * @return
     */
    @Override
    public boolean insert(DbGoal dbGoal) {
        return super.insert(dbGoal);
    }

    /**
     * A null id returns false; an empty string is passed on to deleteByColumnName, because only
     * the listener and Func paths check for emptiness.
     */
    public boolean delete(String watchID){
        if (watchID != null)
            return super.deleteByColumnName("watchId", watchID);
        else
            return false;
    }

    @Override
    public boolean update(DbGoal dbGoal) {
        // Builds a one-entry map from the watchId column to the goal's watchId and passes it, with
        // the goal, to updateBy; a null goal returns false.
        boolean res = false;
        if (dbGoal != null) {
            Map<String,Object> columnName = new HashMap<>();
            columnName.put("watchId", dbGoal.getWatchId());
            res = super.updateBy(dbGoal, columnName);
        }
        return res;
    }
    public DbGoal searchGoal(@NonNull String watchId) {
        return super.queryForFirst("watchId", watchId);
    }
    public DbGoal searchGoalIsSeted(String watchId) {
        // Unlike searchGoal, this method guards null itself and returns null; otherwise it runs
        // the same watchId query.
        if (watchId == null)
        return null;
        return super.queryForFirst("watchId", watchId);
    }
}
