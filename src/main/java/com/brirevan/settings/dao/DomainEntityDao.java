/*
 * Stores DomainEntity rows in the encrypted_watch_3.db database through the OrmLiteDao base class,
 * and adds lookups by name and by domainId. saveOrUpdate is an upsert keyed on domainId. Each
 * Async method wraps the matching synchronous call in an RxJava Observable that emits one dummy
 * string and maps it through a Func1. The database work therefore runs on whatever scheduler the
 * subscriber picks, once per subscription.
 */
package com.brirevan.settings.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * @desc : 域名配置数据表操作类
 */
public class DomainEntityDao extends OrmLiteDao<DomainEntity> {
    public DomainEntityDao(Context context) {
        super(DomainEntity.class, "encrypted_watch_3.db");
    }

    /**
     * Routed through insertEntity, so a null entity returns false instead of reaching the base
     * insert.
     */
    @Override
    public boolean insert(DomainEntity entity) {
        return insertEntity(entity);
    }

    public Observable<Boolean> saveAsync(final DomainEntity entity) {
        return Observable.just("")
                .map(createSaveFunc(entity));
    }

    public Func1<String, Boolean> createSaveFunc(final DomainEntity entity) {
        if (entity == null) return null ;
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String x) {
                return saveOrUpdate(entity);
            }
        };
    }

    public Observable<DomainEntity> findByNameAsync(final String name) {
        // Returns null rather than an Observable for an empty name, so callers must check the
        // result before subscribing.
        if(TextUtils.isEmpty(name)) return null;
        return Observable.just("")
                .map(createFindByNameFunc(name));
    }

    public Func1<String,DomainEntity> createFindByNameFunc(final String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }
        return new Func1<String, DomainEntity>() {
            @Override
            public DomainEntity call(String s) {
                return findByName(name);
            }
        };
    }

    public Observable<DomainEntity> findByDomainIdAsync(final String domain) {
        // Same null return as findByNameAsync when domain is empty.
        if(TextUtils.isEmpty(domain)) return null;
        return Observable.just("")
                .map(createFindByDomainIdFunc(domain));
    }

    public Func1<String,DomainEntity> createFindByDomainIdFunc(final String domainId){
        if (TextUtils.isEmpty(domainId)){
            return null;
        }
        return new Func1<String, DomainEntity>() {
            @Override
            public DomainEntity call(String s) {
                return findByDomainId(domainId);
            }
        };
    }

    public Observable<List<DomainEntity>> queryAllAsync(){
        return Observable.just("")
                .map(createQueryAllFunc());
    }

    public Func1<String, List<DomainEntity>> createQueryAllFunc() {
        return new Func1<String, List<DomainEntity>>() {
            @Override
            public List<DomainEntity> call(String s) {
                return queryAll();
            }
        };
    }

    public boolean insertEntity(DomainEntity entity) {
        return entity != null && super.insert(entity);
    }

    public boolean saveOrUpdate(DomainEntity entity){
        if(entity == null){
            return false;
        }
        // The stored row's id is copied onto the incoming entity, so the update writes to that
        // row. For example, an entity with domainId "a" that matches a row with id 7 is saved as
        // id 7. An empty domainId finds nothing, so the entity is inserted instead.
        DomainEntity temp = findByDomainId(entity.getDomainId());
        if(temp == null) return insertEntity(entity);
        entity.setId(temp.getId());
        return updateBy(entity, "domainId", entity.getDomainId());
    }

    public DomainEntity findByName(String name){
        if(TextUtils.isEmpty(name)) return null;
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        // When several rows share the name, only the first one returned is used; an empty result
        // gives null.
        List<DomainEntity> list = super.queryByColumnName(map);
        if(ListUtil.isEmpty(list)) return null;
        return list.get(0);
    }

    public DomainEntity findByDomainId(String domainId){
        if(TextUtils.isEmpty(domainId)) return null;
        Map<String, Object> map = new HashMap<>();
        map.put("domainId",domainId);
        List<DomainEntity> list = super.queryByColumnName(map);
        if(ListUtil.isEmpty(list)) return null;
        return list.get(0);
    }

    public List<DomainEntity> queryAll(){
        return super.queryForAll();
    }

    public boolean delete(String name) {
        if(TextUtils.isEmpty(name)){
            return false;
        }
        // Deletes only the first row matching the name, by its id, and returns false when nothing
        // matches.
        DomainEntity temp = findByName(name);
        if(temp == null) return false;
        return super.deleteById(temp.getId());
    }
}
