/*
 * Stores WatchIntegralShare entities through OrmLiteDao, with the share table treated as a single
 * snapshot. Saving clears the whole table and batch-inserts the given list, and reading looks up
 * one entry by its shareID column. The Obser methods wrap these blocking calls in an Observable
 * with no scheduler, and they return null for a null list or an empty shareID.
 */
package com.brirevan.watch.dao.paradise;

import com.brirevan.component.api.integral.bean.WatchIntegralShare;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WatchIntegralShareDao extends OrmLiteDao<WatchIntegralShare> {

    public WatchIntegralShareDao(Context context) {
        super(context, WatchIntegralShare.class);
    }

    /**
     * 插入分享数据
     *
     * @param watchIntegralShare
     */
    public Observable<Boolean> insertIntegralShareObser(final List<WatchIntegralShare> watchIntegralShare) {
        // A null list yields no Observable at all; an empty list passes through and would still
        // clear the table.
        if (watchIntegralShare == null) {
            return null;
        }
        // The "" seed is ignored by the mapped function, which uses the captured list.
        return Observable.just("")
                .map(insertIntegralShareFunc(watchIntegralShare));
    }

    public Func1<String, Boolean> insertIntegralShareFunc(final List<WatchIntegralShare> watchIntegralShare) {
        if (watchIntegralShare == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String shareID) {
                // The incoming string is only the chain's seed and is not used as a share id.
                return insertIntegralShare(watchIntegralShare);
            }
        };
    }

    /**
     * 查询分享数据
     *
     * @param shareID
     */
    public Observable<WatchIntegralShare> queryIntegralShareObser(final String shareID) {
        if (TextUtils.isEmpty(shareID)) {
            return null;
        }
        return Observable.just("")
                .map(queryIntegralShareFunc(shareID));
    }

    public Func1<String, WatchIntegralShare> queryIntegralShareFunc(final String shareID) {
        if (TextUtils.isEmpty(shareID)) {
            return null;
        }
        return new Func1<String, WatchIntegralShare>() {
            @Override
            public WatchIntegralShare call(String share) {
                return queryIntegralShare(shareID);
            }
        };
    }

    /**
     * 清空后插入分享数据
     *
     * @param shareID
     * @return boolean
     */
    public boolean insertIntegralShare(List<WatchIntegralShare> shareID) {
        // Clears the entire table, not just one watch's rows, so after this call the table holds
        // only the given list. Despite its name, the parameter is the list of share entities.
        super.clearTableData();
        return super.insertForBatch(shareID);
    }

    /**
     * 查询分享数据
     *
     * @param shareID
     * @return WatchIntegralShare
     */
    public WatchIntegralShare queryIntegralShare(String shareID) {
        // Matches on the shareID column and returns the first row, or whatever the superclass
        // gives when none match.
        return super.queryForFirst("shareID", shareID);
    }

}
