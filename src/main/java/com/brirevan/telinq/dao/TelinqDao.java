/*
 * Caches Telinq records through OrmLiteDao in the encrypted_watch_3.db file. Records are
 * deduplicated by telinqId on insert and looked up by watch id and mobile id, or by telinqId. As
 * in InstructionDao, each operation is a synchronous method wrapped in a Func1 and in an
 * Observable that maps a dummy empty string, so the database work runs on subscription. Both save
 * paths skip records whose telinqId is already stored, and no method here updates an existing
 * record.
 */
package com.brirevan.telinq.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.telinq.bean.Telinq;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 话费缓存
 *
 *
 * <pre>
 * 注意：暂不支持缓存中属性的修改
 * </pre>
 */
public class TelinqDao extends OrmLiteDao<Telinq> {

    public TelinqDao(Context context) {
        super(Telinq.class, "encrypted_watch_3.db");
    }

    /**
     * Emits false when a record with this telinqId is already stored; otherwise emits the insert's
     * result.
     */
    public Observable<Boolean> saveTelinq(final Telinq telinq) {
        return Observable.just("").map(saveTelinqFunc(telinq));
    }

    public Func1<String, Boolean> saveTelinqFunc(final Telinq telinq) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String requestParam) {
                return saveTelinqIfAbsent(telinq);
            }
        };
    }

    public Observable<Boolean> saveTelinqs(final List<Telinq> teliqList) {
        return Observable.just("")
                .map(saveTelinqsFunc(teliqList));
    }

    public Func1<String, Boolean> saveTelinqsFunc(final List<Telinq> teliqList) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String requestParam) {
                return createForBatch(teliqList);
            }
        };
    }

    public Observable<Telinq> findTelinqObservable(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(findTelinqFunc(watchId, mobileId));
    }

    public Func1<String, Telinq> findTelinqFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Telinq>() {
            @Override
            public Telinq call(final String requestParam) {
                return findTelinq(watchId, mobileId);
            }
        };
    }

    /**
     * Unlike the other builders, this one does not return null for empty ids. The empty check sits
     * only in queryTelinqsFunc, which requires both watchId and mobileId to be non-empty.
     */
    public Observable<List<Telinq>> queryTelinqs(final String watchId, final String mobileId) {

        return Observable.just("").map(queryTelinqsFunc(watchId, mobileId));
    }

    public Func1<String, List<Telinq>> queryTelinqsFunc(final String watchId, final String mobileId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<Telinq>>() {
            @Override
            public List<Telinq> call(final String requestParam) {
                return queryTelinqList(watchId, mobileId);
            }
        };
    }

    public Observable<Telinq> findTelinqByIdObservable(final String telinqId) {
        if (TextUtils.isEmpty(telinqId)) {
            return null;
        }
        return Observable.just("").map(findTelinqByIdFunc(telinqId));
    }

    public Func1<String, Telinq> findTelinqByIdFunc(final String telinqId) {
        if (TextUtils.isEmpty(telinqId)) {
            return null;
        }
        return new Func1<String, Telinq>() {
            @Override
            public Telinq call(final String requestParam) {
                return findTelinqById(telinqId);
            }
        };
    }

    /**
     * Looks up the telinqId first and returns false without writing if it is found.
     */
    public boolean saveTelinqIfAbsent(Telinq telinq) {
        if (findTelinqById(telinq.getTelinqId()) == null) {
            return super.insert(telinq);
        }
        return false;
    }

    /**
     * Removes from the caller's own list, in place, every entity whose telinqId is already stored,
     * then inserts the rest as one batch. For example, with ids A, B and C where B is already
     * stored, the list becomes A and C and both are inserted. The list must be modifiable whenever
     * any id already exists. removeAll matches by Telinq's equals.
     */
    public boolean createForBatch(List<Telinq> entities) {
        List<Telinq> existsList = new ArrayList<Telinq>();
        for (Telinq phone : entities) {
            if (findTelinqById(phone.getTelinqId()) != null) {
                existsList.add(phone);
            }
        }
        if (existsList.size() > 0) {
            entities.removeAll(existsList);
        }
        return super.insertForBatch(entities);
    }

    public Telinq findTelinq(String watchId, String mobileId) {
        Map<String, Object> where = new HashMap<>(2);
        where.put("watchId", watchId);
        where.put("mobileId", mobileId);
        // Among several records for the same watch and mobile pair, the one returned depends on
        // the watchSN ordering chosen by the false flag.
        return super.queryForFirstByOrder(where, "watchSN", false);
    }

    public List<Telinq> queryTelinqList(String watchId, String mobileId) {
        Map<String, Object> where = new HashMap<>(2);
        where.put("watchId", watchId);
        where.put("mobileId", mobileId);
        return super.queryByColumnName(where);
    }

    public Telinq findTelinqById(String telinqId) {
        // Matches on the telinqId column alone; both save methods use this lookup to detect
        // duplicates.
        return super.queryForFirst("telinqId", telinqId);
    }
}
