/*
 * Provides data access for MsgRecord rows on top of OrmLiteDao: insert-or-update, deletes by msgId
 * or by mobileId/watchId/type, counts, newest-record lookups and paged listing ordered by
 * createTime. Many public methods return Func1 objects that run the synchronous queries below when
 * applied, so callers can place them in RxJava map chains on a scheduler of their choice. The
 * listener-taking methods build such a chain themselves: the database work is subscribed on
 * Schedulers.io() and OnDbListener or OnGetDbListener is called on the Android main thread. Column
 * names are string literals and must match the MsgRecord mapping. PageQueryParam carries the
 * filter and paging values into the two paged queries.
 */
package com.brirevan.watch.dao.msgrecord.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.data.phone.util.ExceptionCheck;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息记录表(数据库的查询操作方法)
 */
public class MsgRecordDao extends OrmLiteDao<MsgRecord> {
    /**
     * Only read by queryMsgForPagesByOrder, which passes it to DaoObserver.publishQuery after its
     * hand-built query runs.
     */
    private String tableName = EncryptDatabaseUtil.extractTableName(MsgRecord.class);

    public MsgRecordDao(Context context) {
        super(context, MsgRecord.class);
    }

    /**
     * When applied in an Observable.map, a null record becomes false instead of reaching the
     * database; otherwise the result is createOrUpdate's insert-or-update outcome.
     */
    public Func1<MsgRecord, Boolean> createOrUpdateFunc() {
        return new Func1<MsgRecord, Boolean>() {
            @Override
            public Boolean call(MsgRecord msgRecord) {
                if (msgRecord == null) {
                    return false;
                }
                return createOrUpdate(msgRecord);
            }
        };
    }

    /**
     * 批量删除消息记录
     */
    public Func1<List<MsgRecord>, List<String>> deleteMsgListFunc(final List<MsgRecord> headResetDateList) {
        return new Func1<List<MsgRecord>, List<String>>() {
            @Override
            public List<String> call(List<MsgRecord> msgRecords) {
                if (msgRecords == null) {
                    return new ArrayList<>();
                }
                return deleteMsgList(msgRecords);
            }
        };
    }

    /**
     * 根据msgId删除数据
     */
    public void deleteMsgById(final String msgId, final OnDbListener listener) {
        if (TextUtils.isEmpty(msgId)) {
            LogUtil.i("msgId 为空");
        } else {
            // The delete runs on Schedulers.io() and the listener is notified on the Android main
            // thread through AndroidSchedulers.mainThread().
            Observable.just(msgId)
                    .map(deleteMsgByIdFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                DbListenerUtil.onSuccess(listener);
                            } else {
                                String errorMsg = String.format("delete msg by msgId : %s fail. ", msgId);
                                DbListenerUtil.onFail(listener, errorMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Short-circuits on an empty msgId so deleteByColumnName is never called with it; true only
     * when deleteById reports success.
     */
    public Func1<String, Boolean> deleteMsgByIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String msgId) {
                return !TextUtils.isEmpty(msgId) && deleteById(msgId);
            }
        };
    }

    /**
     * 根据 msgType 删除
     */
    public Func1<MsgRecord, List<String>> deleteMsgByWatchAndTypeFunc() {
        return new Func1<MsgRecord, List<String>>() {
            @Override
            public List<String> call(MsgRecord msgRecord) {
                return deleteMsgByWatchAndType(msgRecord);
            }
        };
    }

    /**
     * 根据msgId更新地址
     */
    public void updateMsgAddressById(final String msgId, final String address, final String poiFirstName, final OnDbListener listener) {
        if (TextUtils.isEmpty(msgId)) {
            throw new IllegalArgumentException("msgId can't null");
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(updateAddressByMsgId(msgId, address, poiFirstName));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    DbListenerUtil.onSuccess(listener);
                } else {
                    String errorMsg = String.format("update msg address by msgId : %s fail. ", msgId);
                    DbListenerUtil.onFail(listener, errorMsg);
                }
            }
        });
    }

    /**
     * 根据msgId更新status
     */
    public void updateMsgStatusById(final String msgId, final int status, final OnDbListener listener) {
        if (TextUtils.isEmpty(msgId)) {
            LogUtil.i("msgId 为空 不能更新");
        } else {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(updateStatusByMsgId(msgId, status));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        DbListenerUtil.onSuccess(listener);
                    } else {
                        String errorMsg = String.format("update msg status by msgId : %s fail. ", msgId);
                        DbListenerUtil.onFail(listener, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * A null record yields false without touching the database.
     */
    public Func1<MsgRecord, Boolean> updateByMsgIdFunc() {
        return new Func1<MsgRecord, Boolean>() {
            @Override
            public Boolean call(MsgRecord msgRecord) {
                return updateByMsgId(msgRecord);
            }
        };
    }

    /**
     * 根据mobileId和type查询最新一条数据
     */
    public Func1<MsgRecord, MsgRecord> queryLastMsgRecordByTypeFunc() {
        return new Func1<MsgRecord, MsgRecord>() {
            @Override
            public MsgRecord call(MsgRecord msgRecord) {
                return msgRecord != null && msgRecord.getMobileId() != null ?
                        queryLastMsgRecordByType(msgRecord.getMobileId(), msgRecord.getType()) :
                        null;
            }
        };
    }

    /**
     * 根据mobileId、watchId和type查询最新一条数据
     */
    public Func1<MsgRecord, MsgRecord> queryLastMsgRecordByWatchAndTypeFunc() {
        return new Func1<MsgRecord, MsgRecord>() {
            @Override
            public MsgRecord call(MsgRecord msgRecord) {
                return msgRecord != null && msgRecord.getMobileId() != null && msgRecord.getWatchId() != null ?
                        queryLastMsgRecordByWatchAndType(msgRecord.getMobileId(), msgRecord.getWatchId(), msgRecord.getType()) :
                        null;
            }
        };
    }

    /**
     * 根据mobileId和watchId分页查询数据
     */
    public Func1<PageQueryParam, List<MsgRecord>> queryPageMsgRecordByWatchAndTypeFunc() {
        return new Func1<PageQueryParam, List<MsgRecord>>() {
            @Override
            public List<MsgRecord> call(PageQueryParam param) {
                return queryPageByWatchAndType(param);
            }
        };
    }

    /**
     * 根据mobileId和watchId分页查询数据
     */
    public Func1<PageQueryParam, List<MsgRecord>> queryPageMsgRecordByWatch() {
        return new Func1<PageQueryParam, List<MsgRecord>>() {
            @Override
            public List<MsgRecord> call(PageQueryParam param) {
                return queryPageByWatch(param);
            }
        };
    }


    /**
     * The ExceptionCheck calls run on the caller's thread before anything is scheduled. The count
     * runs on the io scheduler, and only onSuccess is ever called here: it gets the count, or 0
     * when a field is null.
     */
    public void getMsgCountByWatchAndType(String mobileId, String watchId, int msgType, final OnGetDbListener<Long> listener) {
        ExceptionCheck.checkString(mobileId, "mobileId can't null");
        ExceptionCheck.checkString(watchId, "watchId can't null");
        MsgRecord record = new MsgRecord();
        record.setMobileId(mobileId);
        record.setWatchId(watchId);
        record.setType(msgType);

        Observable.just(record).map(new Func1<MsgRecord, Long>() {
            @Override
            public Long call(MsgRecord msgRecord) {
                return msgRecord != null && msgRecord.getMobileId() != null && msgRecord.getWatchId() != null ?
                        getMsgCountByWatchAndType(msgRecord.getMobileId(), msgRecord.getWatchId(), msgRecord.getType()) :
                        0L;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long count) {
                DbListenerUtil.onSuccess(listener, count);
            }
        });
    }

    /**
     * Looks up an existing row by getuMsgId(). If none is found, the record is inserted; otherwise
     * updateBy is applied to rows whose msgId column equals the found row's msgId.
     */
    public boolean createOrUpdate(MsgRecord msgRecord) {
        if (msgRecord == null) {
            return false;
        }
        MsgRecord dbRecord = queryByMsgId(msgRecord.getuMsgId());
        return dbRecord == null ?
                super.insert(msgRecord) :
                super.updateBy(msgRecord, "msgId", dbRecord.getMsgId());
    }

    private boolean deleteById(String msgId) {
        return super.deleteByColumnName("msgId", msgId);
    }

    /**
     * All three columns must match for a row to be deleted.
     */
    private boolean deleteMsgRecordByWatchAndType(String mobileId, String watchId, int msgType) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("watchId", watchId);
        where.put("type", msgType);
        return super.deleteByColumnName(where);
    }

    /**
     * Deletes one row per record by its msgId and collects only the ids whose delete succeeded.
     * Null entries are skipped, and a null or empty list yields an empty list. Example: with three
     * records where the second delete fails, the first and third ids are returned.
     */
    public List<String> deleteMsgList(List<MsgRecord> mMsgRecords) {
        LogUtil.i("deleteMsgList");
        List<String> msgIdList = new ArrayList<>();
        if (mMsgRecords != null && !mMsgRecords.isEmpty()) {
            for (MsgRecord record : mMsgRecords) {
                if (record != null) {
                    if (deleteById(record.getMsgId())) {
                        msgIdList.add(record.getMsgId());
                    } else {
                        LogUtil.i("delete msg fail");
                    }
                }
            }
        }
        return msgIdList;
    }

    /**
     * Matching rows are read before the delete because their msgIds cannot be fetched afterwards.
     * If the delete fails or the query returned null, the list stays empty even when rows matched;
     * a null record also yields an empty list.
     */
    public List<String> deleteMsgByWatchAndType(MsgRecord msgRecord) {
        List<String> delIdList = new ArrayList<>();
        if (msgRecord != null) {
            List<MsgRecord> delMsgs = queryMsgRecordByWatchAndType(msgRecord.getMobileId(), msgRecord.getWatchId(), msgRecord.getType());
            boolean isSuccessDelete = deleteMsgRecordByWatchAndType(msgRecord.getMobileId(), msgRecord.getWatchId(), msgRecord.getType());
            if (isSuccessDelete && delMsgs != null) {
                for (MsgRecord mr : delMsgs) {
                    if (mr != null) {
                        delIdList.add(mr.getMsgId());
                    }
                }
            } else {
                LogUtil.w("delete msgType fail");
            }
        }
        return delIdList;
    }

    /**
     * 根据MsgId更新字段
     */
    private boolean updateByMsgId(MsgRecord msgRecord) {
        return msgRecord != null && super.updateBy(msgRecord, "msgId", msgRecord.getMsgId());
    }

    /**
     * Builds one UPDATE that sets status where msgId matches. It returns true only if at least one
     * row changed; an SQLException is printed and yields false.
     */
    private boolean updateStatusByMsgId(String msgId, int newStatus) {
        boolean result = false;
        try {
            UpdateBuilder<MsgRecord, Object> updateBuilder = getDao().updateBuilder();
            updateBuilder.updateColumnValue("status", newStatus).where().eq("msgId", msgId).prepare();
            if (updateBuilder.update() > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both columns are set on the same UpdateBuilder, so a single update() call writes address and
     * poiFirstName together. The values are wrapped in SelectArg so they are bound as query
     * arguments rather than placed in the SQL text. Zero changed rows or an SQLException yields
     * false.
     */
    private boolean updateAddressByMsgId(String msgId, String address, String poiFirstName) {
        boolean result = false;
        try {
            UpdateBuilder<MsgRecord, Object> updateBuilder = getDao().updateBuilder();
            SelectArg poiFirstNameArg = new SelectArg(poiFirstName);
            SelectArg addressArg = new SelectArg(address);
            updateBuilder.updateColumnValue("address", addressArg).where().eq("msgId", msgId).prepare();
            updateBuilder.updateColumnValue("poiFirstName", poiFirstNameArg).where().eq("msgId", msgId).prepare();
            if (updateBuilder.update() > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 根据手机号查询当前关联的手表消息列表，是否还有未读消息记录
     *
     * @return 返回true表示有未读消息记录，false就是没有未读消息记录
     */
    public boolean queryHasNewMsg(String mobileId) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("status", 1);
        return super.getCount(where) > 0;
    }

    /**
     * 根据手机号,手表ID,watchId，查询当前关联的手表消息列表，是否还有未读消息记录
     *
     * @return 返回true表示有未读消息记录，false就是没有未读消息记录
     */
    public boolean queryHasNewMsg(String mobileId, String watchId) {
        // Same as the single-argument check, with watchId added as a third equality condition.
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("watchId", watchId);
        where.put("status", 1);
        return super.getCount(where) > 0;
    }

    /**
     * Synchronous count used by the listener variant above; it returns the raw row count.
     */
    public long getMsgCountByWatchAndType(String mobileId, String watchId, int msgType) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("watchId", watchId);
        where.put("type", msgType);
        return super.getCount(where);
    }

    /**
     * 根据msgId查询第一条MsgRecord数据
     *
     * @return the first MsgRecord, or null if none
     */
    private MsgRecord queryByMsgId(String msgId) {
        return super.queryForFirst("msgId",
                msgId);
    }

    /**
     * Orders by createTime descending and takes the first row, so the newest matching record comes
     * back.
     */
    public MsgRecord queryLastMsgRecordByType(String mobileId, int type) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("type", type);
        return super.queryForFirstByOrder(where, "createTime", false);
    }

    public MsgRecord queryLastMsgRecordByWatchAndType(String mobileId, String watchId, int type) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("watchId", watchId);
        where.put("type", type);
        return super.queryForFirstByOrder(where, "createTime", false);
    }

    /**
     * Matches mobileId and watchId, and type when the param carries one. Rows come newest first,
     * starting at firstIndex, at most limit rows.
     */
    private List<MsgRecord> queryPageByWatchAndType(PageQueryParam param) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", param.mobileId);
        where.put("watchId", param.watchId);
        // type is an Integer, so the four-argument PageQueryParam constructor, which leaves it
        // null, drops the type filter. Example: firstIndex 20 and limit 10 return the 21st to 30th
        // newest rows.
        if (param.type != null) {
            where.put("type", param.type);
        }
        return super.queryForPagesByOrder(where, "createTime", false, param.firstIndex, param.limit);
    }

    /**
     * Uses queryMsgForPagesByOrder instead of the base-class paging so that rows with watchId "0"
     * are returned alongside the given watch.
     */
    private List<MsgRecord> queryPageByWatch(PageQueryParam param) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", param.mobileId);
        where.put("watchId", param.watchId);
        return queryMsgForPagesByOrder(where, "createTime", false, param.firstIndex, param.limit);
    }

    /**
     * 根据手机号，手表watchId和消息类型查询消息列表
     */
    public List<MsgRecord> queryMsgRecordByWatchAndType(String mobileId, String watchId, int msgType) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("watchId", watchId);
        where.put("type", msgType);
        return super.queryByColumnName(where);
    }

    /**
     * 更新通话记录是否增加为短号
     */
    public void updateMsgRecordByExtra(String watchId, String extra, boolean hadAddedShortNumber) {
        LogUtil.d("updateMsgRecordByExtra extra = " + extra);
        try {
            UpdateBuilder<MsgRecord, Object> updateBuilder = getDao().updateBuilder();
            updateBuilder.updateColumnValue("hadAddedShortNumber", hadAddedShortNumber).where()
                    .eq("watchId", watchId).and().eq("extra", extra)
                    .prepare();
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the mobileId and watchId entries of equalArgs are read; other keys are ignored. On an
     * SQLCipher or JDBC SQLException the error is logged and null is returned. The query is
     * published to DaoObserver in both the success and the failure case.
     */
    public List<MsgRecord> queryMsgForPagesByOrder(Map<String, Object> equalArgs,
                                                   String orderColumn, boolean isAscending, Long firstIndex, Long limit) {
        QueryBuilder<MsgRecord, Object> queryBuilder = getDao().queryBuilder();
        Where<MsgRecord, Object> where = queryBuilder.where();
        List<MsgRecord> result = null;
        try {
            queryBuilder.orderBy(orderColumn, isAscending);
            // offset is the number of leading rows skipped in the chosen ordering, so firstIndex 0
            // starts at its first row.
            queryBuilder.offset(firstIndex);
            queryBuilder.limit(limit);

            where.isNotNull("id");
            where.and().eq("mobileId", equalArgs.get("mobileId"));
            // 同时查询watchId为"0"的记录
            where.and().in("watchId", equalArgs.get("watchId"), "0");

            result = queryBuilder.query();
        } catch (net.sqlcipher.SQLException sqlCipherException) {
            LogUtil.e(sqlCipherException);
        } catch (SQLException sqlException) {
            LogUtil.e(sqlException);
        }
        DaoObserver.publishQuery(tableName, 4);
        return result;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing MsgRecordDao, as in dao.new
     * PageQueryParam(...). firstIndex and limit become the offset and limit of the paged queries.
     */
    public class PageQueryParam {
        public String mobileId;

        public String watchId;

        public Long firstIndex;

        public Long limit;

        /**
         * Null means no type filter in queryPageByWatchAndType; queryPageByWatch never reads it.
         */
        public Integer type;

        public PageQueryParam() {
        }

        /**
         * The int type is boxed, so this constructor always sets a type filter.
         */
        public PageQueryParam(String mobileId, String watchId, int type, Long firstIndex, Long limit) {
            this(mobileId, watchId, firstIndex, limit);
            this.type = type;
        }

        public PageQueryParam(String mobileId, String watchId, Long firstIndex, Long limit) {
            this.mobileId = mobileId;
            this.watchId = watchId;
            this.firstIndex = firstIndex;
            this.limit = limit;
        }
    }

}
