/*
 * Reads and writes photodial rows through OrmLiteDao, keyed by the photoId column. Each
 * asynchronous method wraps a Func1 or an OnSubscribe in an RxJava 1 Observable, which runs the
 * database work on the io scheduler. The result comes back on the Android main thread and goes to
 * the caller's listener through DbListenerUtil. Most of the synchronous methods that do that work
 * begin with ThreadUtil.throwExceptionInMainThread, and the asynchronous paths reach them only
 * from the io thread. Exceptions in any chain reach onError, which either only logs or does
 * nothing, so the listener is never called for them.
 */
package com.brirevan.watch.dao.photodial;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ThreadUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 照片云表盘地数据库中增删改查类
 */
public class PhotoDialDao extends OrmLiteDao<DbPhotoDial> {

    /**
     * Prefixes joined with the failing id for DbListenerUtil.onFail, e.g. deleting "p1"
     * unsuccessfully reports "delete photoDial fail: p1".
     */
    private static final String QUERY_FAIL_MSG_PREFIX = "query phtoDial fail Id : ";
    private static final String DELTE_FAIL_MSG_PREFIX = "delete photoDial fail: ";
    private static final String QUERY_FOR_ALL_FAIL = "query all photoDial list fail";
    private static final String INSERT_BATCH_FAIL = "insert batch photoDial data fail";
    private static final String INSERT_FAIL = "insert photoDial fail";

    public PhotoDialDao(Context context) {
        super(context, DbPhotoDial.class);
    }

    /**
     * A null entity is only logged, and the listener is never called. Otherwise a true result from
     * insertOrUpdateByPhotoDialId reports success, and false reports INSERT_FAIL.
     */
    public void insertprUpdateByPhotoDial(final DbPhotoDial dbPhotoDial, final OnDbListener listener) {
        if (dbPhotoDial == null) {
            LogUtil.i("Dbphoto 为空");
        } else {
            // subscribeOn moves the map step, and so the database access, onto the io scheduler.
            // observeOn then delivers onNext, and with it the listener callback, on the main
            // thread.
            Observable.just(dbPhotoDial)
                    .map(insertOrUpdateByPhotoDialIdFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {
                            // Exceptions are only logged here; the listener gets neither success
                            // nor failure.
                            LogUtil.i("插入或更新错误是："+e);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            if (result) {
                                DbListenerUtil.onSuccess(listener);
                            } else {
                                DbListenerUtil.onFail(listener, INSERT_FAIL);
                            }
                        }
                    });
            }
    }

    /**
     * Maps a null entity to false without touching the database, so the caller sees an ordinary
     * failure.
     */
    public Func1<DbPhotoDial, Boolean> insertOrUpdateByPhotoDialIdFunc() {
        return new Func1<DbPhotoDial, Boolean>() {
            @Override
            public Boolean call(DbPhotoDial dbPhotoDial) {
                return dbPhotoDial == null ? false : insertOrUpdateByPhotoDialId(dbPhotoDial);
            }
        };
    }

    /**
     * Deletes all rows whose photoId matches. False reports the prefixed message to the listener,
     * while an exception is swallowed by the empty onError.
     */
    public void deleteByPhotoDialId(final String photoId, final OnDbListener listener) {
        Observable.just(photoId)
                .map(deleteByPhotoDialIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String msg = DELTE_FAIL_MSG_PREFIX + photoId;
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }

    /**
     * Passes photoId straight to the synchronous delete without any null check.
     */
    public Func1<String, Boolean> deleteByPhotoDialIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String photoId) {
                return deleteByPhotoDialId(photoId);
            }
        };
    }

    /**
     * A missing row comes back as null and is reported as a failure, e.g. "query phtoDial fail Id
     * : " followed by the id. A found row is passed to onSuccess.
     */
    public void queryByPhotoDialId(final String photoId, final OnGetDbListener<DbPhotoDial> listener) {
        Observable.just(photoId)
                .map(queryByPhotoDialIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DbPhotoDial>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DbPhotoDial dbPhotoDial) {
                        if (dbPhotoDial != null) {
                            DbListenerUtil.onSuccess(listener, dbPhotoDial);
                        } else {
                            String msg = QUERY_FAIL_MSG_PREFIX + photoId;
                            DbListenerUtil.onFail(listener, msg);
                        }
                    }
                });
    }

    public Func1<String, DbPhotoDial> queryByPhotoDialIdFunc() {
        return new Func1<String, DbPhotoDial>() {
            @Override
            public DbPhotoDial call(String photoId) {
                return queryByPhotoDialId(photoId);
            }
        };
    }

    /**
     * The OnSubscribe emits the full table once and never calls onCompleted. The list goes to
     * onSuccess as-is, even when empty, and there is no failure path to the listener.
     */
    public void queryAllPhotodialFromDB(final OnGetDbListener<List<DbPhotoDial>> listener) {
        Observable.create(new Observable.OnSubscribe<List<DbPhotoDial>>() {
            @Override
            public void call(Subscriber<? super List<DbPhotoDial>> subscriber) {
                 subscriber.onNext(queryAllPhotoDial());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbPhotoDial>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    @NonNull
                    public void onNext(List<DbPhotoDial> result) {
                        DbListenerUtil.onSuccess(listener, result);
                    }
                });
    }

    /**
     * Same emission pattern as queryAllPhotodialFromDB, but only rows whose watchId matches are
     * loaded, ordered by createTime through queryAllPhotoDialByTime.
     */
    public void queryAllPhotoDialFromDBGrounpByTime(final String watchId,final OnGetDbListener<List<DbPhotoDial>> listener) {
        Observable.create(new Observable.OnSubscribe<List<DbPhotoDial>>() {
            @Override
            public void call(Subscriber<? super List<DbPhotoDial>> subscriber) {
                subscriber.onNext(queryAllPhotoDialByTime(watchId));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbPhotoDial>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    @NonNull
                    public void onNext(List<DbPhotoDial> result) {
                        DbListenerUtil.onSuccess(listener, result);
                    }
                });
    }

    /**
     * A null or empty list is only logged, and the listener is not called. Otherwise the batch
     * result decides between onSuccess and INSERT_BATCH_FAIL.
     */
    public void insertPhotoDialForBatch(final List<DbPhotoDial> dbPhotoDialList, final OnDbListener listener) {
        if (CollectionUtil.isEmpty(dbPhotoDialList)) {
            LogUtil.i("dbPhotoDialList 为空");
        } else {
            Observable.just(dbPhotoDialList)
                    .map(insertForBatchFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean result) {
                            if (result) {
                                DbListenerUtil.onSuccess(listener);
                            } else {
                                DbListenerUtil.onFail(listener, INSERT_BATCH_FAIL);
                            }
                        }
                    });
        }
    }

    /**
     * Checks emptiness again because the function can be used outside insertPhotoDialForBatch; an
     * empty list short-circuits to false before insertForBatch runs.
     */
    public Func1<List<DbPhotoDial>, Boolean> insertForBatchFunc() {
        return new Func1<List<DbPhotoDial>, Boolean>() {
            @Override
            public Boolean call(List<DbPhotoDial> dbPhotoDialList) {
                return !CollectionUtil.isEmpty(dbPhotoDialList) && insertForBatch(dbPhotoDialList);
            }
        };
    }

    /**
     * Inserts when no row has this photoId, otherwise overwrites the row matched by photoId. The
     * check and the write are two separate database calls. Because getPhotoId turns null into an
     * empty string, an entity without an id is looked up under that empty value.
     */
    public boolean insertOrUpdateByPhotoDialId(DbPhotoDial dbPhotoDial) {
        if (dbPhotoDial == null) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        DbPhotoDial dbPhotoDialQuery = queryByPhotoDialId(dbPhotoDial.getPhotoId());
        if (dbPhotoDialQuery == null) {
            //is not exist
            return insert(dbPhotoDial);
        } else {
            return updateByPhotoDialId(dbPhotoDial);
        }
    }



    /**
     * Overload that returns false for a null or empty list and otherwise delegates to the
     * inherited batch insert. It has no main-thread guard, unlike the single-row methods.
     */
    public boolean insert(List<DbPhotoDial> dbPhotoDialList) {
        if (CollectionUtil.isEmpty(dbPhotoDialList)) {
            return false;
        }
        return super.insertForBatch(dbPhotoDialList);
    }


    public DbPhotoDial queryByPhotoDialId(@NonNull String photoId) {
        ThreadUtil.throwExceptionInMainThread();
        // Returns the first row whose photoId column matches; the unique constraint on that column
        // means there is at most one.
        return super.queryForFirst("photoId", photoId);
    }


    public boolean updateByPhotoDialId(@NonNull DbPhotoDial dbPhotoDial) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches on the entity's own photoId, so this cannot change a row's photoId. It only
        // rewrites the other columns of the row that already has it.
        return super.updateBy(dbPhotoDial, "photoId", dbPhotoDial.getPhotoId());
    }

    public boolean deleteByPhotoDialId(@NonNull String photoId) {
        ThreadUtil.throwExceptionInMainThread();
        // Removes every row whose photoId column equals the argument and returns the inherited
        // method's success flag.
        return super.deleteByColumnName("photoId", photoId);
    }

    /**
     * Deletes entries one at a time and returns the photoIds that were actually removed. For input
     * [a, null, b] where deleting b fails, null is skipped, the failure for b is logged, and the
     * result is [a]. A null or empty list returns an empty list.
     */
    public List<String> deletePhotoDialforBatch(List<DbPhotoDial> dbPhotoDialList){
        List<String> photoDialList = new ArrayList<>();
        if(dbPhotoDialList == null || dbPhotoDialList.isEmpty()){
            return photoDialList;
        }
        for (DbPhotoDial dbPhotoDial : dbPhotoDialList){
            if(dbPhotoDial == null){
                continue;
            }
            if(deleteByPhotoDialId(dbPhotoDial.getPhotoId())){
                photoDialList.add(dbPhotoDial.getPhotoId());
            }else{
                LogUtil.i("删除相片表盘失败");
            }
        }
        return photoDialList;

    }

    public List<DbPhotoDial> queryAllPhotoDial() {
        ThreadUtil.throwExceptionInMainThread();
        // Loads every row in the table with no filter or ordering.
        return super.queryForAll();
    }

    public List<DbPhotoDial> queryAllPhotoDialByTime(String watchId){
       // Filters by the watchId column and orders by createTime, with false as the inherited
       // ordering flag. Unlike the other queries it does not call the main-thread guard.
       return  super.queryByOrder("createTime", "watchId", watchId, false);
    }

}
