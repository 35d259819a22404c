/*
 * Persists DbGetFlowControl rows in the same encrypted_watch_3.db file as FlowDetailDao, with the
 * same layout. Synchronous insert, delete, update and query methods are keyed on the watchId
 * column. Async versions defer each call inside Observable.just("").map(...) until subscription.
 * It differs in two ways: queries return a single row through queryForFirst rather than a list,
 * and saveControl chooses insert or update by whether the entity already has an id. Async methods
 * return null on null or empty input, so callers must check the result before subscribing.
 */
package com.brirevan.flowhelp.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.flowhelp.bean.DbGetFlowControl;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class GetFlowControlDao extends OrmLiteDao {
    @Override
    public boolean insert(Object obj) {
        // Any argument that is not a DbGetFlowControl throws ClassCastException. Update below
        // casts the same way.
        return insertControl((DbGetFlowControl) obj);
    }

    @Override
    public boolean update(Object t) {
        return updateControl((DbGetFlowControl) t);
    }

    public GetFlowControlDao(Context context) {
        // Uses the same database file as FlowDetailDao but a different row class.
        super(DbGetFlowControl.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> insertAsync(final DbGetFlowControl dbFlowDetail) {
        if (dbFlowDetail == null) {
            // Null input logs a warning and returns null instead of an Observable.
            LogUtil.w("dbFlowDetail=null!");
            return null;
        }
        return Observable.just("").map(createInsertFunc(dbFlowDetail));
    }

    public Func1<String, Boolean> createInsertFunc(final DbGetFlowControl dbGetFlowControl) {
        if (dbGetFlowControl == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertControl(dbGetFlowControl);
            }
        };
    }


    public Observable<Boolean> deleteAsync(final String watchId) {
        // A null or empty id returns null, while the sync delete accepts an empty id.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(createDeleteFunc(watchId));
    }

    public Func1<String, Boolean> createDeleteFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId);
            }
        };
    }

    public Observable<Boolean> updateAsync(final DbGetFlowControl dbGetFlowControl) {
        if (dbGetFlowControl == null) {
            return null;
        }
        // The update runs only on subscription and matches rows on the entity's watchId, not its
        // id.
        return Observable.just("").map(createUpdateFunc(dbGetFlowControl));
    }

    public Func1<String, Boolean> createUpdateFunc(final DbGetFlowControl dbGetFlowControl) {
        if (dbGetFlowControl == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return updateControl(dbGetFlowControl);
                }
        };
    }

    public Observable<DbGetFlowControl> queryAsync(final String watchId) {
        // Only null is caught here. createQueryFunc then returns null for an empty id.
        if (watchId == null) {
            return null;
        }
        return Observable.just("").map(createQueryFunc(watchId));
    }

    private Func1<String, DbGetFlowControl> createQueryFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, DbGetFlowControl>() {
            @Override
            public DbGetFlowControl call(String s) {
                // Whatever queryFirstByWatchId returns is emitted as the single item, including a
                // null result.
                return queryFirstByWatchId(watchId);
            }
        };
    }

    /********************************
     * sync
     *****************************************************************************/

    public boolean insertControl(DbGetFlowControl dbGetFlowControl) {
        return super.insert(dbGetFlowControl);
    }

    public boolean delete(String watchId) {
        // Only null is rejected here. An empty string reaches deleteByColumnName.
        if (watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 保存：未入库（无id）的插入，已入库的按watchId更新
     */
    public boolean saveControl(DbGetFlowControl dbGetFlowControl) {
        if (dbGetFlowControl == null) {
            return false;
        }
        // Example: a new entity with getId() null goes to insertControl. Once it has a non-null
        // id, it goes to updateControl, which matches on watchId, so the id serves only as the
        // insert-or-update switch.
        return dbGetFlowControl.getId() == null ? insertControl(dbGetFlowControl) : updateControl(dbGetFlowControl);
    }

    /**
     * 更新数据
     */
    public boolean updateControl(DbGetFlowControl dbGetFlowControl) {
        if (dbGetFlowControl == null) {
            return false;
        }
        Map<String, Object> keyMap = new HashMap<>();
        // Only watchId is in the key map. If an entity's watchId is changed before this call, the
        // update targets rows holding the new watchId, not the row the entity was loaded from.
        keyMap.put("watchId", dbGetFlowControl.getWatchId());
        return super.updateBy(dbGetFlowControl, keyMap);
    }

    public DbGetFlowControl queryFirstByWatchId(String watchId) {
        Map<String, Object> keyMap = new HashMap<>();
        keyMap.put("watchId", watchId);
        // The base class result is cast to the row type given in the constructor. At most one row
        // comes back even when several share the watchId.
        return (DbGetFlowControl) super.queryForFirst(keyMap);
    }
}
