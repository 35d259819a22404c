/*
 * Stores and reads records of deleted watch messages, each holding only the watch id, phone id and
 * watch SN of the removed message. Each public rx method returns an Observable that, once
 * subscribed, emits a single placeholder item and maps it through a Func1 that runs the matching
 * blocking query, so the database work happens on whatever thread subscribes. Invalid input (a
 * null message, or an empty watch or phone id) yields null instead of an Observable, so callers
 * must check the result before subscribing.
 */
package com.brirevan.receivemsg.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.receivemsg.bean.DbWatchContentDeleteSN;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * <p>删除消息Dao</p>
 */

public class DeleteWatchMsgDao extends OrmLiteDao<DbWatchContentDeleteSN>
{

    public DeleteWatchMsgDao(Context context)
    {
        // Uses the same encrypted database file as the other receive-message DAOs.
        super(DbWatchContentDeleteSN.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> rxInsertWatchMsg(final DbWatchMsgContent content)
    {
        // The single emitted item is only a trigger and call ignores its argument; map runs
        // insertDeleteSN once per subscription, so subscribing twice inserts twice.
        return null == content ? null : Observable.just("").map(createInsertWatchMsgFunc(content));
    }

    public Func1<String, Boolean> createInsertWatchMsgFunc(final DbWatchMsgContent content)
    {
        if (null == content)
        {
            return null;
        }
        return new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String s)
            {
                return insertDeleteSN(content);
            }
        };
    }

    public Observable<DbWatchContentDeleteSN> rxQueryFirstDeleteSN(final String watchId,
            final String mobileId)
    {
        // Both ids are required; if either is null or empty, this returns null rather than an
        // Observable that emits nothing.
        return TextUtils.isEmpty(watchId)||TextUtils.isEmpty(mobileId) ? null :
                Observable.just("").map(createQueryFirstDeleteSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchContentDeleteSN> createQueryFirstDeleteSNFunc(
            final String watchId, final String mobileId)
    {
        if (TextUtils.isEmpty(watchId)||TextUtils.isEmpty(mobileId))
        {
            return null;
        }
        return new Func1<String, DbWatchContentDeleteSN>()
        {
            @Override
            public DbWatchContentDeleteSN call(String s)
            {
                return queryFirstDeleteSN(watchId, mobileId);
            }
        };
    }

    public Observable<List<DbWatchContentDeleteSN>> rxQueryDeleteSNList(final String watchId,
            final String mobileId)
    {
        return TextUtils.isEmpty(watchId)||TextUtils.isEmpty(mobileId) ? null :
                Observable.just("").map(createQueryDeleteSNListFunc(watchId, mobileId));
    }

    public Func1<String, List<DbWatchContentDeleteSN>> createQueryDeleteSNListFunc(
            final String watchId, final String mobileId)
    {
        if (TextUtils.isEmpty(watchId)||TextUtils.isEmpty(mobileId))
        {
            return null;
        }
        return new Func1<String, List<DbWatchContentDeleteSN>>()
        {
            @Override
            public List<DbWatchContentDeleteSN> call(String s)
            {
                return queryDeleteSNList(watchId, mobileId);
            }
        };
    }

    /**
     * Runs queryLastDeleteSN, so it emits the first record under the watchSN ordering opposite to
     * the one rxQueryFirstDeleteSN uses.
     */
    public Observable<DbWatchContentDeleteSN> rxQuerySecondDeleteSN(final String watchId,
            final String mobileId)
    {
        return TextUtils.isEmpty(watchId)||TextUtils.isEmpty(mobileId) ? null :
                Observable.just("").map(createQueryLastDeleteSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchContentDeleteSN> createQueryLastDeleteSNFunc(final String watchId,
            final String mobileId)
    {
        if (TextUtils.isEmpty(watchId)||TextUtils.isEmpty(mobileId))
        {
            return null;
        }
        return new Func1<String, DbWatchContentDeleteSN>()
        {
            @Override
            public DbWatchContentDeleteSN call(String s)
            {
                return queryLastDeleteSN(watchId, mobileId);
            }
        };
    }

    /**
     * 插入删除sn
     *
     * @param content 手表消息
     * @return true:插入成功 false:插入失败
     */
    public boolean insertDeleteSN(DbWatchMsgContent content)
    {
        // Only the watch id, phone id and watch SN are copied from the message; its text, type and
        // time are not kept. A null content throws here, and the rx wrappers prevent that by
        // rejecting null first.
        DbWatchContentDeleteSN deleteSN = new DbWatchContentDeleteSN();
        deleteSN.setWatchId(content.getWatchId());
        deleteSN.setMobileId(content.getMobileId());
        deleteSN.setWatchSN(content.getWatchSN());
        return super.insert(deleteSN);
    }

    /**
     * 查询第一条删除数据
     *
     * @param watchId 手表Id
     * @param mobileId 手机Id
     * @return 删除sn记录
     */
    public DbWatchContentDeleteSN queryFirstDeleteSN(String watchId, String mobileId)
    {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", watchId);
        queryMap.put("mobileId", mobileId);
        // This false flag and the true flag in queryLastDeleteSN pick opposite directions on
        // watchSN. For example, with SNs 3, 7 and 9 stored for the pair, one method returns the
        // record with SN 3 and the other the record with SN 9.
        return super.queryForFirstByOrder(queryMap, "watchSN", false);
    }

    /**
     * 查询手表与手机通信删除sn
     *
     * @param watchId 手表ID
     * @param mobileId 手机ID
     * @return 删除sn记录列表
     */
    public List<DbWatchContentDeleteSN> queryDeleteSNList(String watchId, String mobileId)
    {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", watchId);
        queryMap.put("mobileId", mobileId);
        // Returns every record that matches both ids, in no order set here.
        return super.queryByColumnName(queryMap);
    }

    /**
     * 查询手表与手机通信删除sn（按watchSN另一方向排序的第一条）
     *
     * @param watchId 手表ID
     * @param mobileId 手机ID
     * @return 删除sn记录
     */
    public DbWatchContentDeleteSN queryLastDeleteSN(String watchId, String mobileId)
    {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", watchId);
        queryMap.put("mobileId", mobileId);
        return super.queryForFirstByOrder(queryMap, "watchSN", true);
    }
}
