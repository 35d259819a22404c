/*
 * Stores navigation data points in batches and reads back the points that share one navigationId.
 * The read runs on the io scheduler when its Observable is subscribed.
 */
package com.brirevan.location.dao;

import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 当天轨迹数据库操作类
 */
public class NavigationDataDao extends OrmLiteDao<DBNavigationDataBean> {
    public NavigationDataDao() {
        super(DBNavigationDataBean.class, "encrypted_watch_3.db");
    }

    /**
     * A null or empty list is logged and gives false without touching the database.
     */
    public boolean insertDBNavigationDataBatch(List<DBNavigationDataBean> dbRectifyRecordList) {
        if (CollectionUtil.isEmpty(dbRectifyRecordList)) {
            LogUtil.w("insertDBNavigationDataBatch is null");
            return false;
        }
        return super.insertForBatch(dbRectifyRecordList);
    }

    /**
     * Deferred: nothing is queried until subscription, and each subscription queries again.
     */
    public Observable<List<DBNavigationDataBean>> queryNavigationDataAsync(final String navigationId) {
        return Observable.just("")
                .map(queryDBNavigationData(navigationId))
                .subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBNavigationDataBean>> queryDBNavigationData(final String navigationId) {
        return new Func1<String, List<DBNavigationDataBean>>() {
            @Override
            public List<DBNavigationDataBean> call(String s) {
                // Filters only on navigationId, with no watch id, so that id alone selects the
                // points.
                return queryByColumnName("navigationId", navigationId);
            }
        };
    }
}
