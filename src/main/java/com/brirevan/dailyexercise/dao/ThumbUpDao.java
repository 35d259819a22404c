/*
 * Stores thumb-up records for a watch in the shared database, following the same pattern as the
 * per-hour DAO. Cold Rx wrappers emit a placeholder item and map it through a Func1 holding the
 * real arguments, which calls synchronously into the OrmLiteDao base class. The Rx and Func
 * methods return null for a null record or an empty watchId and set no scheduler, so subscribers
 * choose the thread. Updates and lookups match on watchId together with createTime, while delete
 * matches on watchId only and so covers every createTime of that watch.
 */
package com.brirevan.dailyexercise.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.dailyexercise.bean.DbThumbUp;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 功 能:点赞数据处理
 */
public class ThumbUpDao extends OrmLiteDao {

    /**
     * Casts without checking, so anything other than a DbThumbUp throws ClassCastException.
     */
    @Override
    public boolean insert(Object o) {
        return insertThumbUp((DbThumbUp) o);
    }

    @Override
    public boolean update(Object o) {
        return updateThumbUp((DbThumbUp) o);
    }

    public ThumbUpDao(Context context) {
        super(DbThumbUp.class, "encrypted_watch_3.db");
    }

    /**
     * 插入某一条点赞列表的数据 对外接口
     *
     * @param thumbUp 点赞信息对象
     */
    public Observable<Boolean> insertThumbUpRx(DbThumbUp thumbUp) {
        if (thumbUp == null) {
            return null;
        }
        // The placeholder item is ignored; each subscription runs insertThumbUp once.
        return Observable.just("")
                .map(insertThumbUpFunc(thumbUp));
    }

    /**
     * 返回插入结果标识的Func对象
     *
     * @param thumbUp 点赞信息对象
     */
    public Func1<String, Boolean> insertThumbUpFunc(final DbThumbUp thumbUp) {
        if (thumbUp == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertThumbUp(thumbUp);
            }
        };
    }

    /**
     * 根据watchId删除这张表的数据 对外接口 插入一个Observable对象 用于执行删除动作 否则返回null
     * @param watchId 手表Id
     */
    public Observable<Boolean> deleteThumbUpRx(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }

        // Null comes back for an empty id, so callers must check before subscribing or chaining.
        return Observable.just("")
                .map(deleteThumbUpFunc(watchId));
    }

    /**
     * 返回删除状态标记的Func对象
     *
     * @param watchId 手表Id
     */
    public Func1<String, Boolean> deleteThumbUpFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // Uses delete(String), which takes no createTime, so one call clears all thumb-ups
                // of the watch.
                return delete(watchId);
            }
        };
    }

    /**
     * 外接接口 用于更新点赞实体表数据
     *
     * @param thumbUp 点赞信息对象
     */
    public Observable<Boolean> updateThumbUpRx(DbThumbUp thumbUp) {
        if (thumbUp == null) {
            return null;
        }

        // Nothing is written until subscription. The row updated is the one whose watchId and
        // createTime equal the record's own values.
        return Observable.just("")
                .map(updateThumbUpFunc(thumbUp));
    }

    /**
     * 返回更新状态标记的Func对象
     *
     * @param thumbUp 点赞信息对象
     */
    public Func1<String, Boolean> updateThumbUpFunc(final DbThumbUp thumbUp) {
        if (thumbUp == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateThumbUp(thumbUp);
            }
        };
    }

    /**
     * 通过watchId查询一个列表
     *
     * @param watchId    手表Id
     * @param createTime 创建时间
     * @return 点赞数据列表的Observable对象
     */
    public Observable<List<DbThumbUp>> queryThumbUpListRx(String watchId,
                                                          int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // Same filter as queryThumbUpRx, but emits every matching row as one list instead of the
        // first match.
        return Observable.just("")
                .map(queryThumbUpListFunc(watchId, createTime));
    }

    /**
     * 返回一个查询到的列表的func
     *
     * @param watchId    手表Id
     * @param createTime 创建时间
     */
    public Func1<String, List<DbThumbUp>> queryThumbUpListFunc(final String watchId,
                                                                final int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbThumbUp>>() {
            @Override
            public List<DbThumbUp> call(String s) {
                // createTime is passed straight through as an int with no range check.
                return queryThumbUpList(watchId, createTime);
            }
        };
    }

    /**
     * 通过watchId createTime 查询一条点赞数据
     *
     * @param watchId    手表Id
     * @param createTime 创建时间
     * @return DbThumbUp的Observable对象
     */
    public Observable<DbThumbUp> queryThumbUpRx(String watchId,
                                                int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // Emits a single DbThumbUp chosen by queryForFirst over both columns.
        return Observable.just("")
                .map(queryThumbUpFunc(watchId, createTime));
    }

    /**
     * 返回一个查询单条点赞数据的func
     *
     * @param watchId    手表Id
     * @param createTime 创建时间
     */
    public Func1<String, DbThumbUp> queryThumbUpFunc(final String watchId,
                                                      final int createTime) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbThumbUp>() {
            @Override
            public DbThumbUp call(String s) {
                return queryThumbUp(watchId, createTime);
            }
        };
    }

    //---------------------注意以下的方法是同步方法 需要结合对外接口进行使用
    /**
     * 添加点赞数据
     *
     * @param thumbUp 点赞信息对象
     * @return boolean
     */
    public boolean insertThumbUp(DbThumbUp thumbUp) {
        // Calls super.insert explicitly; the insert override routes to this method, so an
        // unqualified insert call here would loop.
        return super.insert(thumbUp);
    }

    /**
     * 根据watchId删除步数点赞数据
     *
     * @param watchId 手表Id
     * @return boolean
     */
    public boolean delete(String watchId) {

        if (watchId == null) {
            return false;
        }
        // Only watchId is used, so this clears thumb-ups for every createTime of the watch, unlike
        // updateThumbUp, which also matches createTime.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 通过手表Id和创建时间修改点赞数据
     *
     * @param thumbUp 点赞信息对象
     * @return boolean
     */
    public boolean updateThumbUp(DbThumbUp thumbUp) {
        if (thumbUp == null) {
            return false;
        }
        // Both key columns come from the record itself, so changing watchId or createTime before
        // the call makes the update target a different row.
        Map<String, Object> whereColumns = new HashMap<>();
        whereColumns.put("watchId", thumbUp.getWatchId());
        whereColumns.put("createTime", thumbUp.getCreateTime());
        return super.updateBy(thumbUp, whereColumns);
    }

    /**
     * 查询步数点赞数据表中的数据
     *
     * @param watchId    手表Id
     * @param createTime 创建时间
     * @return list
     */
    public List<DbThumbUp> queryThumbUpList(String watchId, int createTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("createTime", createTime);
        // Returns the base class's list for rows matching both columns. What comes back when
        // nothing matches is decided there.
        return super.queryByColumnName(params);
    }

    /**
     * 根据手表Id,创建时间 查询点赞表对象
     *
     * @param watchId    手表Id
     * @param createTime 创建时间
     * @return DbThumbUp
     */
    public DbThumbUp queryThumbUp(String watchId, int createTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("createTime", createTime);
        // Picks the first row for the pair; if several rows share the same watchId and createTime,
        // only one of them is returned.
        return (DbThumbUp) super.queryForFirst(params);
    }
}
