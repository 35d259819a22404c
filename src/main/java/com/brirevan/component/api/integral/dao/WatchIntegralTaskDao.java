/*
 * Keeps the points task list for each watch. Saving deletes that watch's rows and inserts the new
 * list, and reading returns every row for the watchId. The Obser and Func methods defer the work
 * into a lazy one-item Observable with no scheduler set. They return null for an empty watchId.
 */
package com.brirevan.component.api.integral.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 作用描述
 *
 * @desc 教育积分任务表
 */
public class WatchIntegralTaskDao extends OrmLiteDao<WatchIntegralTask> {

    public WatchIntegralTaskDao(Context context) {
        super(WatchIntegralTask.class, "encrypted_watch_3.db");
    }

    /**
     * 更新
     *
     */
    public Observable<Boolean> updateIntegralTaskObser(final List<WatchIntegralTask> dbWatchIntegralTask, final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The "" item only triggers the map. The list and watchId are captured by the Func1.
        return Observable.just("").map(updateIntegralTaskFunc(dbWatchIntegralTask, watchId));

    }

    public Func1<String, Boolean> updateIntegralTaskFunc(final List<WatchIntegralTask> dbWatchIntegralTask, final String watchId) {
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
     * 根据watchId 查询任务列表
     */
    public Observable<List<WatchIntegralTask>> queryIntegralTaskObser(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryIntegralTaskFunc(watchId));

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
     * 更新: 删除该watchId的旧数据后批量增加
     *
     */
    public boolean updateIntegralTask(List<WatchIntegralTask> dbWatchIntegralTask, String watchId) {
        // The delete runs before the insert, so each watchId keeps only its latest list while
        // tasks of other watches stay. Only the insert result is returned.
        super.deleteByColumnName("watchId", watchId);
        return super.insertForBatch(dbWatchIntegralTask);
    }

    /**
     * 根据watchId 查询任务列表
     */
    public List<WatchIntegralTask> queryIntegralTask(String watchId) {
        // Returns every task row whose watchId column equals the argument.
        return super.queryByColumnName("watchId", watchId);
    }

}
