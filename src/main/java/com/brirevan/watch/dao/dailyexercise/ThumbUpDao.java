/*
 * Stores and reads thumb-up rows (DbThumbUp) keyed by watch id and exercise-record creation time,
 * on top of the generic OrmLiteDao. Each operation has three layers: a plain synchronous method, a
 * Func1 that calls it, and an ...Obser method that maps a placeholder emission through that Func1.
 * Because of that last layer, the database call runs only when the returned Observable is
 * subscribed. The Obser and Func methods check their arguments first and return null instead of an
 * Observable or a function when the record is null or the watch id is empty, so callers must
 * null-check before subscribing.
 */
package com.brirevan.watch.dao.dailyexercise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 手表运动赞 db操作层
 */
public class ThumbUpDao extends OrmLiteDao<DbThumbUp> {

    public ThumbUpDao(Context context) {
        super(context, DbThumbUp.class);
    }

    /**
     * 插入db
     */
    public Observable<Boolean> insertObser(final DbThumbUp dbThumbUp){
        // Observable.just emits one placeholder string that the mapped function ignores; its only
        // job is to trigger insert(dbThumbUp) at subscription time, on whatever scheduler the
        // subscriber chooses.
        return dbThumbUp == null ? null : Observable.just("").map(insertFunc(dbThumbUp));
    }

    public Func1<String, Boolean> insertFunc(final DbThumbUp dbThumbUp) {
        return dbThumbUp == null ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbThumbUp);
            }
        };
    }

    /**
     * 删除db
     */
    public Observable<Boolean> deleteObser(final String watchId){
        // TextUtils.isEmpty treats both null and "" as empty, so an empty watch id gets null here,
        // while delete(String) itself only rejects null.
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(deleteFunc(watchId));
    }

    public Func1<String, Boolean> deleteFunc(final String watchId) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId);
            }
        };
    }

    /**
     * 更新db中的信息
     */
    public Observable<Boolean> updateObser(final DbThumbUp dbThumbUp){
        return dbThumbUp == null ? null : Observable.just("").map(updateFunc(dbThumbUp));
    }

    public Func1<String, Boolean> updateFunc(final DbThumbUp dbThumbUp) {
        return dbThumbUp == null ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return update(dbThumbUp);
            }
        };
    }

    /**
     * 查询db, 获取对应的所有点赞信息数据
     * @param watchId 手表id
     * @param createTime 运动记录创建时间
     */
    public Observable<List<DbThumbUp>> searchThumbUpObser(final String watchId, final int createTime){
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(searchThumbUpFunc(watchId, createTime));
    }

    public Func1<String, List<DbThumbUp>> searchThumbUpFunc(final String watchId, final int createTime) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, List<DbThumbUp>>() {
            @Override
            public List<DbThumbUp> call(String s) {
                return searchThumbUp(watchId, createTime);
            }
        };
    }

    /**
     * 查询db, 获取对应的第一条点赞信息数据
     * @param watchId 手表id
     * @param createTime 运动记录创建时间
     */
    public Observable<DbThumbUp> searchOneThumbUpObser(final String watchId, final int createTime){
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(searchOneThumbUpFunc(watchId, createTime));
    }

    public Func1<String, DbThumbUp> searchOneThumbUpFunc(final String watchId, final int createTime) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, DbThumbUp>() {
            @Override
            public DbThumbUp call(String s) {
                return searchOneThumbUp(watchId, createTime);
            }
        };
    }

    @Override
    public boolean insert(DbThumbUp data) {
        return super.insert(data);
    }

    public boolean delete(String watchId) {
        // Removes every row whose watchId column equals the argument, across all creation times;
        // the null check short-circuits before the base call and yields false.
        return watchId != null && super.deleteByColumnName("watchId", watchId);
    }

    @Override
    public boolean update(DbThumbUp dbThumbUp) {
        // The base updateBy receives the object plus a map of its watchId and createTime column
        // values rather than relying on the generated key; a null argument returns false without
        // reaching the database.
        boolean result = false;
        if(dbThumbUp != null){
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", dbThumbUp.getWatchId());
            map.put("createTime", dbThumbUp.getCreateTime());
            result = super.updateBy(dbThumbUp, map);
        }
        return result;
    }

    /**
     * 查询db, 获取对应的所有点赞信息数据
     */
    public List<DbThumbUp> searchThumbUp(String watchId, int createTime){
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        // createTime is boxed to Integer, and both entries go into one map, so for example watchId
        // "w1" with createTime 1600 yields only thumb-ups for that single record of that watch.
        map.put("createTime", createTime);
        return super.queryByColumnName(map);
    }

    /**
     * 查询db, 获取对应的第一条点赞信息数据
     */
    public DbThumbUp searchOneThumbUp(String watchId, int createTime){
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("createTime", createTime);
        // Same two-column filter as searchThumbUp, but only the first matching row is returned.
        return super.queryForFirst(map);
    }
}
