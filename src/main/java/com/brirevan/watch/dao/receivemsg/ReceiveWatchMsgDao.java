/*
 * Stores and queries watch messages for the local database on top of the generic OrmLiteDao,
 * keying each message by watchId, mobileId and watchSN. Every database operation comes in three
 * layers: a plain synchronous method that does the query, a Func1 that calls it and ignores its
 * String input, and an "Obser" method that maps Observable.just("") through that Func1. The work
 * therefore runs only when the returned Observable is subscribed, on whatever scheduler the caller
 * chooses. The Obser and Func methods return null rather than an Observable when their required
 * arguments are null or empty, so callers must check before subscribing. The single insert path
 * skips a message whose three keys already exist in the table.
 */
package com.brirevan.watch.dao.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.SQLException;

import rx.Observable;
import rx.functions.Func1;

/**
 * 描述： 手表收发消息  service层入库
 */
public class ReceiveWatchMsgDao extends OrmLiteDao<DbWatchMsgContent>{
    /**
     * Holds the application context rather than the one passed in, so this DAO does not keep a
     * shorter-lived Context such as an Activity alive.
     */
    private Context mContext;

    public ReceiveWatchMsgDao(Context context) {
        super(context, DbWatchMsgContent.class);
        mContext = context.getApplicationContext();
    }

    public Observable<Boolean> insertObser(DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        // The empty string emitted by just("") is only a trigger and is ignored by the Func1; the
        // insert happens when a subscriber subscribes, and each new subscription runs it again.
        return Observable.just("").map(insertFunc(dbWatchMsgContent));
    }

    public Func1<String, Boolean> insertFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String str) {
                return insert(dbWatchMsgContent);
            }
        };
    }

    /**
     * 获取相同的消息
     * @param dbWatchMsgContent
     * @return
     */
    public Observable<DbWatchMsgContent> searchSameDbWatchMsgContentObser(DbWatchMsgContent dbWatchMsgContent) {
        if (null == dbWatchMsgContent) {
            return null;
        }
        return Observable.just("")
                .map(searchSameDbWatchMsgContentFunc(dbWatchMsgContent));
    }

    public Func1<String, DbWatchMsgContent> searchSameDbWatchMsgContentFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return new Func1<String, DbWatchMsgContent>() {
            @Override
            public DbWatchMsgContent call(String str) {
                // Emits the first stored row with the same watchId, mobileId and watchSN, or null
                // if none exists.
                return searchSameDbWatchMsgContent(dbWatchMsgContent);
            }
        };
    }

    public Observable<List<DbWatchMsgContent>> getWMsgContentObser(String watchId, String mobileId) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(getWMsgContentFunc(watchId, mobileId));
    }

    public Func1<String, List<DbWatchMsgContent>> getWMsgContentFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String str) {
                // Emits the whole history list for this watch and phone, newest createTime first;
                // a database error makes the list null.
                return getWMsgContent(watchId,mobileId);
            }
        };
    }


    /**
     * 查找指定watchId设备watchSN值最大的消息
     * @param watchId
     * @return
     */
    public Observable<DbWatchMsgContent> queryWMsgContentForMaxWatchSNObser(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("")
                .map(queryWMsgContentForMaxWatchSNFunc(watchId));
    }


    public Func1<String, DbWatchMsgContent> queryWMsgContentForMaxWatchSNFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbWatchMsgContent>() {
            @Override
            public DbWatchMsgContent call(String str) {
                // The lookup filters on watchId only, so the result may belong to any mobileId.
                return queryWMsgContentForMaxWatchSN(watchId);
            }
        };
    }

    public Observable<DbWatchMsgContent> queryWMsgContentForMinWatchSNObser(String watchId, String mobileId) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(queryWMsgContentForMinWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, DbWatchMsgContent> queryWMsgContentForMinWatchSNFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, DbWatchMsgContent>() {
            @Override
            public DbWatchMsgContent call(String str) {
                return queryWMsgContentForMinWatchSN(watchId,mobileId);
            }
        };
    }


    public Observable<Boolean> deleteAllLocalWatchMsgObser(String watchId, String mobileId) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return Observable.just("").map(deleteAllLocalWatchMsgFunc(watchId, mobileId));
    }

    public Func1<String, Boolean> deleteAllLocalWatchMsgFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String str) {
                return deleteAllLocalWatchMsg(watchId, mobileId);
            }
        };
    }

    public Observable<Boolean> deleteSingleLocalWatchMsgObser(DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return Observable.just("").map(deleteSingleLocalWatchMsgFunc(dbWatchMsgContent));
    }

    public Func1<String, Boolean> deleteSingleLocalWatchMsgFunc(final DbWatchMsgContent dbWatchMsgContent) {
        if (dbWatchMsgContent == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String str) {
                return deleteSingleLocalWatchMsg(dbWatchMsgContent);
            }
        };
    }


    /**
     ** 分页查询
     * @return
     */
    public Observable<List<DbWatchMsgContent>> queryPageMsgByWatchIdAndMobileIdObser(String watchId, String mobileId, Long firstIndex, Long limit) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        // firstIndex and limit are passed through unchanged and may be null; only the two ids are
        // checked here.
        return Observable.just("").map(queryPageMsgByWatchIdAndMobileIdFunc(watchId, mobileId, firstIndex, limit));
    }

    public Func1<String, List<DbWatchMsgContent>> queryPageMsgByWatchIdAndMobileIdFunc(final String watchId, final String mobileId, final Long firstIndex, final Long limit) {
        if (TextUtils.isEmpty(watchId)|| TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<DbWatchMsgContent>>() {
            @Override
            public List<DbWatchMsgContent> call(String str) {
                return queryPageMsgByWatchIdAndMobileId(watchId, mobileId, firstIndex, limit);
            }
        };
    }

    /**
     * 插入消息，已存在相同消息时不插入
     */
    @Override
    public boolean insert(DbWatchMsgContent dbWatchMsgContent) {
         // Looks up an existing row by the same three key columns that decide whether this message
         // is a duplicate.
         DbWatchMsgContent dbWatchMsgContentTemp = searchSameDbWatchMsgContent(dbWatchMsgContent);
        if (null != dbWatchMsgContentTemp) {

            // A found row whose watchId, mobileId and watchSN all equal the new message's makes
            // this method return false without writing. For example, a message with watchId "w1",
            // mobileId "m1" and watchSN 7 is not stored a second time. getWatchId, getMobileId and
            // getWatchSN on the stored row must be non-null for these equals calls.
            if (dbWatchMsgContentTemp.getWatchId().equals(dbWatchMsgContent.getWatchId())
                    && dbWatchMsgContentTemp.getMobileId().equals(dbWatchMsgContent.getMobileId())
                    && dbWatchMsgContentTemp.getWatchSN().equals(dbWatchMsgContent.getWatchSN())) {
                LogUtil.d("dbWatchMsgContent is the same.");
                return false;
            }else{
                LogUtil.d("dbWatchMsgContent insert success.");
                return super.insert(dbWatchMsgContent);
            }
        }else{
            LogUtil.d("dbWatchMsgContent insert success");
            return super.insert(dbWatchMsgContent);
        }
    }


    /**
     * 获取相同的消息
     * @param dbWatchMsgContent
     * @return
     */
    public DbWatchMsgContent searchSameDbWatchMsgContent(DbWatchMsgContent dbWatchMsgContent) {
        // Each map entry becomes one equality condition in the base class query, so all three
        // columns must match.
        Map<String, Object> selectColumn = new HashMap<>();
        selectColumn.put("watchId",dbWatchMsgContent.getWatchId());
        selectColumn.put("mobileId",dbWatchMsgContent.getMobileId());
        selectColumn.put("watchSN",dbWatchMsgContent.getWatchSN());
        return super.queryForFirst(selectColumn);
    }


    @Override
    public boolean insertForBatch(List<DbWatchMsgContent> objects) {
        // Delegates straight to the base class and so skips the duplicate check done by insert;
        // rows added here can repeat an existing watchId, mobileId and watchSN.
        return super.insertForBatch(objects);
    }


    /**
     ** 获取历史消息列表
     * @return
     */
    public List<DbWatchMsgContent> getWMsgContent(String watchId, String mobileId) {
        Map<String,Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);

        // The DAO is handed to the local four-argument queryForFirstByOrder, which returns every
        // matching row. The three-argument version in the base class returns only one row.
        Dao<DbWatchMsgContent, Object> dao = getDao();
        // Passing false sorts descending, so the newest createTime comes first.
        return queryForFirstByOrder(map,"createTime", false, dao);
    }



    /**
     * Runs one query that filters on every entry of columns, sorts by orderByColumn and returns
     * all matching rows. Despite the name, it does not return only the first row. It returns null
     * when either SQLException type is thrown and logs the error instead of passing it on.
     */
    public List<DbWatchMsgContent> queryForFirstByOrder(Map<String, Object> columns, String orderByColumn, boolean isAscending, Dao dao)
    {
        // Stays null unless the query completes, so callers receive null on failure rather than an
        // empty list.
        List<DbWatchMsgContent> dbs = null;
        QueryBuilder queryBuilder = dao.queryBuilder();
        Where<DbWatchMsgContent, String> where = queryBuilder.where();
        // The ordering is set on the builder before the where conditions are added; the SQL is
        // built only when query runs.
        try {
            queryBuilder.orderBy(orderByColumn, isAscending);
            where.isNotNull("id");
            Iterator iterator = columns.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                where.and().eq(entry.getKey(), entry.getValue());
            }
            dbs = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        } catch (java.sql.SQLException e) {
            LogUtil.e(e);
        }
        return dbs;
    }

    /**
     * 查找指定watchId设备watchSN值最大的消息
     * @param watchId
     * @return
     */
    public DbWatchMsgContent queryWMsgContentForMaxWatchSN(String watchId) {
        Map<String,Object> map = new HashMap<>();
        map.put("watchId", watchId);
        // Descending order puts the highest watchSN first, so the first row is the maximum for
        // this watch.
        return super.queryForFirstByOrder(map, "watchSN", false);
    }

    /**
     ** 根据wacthId和mobileId查找 watchSN值最小的消息
     * @return
     */
    public DbWatchMsgContent queryWMsgContentForMinWatchSN( String watchId, String mobileId) {
        Map<String,Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);

        // Ascending order puts the lowest watchSN first. Unlike the maximum query, this one also
        // restricts by mobileId.
        return super.queryForFirstByOrder(map, "watchSN", true);
    }

    /**
     * 删除指定watchid 和 mobileid 的消息
     * @param watchId
     * @param mobileId
     * @return
     */
    public boolean deleteAllLocalWatchMsg(String watchId, String mobileId) {

        Map<String,Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Removes every row for this watch and phone pair; the boolean result comes from the base
        // class deleteByColumnName.
        return super.deleteByColumnName(map);
    }

    /**
     * 删除指定watchId watchSN mobileId的消息
     * @param dbWatchMsgContent
     * @return
     */
    public boolean deleteSingleLocalWatchMsg(DbWatchMsgContent dbWatchMsgContent) {

        Map<String,Object> map = new HashMap<>();
        map.put("watchId", dbWatchMsgContent.getWatchId());
        map.put("mobileId", dbWatchMsgContent.getMobileId());
        map.put("watchSN",dbWatchMsgContent.getWatchSN());
        // Matches on all three keys, so any rows repeating this message, such as ones added
        // through insertForBatch, are all removed together.
        return super.deleteByColumnName(map);
    }

    /**
     ** 按watchSN降序分页查询消息
     *
     * @return
     */
    public List<DbWatchMsgContent> queryPageMsgByWatchIdAndMobileId( String watchId, String mobileId, Long firstIndex, Long limit) {

        Map<String,Object> map = new HashMap<>();
        map.put("watchId",watchId);
        map.put("mobileId",mobileId);

        // Sorts by watchSN descending, so the first page holds the highest sequence numbers;
        // firstIndex and limit are handed to the base class unchanged.
        return super.queryForPagesByOrder(map,"watchSN",false,firstIndex,limit);
    }
}
