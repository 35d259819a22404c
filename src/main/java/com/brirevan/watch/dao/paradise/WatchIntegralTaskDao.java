/*
 * Keeps the points tasks for each watch as a set of WatchIntegralTask rows keyed by watchId.
 * Updating deletes all of that watch's rows and then batch-inserts the new list, while querying
 * returns every row for the watch. The Obser methods wrap the blocking calls in an Observable
 * without a scheduler, and they return null when watchId is empty.
 */
package com.brirevan.watch.dao.paradise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WatchIntegralTaskDao extends OrmLiteDao<WatchIntegralTask> {

    public WatchIntegralTaskDao(Context context) {
        super(context, WatchIntegralTask.class);
    }

    /**
     * 更新手表积分任务数据
     *
     * @param dbWatchIntegralTask
     * @param watchId
     */
    public Observable<Boolean> updateIntegralTaskObser(final List<WatchIntegralTask> dbWatchIntegralTask,
            final String watchId) {
        // Returns null instead of an Observable for a null or empty watchId; the caller must check
        // before subscribing.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The seed string is discarded; the mapped function uses the captured list and watchId.
        return Observable.just("")
                .map(updateIntegralTaskFunc(dbWatchIntegralTask, watchId));
    }

    public Func1<String, Boolean> updateIntegralTaskFunc(final List<WatchIntegralTask> dbWatchIntegralTask,
            final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateIntegralTask(dbWatchIntegralTask, watchId);
            }
        };
    }

    /**
     * 查询手表积分任务
     *
     * @param watchId
     */
    public Observable<List<WatchIntegralTask>> queryIntegralTaskObser(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(queryIntegralTaskFunc(watchId));
    }

    public Func1<String, List<WatchIntegralTask>> queryIntegralTaskFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<WatchIntegralTask>>() {
            @Override
            public List<WatchIntegralTask> call(String s) {
                return queryIntegralTask(watchId);
            }
        };
    }

    /**
     * 更新手表积分任务数据
     *
     * @param watchId
     * @return boolean
     */
    public boolean updateIntegralTask(List<WatchIntegralTask> dbWatchIntegralTask,
            String watchId) {
        // Replaces the whole task set for the watch, so tasks missing from the new list disappear.
        // The delete result is ignored, and the returned boolean comes from the batch insert
        // alone.
        super.deleteByColumnName("watchId", watchId);
        return super.insertForBatch(dbWatchIntegralTask);
    }

    /**
     * 查询手表积分任务
     *
     * @param watchId
     * @return List<WatchIntegralTask>
     */
    public List<WatchIntegralTask> queryIntegralTask(String watchId) {
        // Returns all of the watch's tasks in the order the superclass query produces; this method
        // does not check watchId.
        return super.queryByColumnName("watchId", watchId);
    }
}
