/*
 * Holds share entries as one list that is replaced wholesale on each save and looked up by
 * shareID. As in the other integral DAOs, the Obser methods return a lazy one-item Observable
 * whose map calls the synchronous method. They return null instead when the argument is null or
 * empty.
 */
package com.brirevan.component.api.integral.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 作用描述
 *
 * @desc 积分分享表DAO层
 */
public class WatchIntegralShareDao extends OrmLiteDao<WatchIntegralShare> {

    public WatchIntegralShareDao(Context context) {
        super(WatchIntegralShare.class, "encrypted_watch_3.db");
    }

    /**
     * 增加
     *
     */
    public Observable<Boolean> insertIntegralShareObser(final List<WatchIntegralShare> integralShare) {
        if (integralShare == null) {
            return null;
        }
        // The "" item only triggers the map. The list is captured by the Func1.
        return Observable.just("").map(insertIntegralShareFunc(integralShare));
    }

    public Func1<String, Boolean> insertIntegralShareFunc(final List<WatchIntegralShare> integralShare) {
        if (integralShare == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertIntegralShare(integralShare);
            }
        };
    }


    /**
     * 根据shareID 查询分享数据
     */
    public Observable<WatchIntegralShare> queryIntegralShareObser(final String shareID) {
        if (TextUtils.isEmpty(shareID)) {
            return null;
        }
        return Observable.just("").map(queryIntegralShareFunc(shareID));

    }

    public Func1<String, WatchIntegralShare> queryIntegralShareFunc(final String shareID) {
        if (TextUtils.isEmpty(shareID)) {
            return null;
        }
        return new Func1<String, WatchIntegralShare>() {
            @Override
            public WatchIntegralShare call(String s) {
                return queryIntegralShare(shareID);
            }
        };
    }

    /**
     * 清空表后批量增加
     *
     */
    public boolean insertIntegralShare(List<WatchIntegralShare> integralShare) {
        // Clears the whole table, not only matching rows, so after a save it holds exactly the
        // given list. Entries from earlier saves are gone even when their shareIDs differ.
        super.clearTableData();
        return super.insertForBatch(integralShare);
    }


    /**
     * 根据shareID 查询分享数据
     */
    public WatchIntegralShare queryIntegralShare(String shareID) {
        // Matches the shareID column and returns only the first matching row.
        return super.queryForFirst("shareID", shareID);
    }

}
