/*
 * Stores and reads cached per-app power ranking rows in an OrmLite-backed table of the encrypted
 * watch database, keyed by the watchId column. Each synchronous call goes straight to the
 * OrmLiteDao base. The Async versions wrap that call in an Observable that runs the database work
 * on the RxJava io scheduler once subscribed, and the caller chooses the thread that receives the
 * result. Insert does not remove earlier rows for the watch, so replacing them takes a delete
 * first.
 */
package com.brirevan.powerrankings.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * FileName: DBPowerConsumptionRankingsDao.java
 * <p> 用电量排行详情DAO
 *
 */
public class DBPowerConsumptionRankingsDao extends OrmLiteDao<DbPowerConsumptionRankingsDetailsBean> {


    public DBPowerConsumptionRankingsDao(Context context) {
        // The base receives only the entity class and the database file name.
        super(DbPowerConsumptionRankingsDetailsBean.class,
                "encrypted_watch_3.db");
    }

    /**
     * 根据watchId删除DAO中的数据
     *
     * @param watchId 手表ID
     * @return true - 删除成功；false - 删除失败
     */
    public Observable<Boolean> deleteByWatchIdAsync(String watchId) {
        // An empty or null watchId returns null instead of an Observable, so callers must check
        // for null before subscribing.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // just captures the id now; the delete itself runs only on subscription, on an io thread.
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        return deleteByWatchId(watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private Boolean deleteByWatchId(String watchId) {
        Map<String, Object> deleteKeyMap = new HashMap<>();
        // The key must match the entity's column name; every row with this watch id is deleted.
        deleteKeyMap.put("watchId", watchId);

        return super.deleteByColumnName(deleteKeyMap);
    }

    /**
     * 将数据批量插入DAO中
     *
     * @param dbPowerConsumptionRankingsDetailsBeanList 电量排行数据列表
     * @return true - 保存成功；false -保存失败
     */
    public Observable<Boolean> insertForBatchAsync(final List<DbPowerConsumptionRankingsDetailsBean> dbPowerConsumptionRankingsDetailsBeanList) {
        // The whole list goes to one batch insert, and the emitted Boolean is the base DAO's
        // result.
        return Observable.just(dbPowerConsumptionRankingsDetailsBeanList)
                .map(new Func1<List<DbPowerConsumptionRankingsDetailsBean>, Boolean>() {
                    @Override
                    public Boolean call(List<DbPowerConsumptionRankingsDetailsBean> dbPowerConsumptionRankingsDetailsBeanList) {
                        return insertForBatch(dbPowerConsumptionRankingsDetailsBeanList);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertForBatch(List<DbPowerConsumptionRankingsDetailsBean> dbPowerConsumptionRankingsDetailsBeanList) {
        // Delegates unchanged to the base batch insert; insertForBatchAsync calls it on an io
        // thread.
        return super.insertForBatch(dbPowerConsumptionRankingsDetailsBeanList);
    }

    /**
     * 根据watchId查询本地数据
     *
     * @param watchId 手表ID
     * @return 电量排行数据列表
     */
    public Observable<List<DbPowerConsumptionRankingsDetailsBean>> queryByWatchIdAsync(String watchId) {
        // Unlike delete, a null or empty id is not filtered here and goes straight to the query.
        return Observable.just(watchId)
                .map(new Func1<String, List<DbPowerConsumptionRankingsDetailsBean>>() {
                    @Override
                    public List<DbPowerConsumptionRankingsDetailsBean> call(String watchId) {
                        return queryByWatchId(watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Runs on the caller's thread, unlike queryByWatchIdAsync.
     */
    public List<DbPowerConsumptionRankingsDetailsBean> queryByWatchId(String watchId) {
        Map<String, Object> queryKeyMap = new HashMap<>();
        queryKeyMap.put("watchId", watchId);
        return super.queryByColumnName(queryKeyMap);
    }
}
