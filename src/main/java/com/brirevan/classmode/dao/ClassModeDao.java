/*
 * Stores ClassMode rows through the OrmLiteDao base class. The blocking methods at the bottom do
 * the database work. Each Func1 factory wraps one of them so it can be chained into an Observable.
 * Each Async method runs its Func1 on an io thread and reports on the main thread. There, a false
 * or null result goes to the listener's onFail with a message, and anything else goes to
 * onSuccess. insertOrUpdate first looks the row up by classId, then chooses insert or update.
 */
package com.brirevan.classmode.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassModeDao extends OrmLiteDao<ClassMode> {

    /**
     * Binds this DAO to the ClassMode type in the named database file through the base
     * constructor.
     */
    public ClassModeDao(Context context) {
        super(ClassMode.class, "encrypted_watch_3.db");
    }

    //Async
    public void createOrUpdateAsync(final ClassMode pojo, final OnDbListener dbListener) {
        // A false result, including the one produced for a null pojo, reaches onFail with a
        // message naming the pojo.
        Observable.just(pojo)
                .map(createOrUpdateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            DbListenerUtil.onSuccess(dbListener);
                        } else {
                            String exception = String.format("create or update ClassMode: %s is fail", pojo);
                            DbListenerUtil.onFail(dbListener, exception);
                        }
                    }
                });
    }

    /**
     * Maps a null object to false, so it never reaches insertOrUpdate, which reads the class id
     * straight away.
     */
    public Func1<ClassMode, Boolean> createOrUpdateFunc() {
        return new Func1<ClassMode, Boolean>() {
            @Override
            public Boolean call(ClassMode pojo) {
                return pojo != null && insertOrUpdate(pojo);
            }
        };
    }

    public void queryByClassIdAsync(final String classId, final OnGetDbListener<ClassMode> onGetDbListener) {
        // An empty or null class id throws IllegalArgumentException on the caller's thread, before
        // anything is scheduled.
        if(TextUtils.isEmpty(classId)) {
            throw new IllegalArgumentException();
        }

        Observable.just(classId)
                .map(queryByClassIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClassMode>() {
                    @Override
                    public void call(ClassMode classMode) {
                        onQueryResult(classMode);
                    }

                    public void onQueryResult(ClassMode classMode) {
                        // A missing row arrives as null and is reported as a failure, not as an
                        // empty success.
                        if(classMode != null) {
                            DbListenerUtil.onSuccess(onGetDbListener, classMode);
                        } else {
                            String exception = String.format("query classMode by ClassId: %s is fail", classId);
                            DbListenerUtil.onFail(onGetDbListener, exception);
                        }
                    }
                });
    }

    public Func1<String, ClassMode> queryByClassIdFunc() {
        return new Func1<String, ClassMode>() {
            @Override
            public ClassMode call(String classId) {
                return queryClassMode(classId);
            }

            // Returns null for an empty id, so the subscriber's null check turns it into onFail.
            public ClassMode queryClassMode(String classId) {
                if(TextUtils.isEmpty(classId)) {
                    return null;
                }
                return queryByClassId(classId);
            }
        };
    }

    public void queryByWatchIdAsync(final String watchId, final OnGetDbsListener<ClassMode> onGetDbsListener) {
        // An empty or null watch id is rejected up front, as in queryByClassIdAsync.
        if(TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ClassMode>>() {
                    @Override
                    public void call(List<ClassMode> classModes) {
                        onWatchIdResult(classModes);
                    }

                    public void onWatchIdResult(List<ClassMode> classModes) {
                        // Only a null list fails. An empty list from the database is passed to
                        // onSuccess.
                        if(classModes != null) {
                            DbListenerUtil.onSuccess(onGetDbsListener, classModes);
                        } else {
                            String exception = String.format("query classMode by watchId: %s is fail", watchId);
                            DbListenerUtil.onFail(onGetDbsListener, exception);
                        }
                    }
                });
    }

    public Func1<String, List<ClassMode>> queryByWatchIdFunc() {
        return new Func1<String, List<ClassMode>>() {
            @Override
            public List<ClassMode> call(String watchId) {
                return TextUtils.isEmpty(watchId) ? null : queryByWatchId(watchId);
            }
        };
    }

    /**
     * Unlike the query methods, an empty id is not rejected here. deleteByClassIdFunc maps it to
     * false, so the call ends in onFail.
     */
    public void deleteByClassIdAsync(final String classId, final OnDbListener dbListener) {
        Observable.just(classId)
                .map(deleteByClassIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean deleted) {
                        if(deleted) {
                            DbListenerUtil.onSuccess(dbListener);
                        } else {
                            String exception = String.format("delete ClassMode ClassId: %s is fail", classId);
                            DbListenerUtil.onFail(dbListener, exception);
                        }
                    }
                });
    }

    public Func1<String, Boolean> deleteByClassIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String classId) {
                return !TextUtils.isEmpty(classId) && deleteByClassId(classId);
            }
        };
    }

    /**
     * This path goes through deleteCustomByWatchId, so it removes only rows with type 1 for the
     * watch. deleteByWatchId is the variant that removes every row of the watch.
     */
    public void deleteByWatchIdAsync(final String watchId, final OnDbListener dbListener) {
        Observable.just(watchId)
                .map(deleteByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean deleted) {
                        if(deleted) {
                            DbListenerUtil.onSuccess(dbListener);
                        } else {
                            String exception = String.format("delete custom classmode bywatchid: %s is fail", watchId);
                            DbListenerUtil.onFail(dbListener, exception);
                        }
                    }
                });
    }

    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return !TextUtils.isEmpty(watchId) && deleteCustomByWatchId(watchId);
            }
        };
    }

    /**
     * Wraps insertValid for use in an Observable chain. It adds no scheduling of its own.
     */
    public Func1<ClassMode, Boolean> insertValidFunc() {
        return new Func1<ClassMode, Boolean>() {
            @Override
            public Boolean call(ClassMode classMode) {
                return insertValid(classMode);
            }
        };
    }

    //Sync
    public boolean insertValid(ClassMode classMode) {
        // Insert needs a non-null object with a non-empty classId. Otherwise it returns false
        // without touching the database.
        return classMode != null && !TextUtils.isEmpty(classMode.getClassId()) && super.insert(classMode);
    }

    public boolean updateByClassId(ClassMode classMode, String id){
        // The row is found by matching the classId column against id, not against the object's own
        // classId.
        return classMode != null && super.updateBy(classMode, "classId", id);
    }

    /**
     * The argument must be non-null. For example, if a row with classId c1 exists, an object with
     * classId c1 updates that row. If no row is found, the object is inserted, and an empty
     * classId makes that insert return false.
     */
    public boolean insertOrUpdate(ClassMode classMode) {
        ClassMode classMode1 = queryByClassId(classMode.getClassId());
        return classMode1 == null ? insertValid(classMode) : updateByClassId(classMode, classMode1.getClassId());
    }

    public ClassMode queryByClassId(String classId) {
        return super.queryForFirst("classId", classId);
    }

    /**
     * Returns the rows for the watch, sorted on the createTime column. The boolean passed to the
     * base class selects the sort direction.
     */
    public List<ClassMode> queryByWatchId(String watchId){
        return super.queryByOrder("createTime", "watchId", watchId, true);
    }

    public Boolean deleteByClassId(String classId){
        return super.deleteByColumnName("classId", classId);
    }

    public Boolean deleteCustomByWatchId(String watchId){
        // Both entries go into one delete, so a row is removed only if it has type 1 and this
        // watchId.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("watchId", watchId);
        return super.deleteByColumnName(map);
    }

    public Boolean deleteByWatchId(String watchId){
        // An empty watch id returns false without deleting anything.
        return !TextUtils.isEmpty(watchId) && super.deleteByColumnName("watchId", watchId);
    }

}
