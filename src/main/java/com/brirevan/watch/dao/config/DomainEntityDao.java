/*
 * Stores and reads DomainEntity rows through OrmLiteDao: lookups by domainId or name, an upsert
 * keyed on domainId, and a delete by name. Each plain method also has an RxJava 1 wrapper, a Func1
 * that ignores its string input and runs that method. There is also an Observable that maps one
 * empty string through the Func1, so the database call happens only when, and on the thread where,
 * the Observable is subscribed. The Func1 factories return null for a null entity or an empty key,
 * and the query Observables return null for an empty key.
 */
package com.brirevan.watch.dao.config;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.common.util.ListUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class DomainEntityDao extends OrmLiteDao<DomainEntity> {
    public DomainEntityDao(Context context) {
        super(context, DomainEntity.class);
    }

    public Observable<Boolean> updateOrInsertObser(final DomainEntity domainEntity) {
        return Observable.just("").map(updateOrInsertFunc(domainEntity));
    }

    public Func1<String, Boolean> updateOrInsertFunc(DomainEntity newEntity) {
        return newEntity == null ? null : (new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateOrInsert(newEntity);
            }
        });
    }

    public Observable<DomainEntity> queryDomainObser(final String name) {
        return TextUtils.isEmpty(name) ? null
                : Observable.just("").map(queryDomainFunc(name));
    }

    public Func1<String, DomainEntity> queryDomainFunc(final String name) {
        return TextUtils.isEmpty(name) ? null
                : (new Func1<String, DomainEntity>() {
            @Override
            public DomainEntity call(String s) {
                return queryDomain(name);
            }
        });
    }

    public Observable<DomainEntity> queryByDomainIdObser(final String domainId) {
        return TextUtils.isEmpty(domainId) ? null
                : Observable.just("").map(queryByDomainIdFunc(domainId));
    }

    public Func1<String, DomainEntity> queryByDomainIdFunc(final String domainId) {
        return TextUtils.isEmpty(domainId) ? null
                : (new Func1<String, DomainEntity>() {
            @Override
            public DomainEntity call(String s) {
                return queryByDomainId(domainId);
            }
        });
    }

    public Observable<List<DomainEntity>> queryAllObser() {
        return Observable.just("").map(queryAllFunc());
    }

    public Func1<String, List<DomainEntity>> queryAllFunc() {
        return (new Func1<String, List<DomainEntity>>() {
            @Override
            public List<DomainEntity> call(String s) {
                return queryAll();
            }
        });
    }

    /**
     * Returns false for null without calling the base insert; updateOrInsert goes through this
     * override.
     */
    @Override
    public boolean insert(DomainEntity data) {
        return data != null && super.insert(data);
    }

    /**
     * Upserts by domainId. Example: a stored row with id 5 and domainId "a" gets a new entity for
     * "a" with its id set to 5, and updateBy overwrites that row instead of a duplicate being
     * inserted.
     */
    public boolean updateOrInsert(DomainEntity newEntity) {
        boolean result = false;
        if (newEntity == null) {
            result = false;
        } else {
            // A null or empty domainId never finds a row here, so such an entity goes straight to
            // insert.
            DomainEntity dbEntity = queryByDomainId(newEntity.getDomainId());
            if (dbEntity == null) {
                result = insert(newEntity);
            } else {
                // Gives newEntity the stored row's key before updateBy writes it.
                newEntity.setId(dbEntity.getId());
                result = updateBy(newEntity, "domainId", newEntity.getDomainId());
            }
        }
        return result;
    }

    /**
     * Returns the first row whose name matches, or null for an empty name or no rows; names are
     * not unique, so with several matches the row returned depends on query order.
     */
    public DomainEntity queryDomain(String name) {
        DomainEntity domainEntity = null;
        if (!TextUtils.isEmpty(name)) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", name);
            List<DomainEntity> dbList = super.queryByColumnName(params);
            if (!ListUtil.isEmpty(dbList)) {
                domainEntity = dbList.get(0);
            }
        }
        return domainEntity;
    }

    public DomainEntity queryByDomainId(String domainId) {
        DomainEntity domainEntity = null;
        if (!TextUtils.isEmpty(domainId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("domainId", domainId);
            List<DomainEntity> dbList = super.queryByColumnName(params);
            if (!ListUtil.isEmpty(dbList)) {
                domainEntity = dbList.get(0);
            }
        }
        return domainEntity;
    }

    public List<DomainEntity> queryAll() {
        return super.queryForAll();
    }

    /**
     * Deletes only the first row found by name, using its generated id; returns false for an empty
     * name or no match, otherwise the result of deleteById.
     */
    public boolean delete(String name) {
        if (!TextUtils.isEmpty(name)) {
            DomainEntity domainEntity = queryDomain(name);
            if (domainEntity != null) {
                return super.deleteById(domainEntity.getId());
            }
        }

        return false;
    }
}
