/*
 * Stores school-guard settings (SchoolGuardSet rows) in the encrypted watch database through the
 * OrmLiteDao base, looked up by watch id and guard type. The synchronous methods wrap the base
 * insert, update, query and delete calls. The Async methods and deleteSchoolGuardGSet push a value
 * through a Func1 built by a create...Func factory and run the database work on the RxJava io
 * scheduler; the listener variants then report the outcome on the Android main thread through
 * DbListenerUtil. A null or false result reaches the listener as onFail with a formatted message,
 * and only the two query methods reject an empty watch id up front by throwing.
 */
package com.brirevan.schoolguard.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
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

/**
 * Description  : 学校守护设置数据表
 */

public class SchoolGuardSetDao extends OrmLiteDao<SchoolGuardSet>{

    /**
     * The Context is not used; the base class gets the entity class and the database file name
     * shared with the other school-guard DAOs.
     */
    public SchoolGuardSetDao(Context context) {
        super(SchoolGuardSet.class, "encrypted_watch_3.db");
    }

    /**
     * 添加学校守护设置
     *
     * @param set
     * @return 设置成功与否
     */
    public boolean insertSet(SchoolGuardSet set) {
        return super.insert(set);
    }

    /**
     * 更新学校守护设置
     *
     * @param set 对象
     * @return true || false
     */
    public boolean updateSet(SchoolGuardSet set) {
        return super.update(set);
    }

    /**
     * 更新学校守护设置
     *
     * @param set 对象
     * @return true || false
     */
    public boolean updateByWatchIdAndType(SchoolGuardSet set) {
        // A null set returns false before any database access.
        if(null == set){
            return false;
        }
        // The set's own watchId and type form the match conditions handed to updateBy, so the
        // caller must fill both before calling.
        Map<String, Object> values = new HashMap<>();
        values.put("watchId", set.getWatchId());
        values.put("type", set.getType());
        return super.updateBy(set, values);
    }

    /**
     * 根据watchId查询学校守护
     *
     * @param sgSetId
     * @return
     */
    public SchoolGuardSet queryByWatchIdAndType(String sgSetId, int type) {
        // Despite the parameter name, the value is stored under the watchId column; if several
        // rows share the pair, queryForFirst returns only one of them.
        Map<String, Object> value = new HashMap<>();
        value.put("watchId", sgSetId);
        value.put("type", type);
        return super.queryForFirst(value);
    }

    /**
     * 根据watchId查询学校守护
     *
     * @param watchId 手表id
     * @return 学校守护设置列表
     */
    public List<SchoolGuardSet> queryListByWatchId(@NonNull String watchId) {
        // Returns the rows whose watchId column equals the argument, without filtering by type.
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 通过watchId删除学校守护
     *
     * @param sgSetId 手表id
     * @return true || false
     */
    public boolean deleteByWatchId(String sgSetId) {
        // Deletes by the watchId column alone, so rows of every guard type for that watch are
        // affected.
        return super.deleteByColumnName("watchId",sgSetId);
    }

    /**
     * Returns a cold Observable, so nothing is deleted until someone subscribes. The delete then
     * runs on the io scheduler, and with no observeOn the Boolean result is emitted on that io
     * thread.
     */
    public Observable<Boolean> deleteSchoolGuardGSet(String sgSetId){
        return Observable.just(sgSetId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return deleteByWatchId(s);
                    }
                });
    }

    /**
     * 异步更新回调
     * @param set
     * @param listener
     */
    public void updateAsync(final SchoolGuardSet set, final OnDbListener listener) {
        // In RxJava 1, subscribeOn moves the whole chain, including the map above it, onto the io
        // scheduler, while observeOn delivers the result to the main thread for the listener. A
        // null set reaches createUpdateFunc, which returns false, so the listener gets onFail.
        Observable.just(set)
                .map(this.<SchoolGuardSet>createUpdateFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean isSuccess) {
                        if (isSuccess) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // The message embeds the set's toString, not only its watch id.
                            String msg = String.format("update by watchId :%s is fail",set);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }


    /**
     * Builds the update step used by updateAsync: null maps to false, anything else goes to
     * updateByWatchIdAndType. The explicit type argument at the call site is ignored by Java
     * because this method declares no type parameters.
     */
    public Func1<SchoolGuardSet, Boolean> createUpdateFunc() {
        return new Func1<SchoolGuardSet, Boolean>() {
            @Override
            public Boolean call(final SchoolGuardSet schoolGuardSet) {
                if (schoolGuardSet != null) {
                    return updateByWatchIdAndType(schoolGuardSet);
                } else {
                    return false;
                }
            }
        };
    }

    /**
     * 异步回调查询第一个结果
     * @param watchId
     * @param type
     * @param listener
     */
    public void queryByWatchIdAndTypeAsync(final String watchId, final int type, final OnGetDbListener<SchoolGuardSet> listener) {
        // An empty or null watch id throws on the caller's thread before any background work
        // starts, so it never reaches the listener.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        // A throwaway SchoolGuardSet carries watchId and type as one value through the stream,
        // because the query step takes a single argument.
        SchoolGuardSet set = new SchoolGuardSet();
        set.setWatchId(watchId);
        set.setType(type);
        Observable.just(set)
                .map(this.<SchoolGuardSet>createQueryFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Action1<SchoolGuardSet>() {
                    @Override
                    public void call(final SchoolGuardSet schoolGuardSet) {
                        onQueryResult(schoolGuardSet);
                    }

                    // No row for the pair becomes onFail with a message naming the watchId and
                    // type; a found row goes to onSuccess with that row.
                    public void onQueryResult(final SchoolGuardSet schoolGuardSet) {
                        if (schoolGuardSet != null) {
                            DbListenerUtil.onSuccess(listener, schoolGuardSet);
                        } else {
                            String msg = String.format("get SchoolGuard by watchId:%s and type:%s fail.", watchId, type);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }


    /**
     * The query step checks the watch id again, so the function returns null without querying when
     * it is used with an empty id outside queryByWatchIdAndTypeAsync.
     */
    public Func1<SchoolGuardSet, SchoolGuardSet> createQueryFunc() {
        return new Func1<SchoolGuardSet,SchoolGuardSet>() {
            @Override
            public SchoolGuardSet call(final SchoolGuardSet schoolGuardSet) {
                return queryIfValid(schoolGuardSet);
            }

            public SchoolGuardSet queryIfValid(final SchoolGuardSet schoolGuardSet) {
                if (schoolGuardSet != null && !TextUtils.isEmpty(schoolGuardSet.getWatchId())) {
                    return queryByWatchIdAndType(schoolGuardSet.getWatchId(), schoolGuardSet.getType());
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * 异步回调查询所有结果
     * @param watchId
     * @param listener
     */
    public void queryListAsync(final String watchId, final OnGetDbsListener<SchoolGuardSet> listener) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        // The list query runs on the io scheduler, and the result is handed to the listener on the
        // main thread.
        Observable.just(watchId)
                .map(this.<List<SchoolGuardSet>>createListQueryFunc())
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SchoolGuardSet>>() {
                    @Override
                    public void call(final List<SchoolGuardSet> list) {
                        onListResult(list);
                    }

                    // Only a null list counts as failure; an empty list is still passed to
                    // onSuccess.
                    public void onListResult(final List<SchoolGuardSet> list) {
                        if (list != null) {
                            DbListenerUtil.onSuccess(listener, list);
                        } else {
                            String msg = String.format("get SchoolGuard by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }


    /**
     * Package-private list step: an empty id yields null, which queryListAsync turns into onFail.
     */
    Func1<String, List<SchoolGuardSet>> createListQueryFunc() {
        return new Func1<String,List<SchoolGuardSet>>() {
            @Override
            public List<SchoolGuardSet> call(final String s) {
                if (TextUtils.isEmpty(s)) {
                    return null;
                } else {
                    return queryListByWatchId(s);
                }
            }
        };
    }
}
