/*
 * Saves and reads watch location records through the shared OrmLite base DAO, and pairs each
 * blocking method with an RxJava 1 wrapper. Each wrapper emits one ignored empty string and maps
 * it through a Func1 that calls the blocking method, so the database work runs only when the
 * Observable is subscribed. That work runs on the subscribing thread unless Schedulers.io() is
 * added, which only queryByLocationTimeObser and clearAllData do.
 */
package com.brirevan.watch.dao.location;

import com.brirevan.component.api.location.bean.DBLocation;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description：定位的存储表
 */
public class DBLocationDao extends OrmLiteDao<DBLocation> {

    public DBLocationDao(Context context) {
        super(context,DBLocation.class);

    }

    public boolean insertDBLocation(DBLocation dbLocation) {
        return super.insert(dbLocation);
    }

    public Observable<Boolean> insertDBLocationObser(final DBLocation dbLocation) {
        // There is no subscribeOn here, so the insert runs on the thread that subscribes.
        return Observable.just("").map(insertDBLocationFunc(dbLocation));
    }

    private Func1<String,Boolean> insertDBLocationFunc(final DBLocation dbLocation) {
        return new Func1<String,Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertDBLocation(dbLocation);
            }
        };
    }

    /**
     * 查询出最后一条定位
     *
     * @param watchId
     * @return
     */
    public DBLocation queryLastDBLocation(String watchId) {
        // The arguments go as match column, match value, sort column and flag, while queryByOrder
        // below takes the sort column first. Both pass false for the same createTime sort.
        return super.queryForFirstByOrder("watchId", watchId, "createTime", false);
    }

    /**
     * @param watchId
     * @return Observable<定位>
     */
    public Observable<DBLocation> queryLastLocationObser(final String watchId) {
        // An empty or null watchId yields a null Observable rather than an empty one, so callers
        // must check before subscribing. The Func builder repeats the same check.
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(queryLastLocationFunc(watchId));
    }

    private Func1<String, DBLocation> queryLastLocationFunc(final String watchId) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, DBLocation>() {
            @Override
            public DBLocation call(String s) {
                return queryLastDBLocation(watchId);
            }
        };
    }

    /**
     * 查询对应watchId的定位记录，并按创建时间降序排序
     * @param watchId
     * @return
     */
    public List<DBLocation> queryAllLastLocation(String watchId) {
        return super.queryByOrder("createTime","watchId",watchId,false);
    }

    public Observable<List<DBLocation>> queryAllLastLocationObser(final String watchId) {
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(queryAllLastLocationFunc(watchId));
    }

    private Func1<String, List<DBLocation>> queryAllLastLocationFunc(final String watchId) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<DBLocation>>() {
            @Override
            public List<DBLocation> call(String s) {
                return queryAllLastLocation(watchId);
            }
        };
    }

    public DBLocation queryByLocationTime(Long locateTime) {
        // This matches createTime alone, with no watchId filter, so a record of any watch with
        // exactly that time can come back.
        return super.queryForFirst("createTime",locateTime);
    }

    public Observable<DBLocation> queryByLocationTimeObser(final Long locateTime){
        // Unlike the queries above, this one also passes Schedulers.io() through d before mapping.
        return Observable.just("").subscribeOn(Schedulers.io()).map(queryByLocationTimeFunc(locateTime));
    }

    Func1<String,DBLocation> queryByLocationTimeFunc(final Long locateTime) {
        return new Func1<String, DBLocation>() {
            @Override
            public DBLocation call(String s) {
                return queryByLocationTime(locateTime);
            }
        };
    }

    /**
     * 清除所有数据
     * @param watchId
     * @return
     */
    public Observable<Boolean> clearAllData(String watchId){
        // No emptiness check is made on watchId here, and the delete runs on the io scheduler once
        // the Observable is subscribed.
        return Observable.just("").subscribeOn(Schedulers.io()).map(clearAllDataFun(watchId));
    }

    private Func1<String,Boolean> clearAllDataFun(final String watchId){
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return clearAllDBData(watchId);
            }
        };
    }

    private boolean clearAllDBData(String watchId){
        // Removes every row whose watchId column equals the argument and returns the base DAO's
        // boolean result.
        return deleteByColumnName("watchId",watchId);
    }
}
