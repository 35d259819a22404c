/*
 * Stores DbFlowDetail rows in the encrypted_watch_3.db database through the OrmLiteDao base class,
 * keyed by the watchId column. The synchronous methods at the bottom do the database work. Each
 * async method wraps one of them in a Func1 and maps it over Observable.just(""), so the call runs
 * only when the returned Observable is subscribed, on whatever scheduler the subscriber chooses.
 * The generic insert and update overrides cast their Object argument and route to the same sync
 * methods. Async methods return null instead of an Observable on bad input, so callers must check
 * the result before subscribing.
 */
package com.brirevan.flowhelp.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.flowhelp.bean.DbFlowDetail;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class FlowDetailDao extends OrmLiteDao {
    @Override
    public boolean insert(Object obj) {
        // An argument that is not a DbFlowDetail throws ClassCastException. A null passes the cast
        // and reaches super.insert unchecked.
        return insertDetail((DbFlowDetail) obj);
    }

    @Override
    public boolean update(Object t) {
        return updateDetail((DbFlowDetail) t);
    }

    public FlowDetailDao(Context context) {
        // Hands the row type and the database file name to the base DAO. GetFlowControlDao passes
        // the same file name with a different row type.
        super(DbFlowDetail.class, "encrypted_watch_3.db");
    }

    /********************************
     * async
     *****************************************************************************/

    public Observable<Boolean> insertAsync(final DbFlowDetail dbFlowDetail) {
        // Null input logs a warning and returns null, so chaining subscribe() directly on the
        // result throws NullPointerException.
        if (dbFlowDetail == null) {
            LogUtil.w("dbFlowDetail=null!");
            return null;
        }
        // just("") emits one dummy value, which map ignores while calling insertDetail. Nothing
        // touches the database before subscription.
        return Observable.just("").map(createInsertFunc(dbFlowDetail));
    }

    public Func1<String, Boolean> createInsertFunc(final DbFlowDetail dbFlowDetail) {
        if (dbFlowDetail == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insertDetail(dbFlowDetail);
            }
        };
    }


    public Observable<Boolean> deleteAsync(final String watchId) {
        // A null or empty id returns null here. The sync delete rejects only null.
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

    public Observable<Boolean> updateAsync(final DbFlowDetail dbFlowDetail) {
        if (dbFlowDetail == null) {
            return null;
        }
        return Observable.just("").map(createUpdateFunc(dbFlowDetail));
    }

    public Func1<String, Boolean> createUpdateFunc(final DbFlowDetail dbFlowDetail) {
        if (dbFlowDetail == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateDetail(dbFlowDetail);
            }
        };
    }

    public Observable<List<DbFlowDetail>> queryAsync(final String watchId) {
        // Only a null id is caught here. An empty id is passed on to createQueryFunc, which
        // returns null for it.
        if (watchId == null) {
            return null;
        }
        return Observable.just("").map(createQueryFunc(watchId));
    }

    private Func1<String, List<DbFlowDetail>> createQueryFunc(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbFlowDetail>>() {
            @Override
            public List<DbFlowDetail> call(String s) {
                return queryByWatchId(watchId);
            }
        };
    }

    /********************************
     * sync
     *****************************************************************************/

    public boolean insertDetail(DbFlowDetail dbDetail) {
        // Returns the base class's success flag, with no null check of its own.
        return super.insert(dbDetail);
    }

    public boolean delete(String watchId) {
        // An empty string is not rejected and reaches deleteByColumnName as the value to match.
        if (watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId", watchId);
    }

    public boolean updateDetail(DbFlowDetail dbFlowDetail) {
        if (dbFlowDetail == null) {
            return false;
        }
        // The key map holds only watchId, so the row to update is chosen by that column rather
        // than by the entity's id.
        Map<String, Object> keyMap = new HashMap<>();
        // A null watchId goes in as a null value, which HashMap allows.
        keyMap.put("watchId", dbFlowDetail.getWatchId());
        return super.updateBy(dbFlowDetail, keyMap);
    }

    public List<DbFlowDetail> queryByWatchId(String watchId) {
        // Returns a list, whereas GetFlowControlDao's query for the same column yields a single
        // row.
        Map<String, Object> keyMap = new HashMap<>();
        keyMap.put("watchId", watchId);
        return super.queryByColumnName(keyMap);
    }
}
