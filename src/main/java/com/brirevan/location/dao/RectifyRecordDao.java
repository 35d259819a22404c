/*
 * Batch-inserts, queries and deletes rectify records in the encrypted database. Reads select all
 * records of one watch through an Observable that queries on the io scheduler when subscribed.
 * Deletes either clear a watch's records or remove a given list of records.
 */
package com.brirevan.location.dao;

import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 纠偏数据库操作类
 */
public class RectifyRecordDao extends OrmLiteDao<DBRectifyRecordBean> {

    public RectifyRecordDao() {
        super(DBRectifyRecordBean.class, "encrypted_watch_3.db");
    }

    /**
     * A null or empty list is logged and gives false.
     */
    public boolean insertDBRectifyRecordBatch(List<DBRectifyRecordBean> dbRectifyRecordList) {
        if (CollectionUtil.isEmpty(dbRectifyRecordList)) {
            LogUtil.w("insertDBRectifyRecordBatch is null");
            return false;
        }
        return super.insertForBatch(dbRectifyRecordList);
    }

    /**
     * Queries rectify records by watchId; nothing runs until subscription.
     */
    public Observable<List<DBRectifyRecordBean>> queryNavigationDataAsync(final String watchId) {
        return Observable.just("")
                .map(queryDBRectifyRecord(watchId))
                .subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBRectifyRecordBean>> queryDBRectifyRecord(final String watchId) {
        return new Func1<String, List<DBRectifyRecordBean>>() {
            @Override
            public List<DBRectifyRecordBean> call(String s) {
                return queryByColumnName("watchId", watchId);
            }
        };
    }

    public boolean deleteAllRectifyRecord(final String watchId) {
        // An empty watch id gives false, so the delete never runs without a watch filter.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        return deleteByColumnName("watchId", watchId);
    }

    public boolean deleteRecordForBatch(List<DBRectifyRecordBean> dbRectifyRecordList) {
        // A null or empty list gives false with no database call; otherwise the given rows go to
        // one batch delete.
        if (CollectionUtil.isEmpty(dbRectifyRecordList)) {
            return false;
        }
        return deleteForBatch(dbRectifyRecordList);
    }
}
