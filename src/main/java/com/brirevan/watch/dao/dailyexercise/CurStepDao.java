/*
 * Stores and reads current-step records (DbCurStep) through the OrmLiteDao base, matching rows on
 * the watchId column. Each operation has three layers. A listener method wraps the work in an
 * RxJava Observable that runs on Schedulers.io() and reports back on the Android main thread. A
 * Func1 factory screens out null or empty input and calls the synchronous method. The synchronous
 * method delegates to the base class. Callers get results only through DbListenerUtil.onSuccess or
 * onFail, and a false or null result becomes onFail with a formatted message.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.brirevan.component.api.dailyexercise.bean.DbCurStep;

import android.content.Context;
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
 * 运动数据Dao
 */
public class CurStepDao extends OrmLiteDao<DbCurStep> {

    /**
     * Binds this DAO to DbCurStep by passing its class to the base constructor.
     */
    public CurStepDao(Context context) {
        super(context, DbCurStep.class);
    }

    /**
     * 插入步数数据到数据库
     *
     * @param dbCurStep
     * @param listener
     */
    public void insert(final DbCurStep dbCurStep, final OnDbListener listener){
        // The insert runs on the Schedulers.io() thread and the listener is called back on the
        // Android main thread. A null entity reaches insertFunc and is reported through onFail,
        // not thrown.
        Observable.just(dbCurStep)
                .map(insertFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // With a null entity the message reads "insert curStep :null is fail",
                            // because String.format prints a null argument as null.
                            String log = String.format("insert curStep :%s is fail", dbCurStep);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }

    /**
     * Maps an entity to the result of the one-argument insert; the short-circuit && returns false
     * for a null entity without touching the database.
     */
    public Func1<DbCurStep, Boolean> insertFunc(){
        return new Func1<DbCurStep, Boolean>() {
            @Override
            public Boolean call(DbCurStep curStep) {
                return curStep != null && insert(curStep);
            }
        };
    }

    /**
     * 删除某表盘的步数
     *
     * @param watchId
     * @param listener
     */
    public void delete(final String watchId, final OnDbListener listener){
        // A null or empty id throws here, synchronously on the caller's thread, before any
        // Observable is built, so the listener is not called in that case.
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
                            String log = String.format("delete curStep by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }

    public Func1<String, Boolean> deleteFunc(){
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                // Here delete(watchId) resolves to the one-argument boolean overload, not the
                // listener version, so no nested Observable is started.
                return !TextUtils.isEmpty(watchId) && delete(watchId);
            }
        };
    }
    /**
     * 修改步数数据到数据库
     *
     * @param dbCurStep
     * @param listener
     */
    public void update(final DbCurStep dbCurStep, final OnDbListener listener){
        // Unlike delete and the searches, update does no upfront check: a null entity flows
        // through updateFunc, yields false and is reported through onFail.
        Observable.just(dbCurStep)
                .map(updateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if (isOk) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String log = String.format("update curstep :%s is fail", dbCurStep);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }


    public Func1<DbCurStep, Boolean> updateFunc(){
        return new Func1<DbCurStep, Boolean>() {
            @Override
            public Boolean call(DbCurStep curStep) {
                return curStep != null && update(curStep);
            }
        };
    }
    /**
     * 查询当前步数
     *
     * @param watchId
     * @param listener
     */
    public void searchCurStep(final String watchId,
                              final OnGetDbListener<DbCurStep> listener){
        // Same synchronous guard as delete: a null or empty id throws IllegalArgumentException
        // instead of reaching the listener.
        if (TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }
        Observable.just(watchId)
                .map(searchCurStepFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbCurStep>() {
                    @Override
                    public void call(DbCurStep curStep) {
                        // When no row matches, the result is null, and that is reported as a
                        // failure rather than as a success with an empty result.
                        if (null != curStep) {
                            DbListenerUtil.onSuccess(listener, curStep);
                        } else {
                            String log = String.format("search CurStep by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }

    public Func1<String, DbCurStep> searchCurStepFunc(){
        return new Func1<String, DbCurStep>() {
            @Override
            public DbCurStep call(String watchId) {
                // The empty check repeats the caller's guard, so a function returned from here and
                // used in another chain still yields null instead of querying with an empty id.
                return TextUtils.isEmpty(watchId)?null:searchCurStep(watchId);
            }
        };
    }
    /**
     * 查询当前是否建立表盘数据库
     *
     * @param watchId
     * @param listener
     */
    public void searchCurStepIsCrted(final String watchId,
                             final OnGetDbListener<DbCurStep> listener){
        // Mirrors searchCurStep: same guard and same flow through searchCurStepIsCrtedFunc,
        // differing only in the failure message.
        if (TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }
        Observable.just(watchId)
                .map(searchCurStepIsCrtedFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbCurStep>() {
                    @Override
                    public void call(DbCurStep curStep) {
                        if (null != curStep) {
                            DbListenerUtil.onSuccess(listener, curStep);
                        } else {
                            String log = String.format("search CurStep is crted by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, log);
                        }
                    }
                });
    }


    public Func1<String, DbCurStep> searchCurStepIsCrtedFunc(){
        return new Func1<String, DbCurStep>() {
            @Override
            public DbCurStep call(String watchId) {
                return TextUtils.isEmpty(watchId)?null:searchCurStepIsCrted(watchId);
            }
        };
    }




    /**
     * Delegates to the base insert; the boolean it returns becomes isOk in the listener path.
     */
    @Override
    public boolean insert(DbCurStep dbStep) {
        return super.insert(dbStep);
    }

    /**
     * A null id returns false without a query; an empty id is not rejected here, only in the
     * listener and Func paths.
     */
    public boolean delete(String watchId){
        if (watchId != null)
            return super.deleteByColumnName("watchId", watchId);
        else
            return false;
    }

    /**
     * Builds a one-entry column map holding the entity's watchId and hands it, with the entity, to
     * updateBy; a null entity skips this and returns false.
     */
    @Override
    public boolean update(DbCurStep dbStep) {
        boolean res = false;
        if (dbStep != null) {
            Map<String,Object> columnName = new HashMap<>();
            columnName.put("watchId", dbStep.getWatchId());
            res = super.updateBy(dbStep, columnName);
        }
        return res;
    }
    /**
     * Queries the first row by the watchId column; the listener path treats a null result as not
     * found.
     */
    public DbCurStep searchCurStep(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }
    /**
     * Runs the same watchId query as searchCurStep, so both return the same row for a given id.
     */
    public DbCurStep searchCurStepIsCrted(String watchId) {
        return super.queryForFirst("watchId", watchId);
    }
}
