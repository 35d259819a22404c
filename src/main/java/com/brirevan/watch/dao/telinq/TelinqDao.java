/*
 * Stores Telinq records without duplicates and reads them back per watch and mobile pair.
 * Duplicates are controlled by telinqId: create and createForBatch look each id up with
 * queryByTelinqId and insert only the records not yet present. Each operation also has a Func1 and
 * an Observable that maps one dummy empty string through it, so the database work runs at
 * subscription. Query wrappers return null instead of an Observable when a required id is null or
 * empty, while the create wrappers always build one.
 */
package com.brirevan.watch.dao.telinq;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class TelinqDao extends OrmLiteDao<Telinq> {

    public TelinqDao(Context context) {
        super(context, Telinq.class);
    }

    public Observable<Boolean> createObser(Telinq telinq) {
        return Observable.just("").map(createFunc(telinq));
    }

    public Func1<String, Boolean> createFunc(final Telinq telinq) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String useless) {
                return create(telinq);
            }
        };
    }

    public Observable<Boolean> createForBatchObser(List<Telinq> telinqs) {
        return Observable.just("").map(createForBatchFunc(telinqs));
    }

    public Func1<String, Boolean> createForBatchFunc(final List<Telinq> telinqs) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String useless) {
                return createForBatch(telinqs);
            }
        };
    }

    /**
     * Only watchId is checked; a null or empty mobileId is still passed on to the query.
     */
    public Observable<Telinq> queryTelinqForMaxWatchSNObser(String watchId, String mobileId) {
        return TextUtils.isEmpty(watchId) ? null : Observable.just("").map(
                queryTelinqForMaxWatchSNFunc(watchId, mobileId));
    }

    public Func1<String, Telinq> queryTelinqForMaxWatchSNFunc(final String watchId, final String mobileId) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, Telinq>() {
            @Override
            public Telinq call(String useless) {
                return queryTelinqForMaxWatchSN(watchId, mobileId);
            }
        };
    }

    public Observable<List<Telinq>> queryTelinqObser(String watchId, String mobileId) {
        // Both ids must be non-empty; otherwise null is returned.
        return TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId) ? null
                : Observable.just("").map(queryTelinqFunc(watchId, mobileId));
    }

    public Func1<String, List<Telinq>> queryTelinqFunc(final String watchId, final String mobileId) {
        return TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId) ? null
                : new Func1<String, List<Telinq>>() {
            @Override
            public List<Telinq> call(String useless) {
                return queryTelinq(watchId, mobileId);
            }
        };
    }

    public Observable<Telinq> queryByTelingIdObser(String telinqId) {
        return TextUtils.isEmpty(telinqId) ? null
                : Observable.just("").map(queryByTelinqIdFunc(telinqId));
    }

    public Func1<String, Telinq> queryByTelinqIdFunc(final String telinqId) {
        return TextUtils.isEmpty(telinqId) ? null : new Func1<String, Telinq>() {
            @Override
            public Telinq call(String useless) {
                return queryByTelinqId(telinqId);
            }
        };
    }

    public boolean create(Telinq telinq) {
        // Short-circuit: if a row with this telinqId already exists, insert is never called and
        // the result is false. False can therefore mean either a duplicate or a failed insert.
        return queryByTelinqId(telinq.getTelinqId()) == null && super.insert(telinq);
    }

    public boolean createForBatch(List<Telinq> telinqs) {
        // 过滤掉已存在的数据，不完整插入
        List<Telinq> extraData = new ArrayList<>();

        // Makes one database lookup per element, so the cost grows with the size of the list.
        for (Telinq telinq : telinqs) {
            if (queryByTelinqId(telinq.getTelinqId()) != null) {
                // 保存要从插入中去除的数据
                extraData.add(telinq);
            }
        }

        // 移除要从插入中去除的数据
        if (extraData.size() > 0) {
            // Removes from the caller's own list, so after the call it holds only the records sent
            // to insertForBatch; an unmodifiable list would make removeAll throw. Telinq does not
            // override equals, so removeAll matches the same instances collected above.
            telinqs.removeAll(extraData);
        }

        return super.insertForBatch(telinqs);
    }

    public Telinq queryTelinqForMaxWatchSN(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Filters by both ids, orders by watchSN with the flag false, and returns the first row.
        return super.queryForFirstByOrder(map, "watchSN", false);
    }

    public List<Telinq> queryTelinq(String watchId, String mobileId) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("watchId", watchId);
        map.put("mobileId", mobileId);
        // Returns every row for the pair, with no ordering applied here.
        return super.queryByColumnName(map);
    }

    public Telinq queryByTelinqId(String telinqId) {
        return super.queryForFirst("telinqId", telinqId);
    }
}
