/*
 * Persists class-mode records through the OrmLite base DAO, treating classId as the identity of a
 * record and watchId as the owner used for listing and bulk deletion. Each write or query has
 * three forms: a synchronous method, a Func1 wrapper and a listener method. The Func1 wrapper
 * turns null or empty input into false or null without touching the database. The listener method
 * runs the Func on the IO scheduler and delivers success or failure on the main thread.
 * createOrUpdate is the upsert path: it reads by classId and then either inserts or updates, as
 * two separate database calls.
 */
package com.brirevan.watch.dao.baby;

import android.content.Context;
import android.text.TextUtils;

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
 * [上课模式]
 *
 */

public class ClassModeDao extends OrmLiteDao<ClassMode> {

    public ClassModeDao(Context context) {
        super(context, ClassMode.class);
    }

    /**
     * 异步新建或更新 ClassMode对象
     *
     * @param classMode, 需要插入的ClassMode
     * @param listener
     */
    public void createOrUpdate(final ClassMode classMode, final OnDbListener listener) {
        // No input check here: a null record reaches the Func, which returns false, and the
        // listener gets onFail.
        Observable.just(classMode)
                  .map(createOrUpdateFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                      @Override
                      public void call(Boolean isSuccess) {
                          // isSuccess is never null because the Func returns a boolean expression,
                          // so this unboxing cannot throw.
                          if (isSuccess) {
                              DbListenerUtil.onSuccess(listener);
                          } else {
                              String logContent = String.format("create or update ClassMode: %s is fail", classMode);
                              DbListenerUtil.onFail(listener, logContent);
                          }
                      }
                  });
    }

    /**
     * 异步新建或更新 ClassMode对象
     *
     * @return 是否成功
     */
    public Func1<ClassMode, Boolean> createOrUpdateFunc() {
        return new Func1<ClassMode, Boolean>() {
            @Override
            public Boolean call(ClassMode classMode) {
                // Guards against null because the synchronous createOrUpdate reads
                // classMode.getClassId() straight away.
                return classMode != null && createOrUpdate(classMode);
            }
        };
    }

    /**
     * 异步按ClassId查询ClassMode对象
     *
     * @param classId, 云端Id
     * @param listener
     */
    public void queryByClassId(final String classId, final OnGetDbListener<ClassMode> listener) {
        // An empty id throws on the caller's thread, before any work is scheduled.
        if (TextUtils.isEmpty(classId)) {
            throw new IllegalArgumentException();
        }
        Observable.just(classId)
                  .map(queryByClassIdFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<ClassMode>() {
                      @Override
                      public void call(ClassMode mode) {
                          // A null mode means no row has this classId, and it is reported as a
                          // failure rather than as an empty success.
                          if (null != mode) {
                              DbListenerUtil.onSuccess(listener, mode);
                          } else {
                              String logContent =
                                  String.format("query classMode by ClassId: %s is fail", classId);
                              DbListenerUtil.onFail(listener, logContent);
                          }
                      }
                  });
    }

    /**
     * 异步按ClassId查询ClassMode对象Func
     *
     * @return 异步按ClassId查询ClassMode对象
     */
    public Func1<String, ClassMode> queryByClassIdFunc() {
        return new Func1<String, ClassMode>() {
            @Override
            public ClassMode call(String classId) {
                return TextUtils.isEmpty(classId) ? null : queryByClassId(classId);
            }
        };
    }

    /**
     * 异步按WatchId查询按创建时间排序的 ClassMode对象
     *
     * @param watchId, 手表Id
     */
    public void queryByWatchId(final String watchId, final OnGetDbsListener<ClassMode> listener) {
        // Same contract as queryByClassId: empty input throws instead of reaching the listener.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        Observable.just(watchId)
                  .map(queryByWatchIdFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<List<ClassMode>>() {
                      @Override
                      public void call(List<ClassMode> classModes) {
                          // Only a null list counts as failure; a list with no elements is passed
                          // to onSuccess.
                          if (null != classModes) {
                              DbListenerUtil.onSuccess(listener, classModes);
                          } else {
                              String logContent =
                                  String.format("query classMode by watchId: %s is fail", watchId);
                              DbListenerUtil.onFail(listener, logContent);
                          }
                      }
                  });
    }


    /**
     * 异步按WatchId查询按创建时间排序的 ClassMode对象Func
     *
     * @return 异步按WatchId查询按创建时间排序的 ClassMode对象
     */
    public Func1<String, List<ClassMode>> queryByWatchIdFunc() {
        return new Func1<String, List<ClassMode>>() {
            @Override
            public List<ClassMode> call(String watchId) {
                return TextUtils.isEmpty(watchId) ? null : queryByWatchId(watchId);
            }
        };
    }

    /**
     * 异步按ClassId删除ClassMode对象
     *
     * @param classId
     */
    public void deleteClassModeByClassId(final String classId, final OnDbListener listener) {
        // Unlike the query methods, an empty classId is not rejected here; the Func turns it into
        // false and the listener receives onFail.
        Observable.just(classId)
                  .map(deleteClassModeByClassIdFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                      @Override
                      public void call(Boolean isSuccess) {
                          if (isSuccess) {
                              DbListenerUtil.onSuccess(listener);
                          } else {
                              String logContent =
                                  String.format("delete ClassMode ClassId: %s is fail", classId);
                              DbListenerUtil.onFail(listener, logContent);
                          }
                      }
                  });
    }

    /**
     * 异步按ClassId删除ClassMode对象Func
     *
     * @return 异步按ClassId删除ClassMode对象Func
     */
    public Func1<String, Boolean> deleteClassModeByClassIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String classId) {
                return TextUtils.isEmpty(classId) ? false : deleteClassModeByClassId(classId);
            }
        };
    }


    /**
     * 异步按type,WatchId删除ClassMode对象(自定义闹钟：type=1：手动添加来的)
     *
     * @param watchId
     */
    public void deleteCustomClassModeByWatchId(final String watchId, final OnDbListener listener) {
        // Same as deleteClassModeByClassId: an empty watchId becomes a failure callback, not an
        // exception.
        Observable.just(watchId)
                  .map(deleteCustomClassModeByWatchIdFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                      @Override
                      public void call(Boolean isSuccess) {
                          if (isSuccess) {
                              DbListenerUtil.onSuccess(listener);
                          } else {
                              String logContent = String.format("delete custom classmode bywatchid: %s is fail",
                                  watchId);
                              DbListenerUtil.onFail(listener, logContent);
                          }
                      }
                  });
    }

    /**
     * 异步按type,WatchId删除ClassMode对象Func
     *
     * @return 异步按type,WatchId删除ClassMode对象Func
     */
    public Func1<String, Boolean> deleteCustomClassModeByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                // An empty watchId returns false, so the type-1 delete below never runs without a
                // watch condition.
                return TextUtils.isEmpty(watchId) ? false : deleteCustomClassModeByWatchId(watchId);
            }
        };
    }


    /**
     * 创建ClassMode
     *
     * @param classMode, ClassMode对象
     */
    public boolean create(ClassMode classMode) {
        // A record without a classId is not inserted and false is returned, so every row inserted
        // here can be found by queryByClassId.
        return classMode != null && !TextUtils.isEmpty(classMode.getClassId()) ? super.insert(classMode) : false;
    }

    /**
     * 更新ClassMode
     *
     * @param classMode, 需要插入的ClassMode
     * @param classId,   云端Id
     */
    public boolean updateByClassId(ClassMode classMode, String classId) {
        // Matches rows by the classId argument, not by the record's own classId, so the two can
        // differ; createOrUpdate passes the id read from the existing row.
        return classMode != null && super.updateBy(classMode, "classId", classId);
    }

    /**
     * 新建或更新ClassMode, 通过classId进行判断，存在则更新，不存在则新建
     */
    public boolean createOrUpdate(ClassMode classMode) {
        // Example: for a record with classId "c1" and no stored "c1", queryByClassId returns null
        // and create inserts it. If "c1" is already stored, the update rewrites the row whose
        // classId is "c1" with the new values.
        ClassMode mode = queryByClassId(classMode.getClassId());
        return mode == null ? create(classMode) : updateByClassId(classMode, mode.getClassId());
    }

    /**
     * 按ClassId查询ClassMode对象
     *
     * @param classId, 云端Id
     */
    public ClassMode queryByClassId(String classId) {
        // Returns the first row with this classId; the column is unique, so there is at most one.
        return super.queryForFirst("classId", classId);
    }

    /**
     * 按WatchId查询按创建时间排序的 ClassMode对象
     *
     * @param watchId, 手表Id
     */
    public List<ClassMode> queryByWatchId(String watchId) {
        // Selects rows whose watchId matches, ordered on createTime; the direction comes from the
        // final flag passed to the base queryByOrder.
        return super.queryByOrder("createTime", "watchId", watchId, true);
    }

    /**
     * 删除ClassMode对象
     *
     * @param classId
     */
    public Boolean deleteClassModeByClassId(String classId) {
        // Deletes by classId directly in the database; empty input is filtered only in the Func
        // wrapper.
        return super.deleteByColumnName("classId", classId);
    }


    /**
     * 删除自定义ClassMode
     *
     * @param watchId,
     */
    public Boolean deleteCustomClassModeByWatchId(String watchId) {
        // Passes two column conditions, type 1 and the watchId, to the base delete; the type
        // condition is what separates custom modes from other modes of the same watch.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);//自定义闹钟
        map.put("watchId", watchId);
        return super.deleteByColumnName(map);
    }

    /**
     * 根据手表id删除classmode
     *
     * @param watchId
     */
    public Boolean deleteAllClassModeByWatchId(String watchId) {
        // Filters on watchId only, with no type condition; an empty id returns false and no delete
        // is attempted.
        return (!TextUtils.isEmpty(watchId)) && super.deleteByColumnName("watchId", watchId);
    }

}
