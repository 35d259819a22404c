/*
 * Data access for holiday guard rows, built on OrmLiteDao for DbHolidayGuardInfo. Each operation
 * comes in three layers. A synchronous method calls the base class, a Func1 wraps that method, and
 * an Observable emits one ignored item and maps it through the Func1. The database work therefore
 * runs only when the Observable is subscribed, on whatever scheduler the subscriber picks. The
 * id-based factories return null instead of a wrapper when their id is null or empty, so callers
 * must check before chaining.
 */
package com.brirevan.component.api.holidayguard.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 假日守护
 */
public class HolidayGuardInfoDao extends OrmLiteDao<DbHolidayGuardInfo> {

    public HolidayGuardInfoDao(Context context) {
        // Binds this DAO to DbHolidayGuardInfo rows in the database file named in the super call.
        super(DbHolidayGuardInfo.class, "encrypted_watch_3.db");
    }
    /**
     * Nothing touches the database until subscription, and each subscription runs the insert
     * again; subscribing twice with the same holidayGuardId meets the unique constraint on the
     * second run.
     */
    public Observable<Boolean> insertObser(final
                                                    DbHolidayGuardInfo dbHolidayGuardInfo) {
        return Observable.just("").map(insertFunc(dbHolidayGuardInfo));
    }
    /**
     * The incoming String is ignored; the Func1 always inserts the object captured here, so one
     * Func1 can be reused in other chains.
     */
    public Func1<String, Boolean> insertFunc(final
                                                      DbHolidayGuardInfo dbHolidayGuardInfo) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbHolidayGuardInfo);
            }
        };
    }

    /**
     * Same lazy pattern as insertObser; a null row becomes a false emission from updateByHgInfoId
     * rather than an error.
     */
    public Observable<Boolean> updateByHgInfoIdObser(final
                                                     DbHolidayGuardInfo dbHolidayGuardInfo) {
        return Observable.just("").map(updateByHgInfoIdFunc(dbHolidayGuardInfo));
    }

    public Func1<String, Boolean> updateByHgInfoIdFunc(final
                                                       DbHolidayGuardInfo dbHolidayGuardInfo) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updateByHgInfoId(dbHolidayGuardInfo);
            }
        };
    }

    /**
     * Returns null, not an empty Observable, for a null or empty watchId, so calling subscribe
     * directly on the result then throws NullPointerException.
     */
    public Observable<List<DbHolidayGuardInfo>> searchHgInfoByWatchIdObser(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(searchHgInfoByWatchIdFunc(watchId));
    }

    /**
     * Applies the same null-or-empty check as the Observable factory, so direct users of the Func1
     * also get null for an empty id.
     */
    public Func1<String,List<DbHolidayGuardInfo>> searchHgInfoByWatchIdFunc(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbHolidayGuardInfo>>() {
            @Override
            public List<DbHolidayGuardInfo> call(String s) {
                return searchHgInfoByWatchId(watchId);
            }
        };
    }

    /**
     * The emitted value comes straight from searchOneHgInfo, so subscribers see exactly what
     * queryForFirst returns, including when no row matches.
     */
    public Observable<DbHolidayGuardInfo> searchOneHgIngoObser(final String holidayGuardId) {
        if(TextUtils.isEmpty(holidayGuardId)) {
            return null;
        }
        return Observable.just("").map(searchOneHgInfoFunc(holidayGuardId));
    }

    public Func1<String,DbHolidayGuardInfo> searchOneHgInfoFunc(final String holidayGuardId) {
        if(TextUtils.isEmpty(holidayGuardId)) {
            return null;
        }
        return new Func1<String, DbHolidayGuardInfo>() {
            @Override
            public DbHolidayGuardInfo call(String s) {
                return searchOneHgInfo(holidayGuardId);
            }
        };
    }

    /**
     * Emits the boolean from searchSameHgInfo when subscribed, and returns a null Observable for a
     * null or empty id.
     */
    public Observable<Boolean> searchSameHgInfoObser(final String holidayGuardId) {
        if(TextUtils.isEmpty(holidayGuardId)) {
            return null;
        }
        return Observable.just("").map(searchSameHgInfoFunc(holidayGuardId));
    }

    public Func1<String,Boolean> searchSameHgInfoFunc(final String holidayGuardId) {
        if(TextUtils.isEmpty(holidayGuardId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return searchSameHgInfo(holidayGuardId);
            }
        };
    }


    /**
     * Deletion runs on subscription and emits the base class's boolean result; a null or empty id
     * gives a null Observable instead.
     */
    public Observable<Boolean> deleteByHgInfoIdObser(final String holidayGuardId) {
        if(TextUtils.isEmpty(holidayGuardId)) {
            return null;
        }
        return Observable.just("").map(deleteByHgInfoIdFunc(holidayGuardId));
    }

    public Func1<String, Boolean> deleteByHgInfoIdFunc(final String holidayGuardId) {
        if(TextUtils.isEmpty(holidayGuardId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteByHgInfoId(holidayGuardId);
            }
        };
    }

    /**
     * Matches on the watchId column rather than holidayGuardId, with the same null and lazy rules
     * as deleteByHgInfoIdObser.
     */
    public Observable<Boolean> deleteByWatchIdObser(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(deleteByWatchIdFunc(watchId));
    }

    public Func1<String, Boolean> deleteByWatchIdFunc(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteByWatchId(watchId);
            }
        };
    }

    @Override
    public boolean insert(DbHolidayGuardInfo dbHolidayGuardInfo) {
        return super.insert(dbHolidayGuardInfo);
    }

    /**
     * A null row gives false before any database access. Otherwise the row's watchId and
     * holidayGuardId go into a map keyed by their column names and are passed with the row to
     * updateBy. A null watchId is still placed in the map, because HashMap accepts null values.
     * The keys must match the column names, which DbHolidayGuardInfo takes from its field names.
     */
    public boolean updateByHgInfoId(DbHolidayGuardInfo dbHolidayGuardInfo) {
        if (dbHolidayGuardInfo == null) {
            return false;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("watchId", dbHolidayGuardInfo.getWatchId());
        values.put("holidayGuardId", dbHolidayGuardInfo.getHolidayGuardId());
        return super.updateBy(dbHolidayGuardInfo, values);
    }

    /**
     * Several rows can come back because watchId is not unique in the table.
     */
    public List<DbHolidayGuardInfo> searchHgInfoByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * holidayGuardId is unique in the table, so the first match is the only possible match.
     */
    public DbHolidayGuardInfo searchOneHgInfo(String holidayGuardId) {
        return super.queryForFirst("holidayGuardId", holidayGuardId);
    }

    /**
     * Only null is rejected here, so an empty string still reaches the query. For example, with a
     * stored row whose holidayGuardId is "A7", the argument "A7" gives true.
     */
    public boolean searchSameHgInfo(String holidayGuardId) {
        if (holidayGuardId == null) {
            return false;
        }
        DbHolidayGuardInfo dbHolidayGuardInfo = super.queryForFirst("holidayGuardId", holidayGuardId);
        // A found row whose holidayGuardId is null or empty still counts as no match and gives
        // false.
        if (dbHolidayGuardInfo == null || TextUtils.isEmpty(dbHolidayGuardInfo.getHolidayGuardId())) {
            return false;
        }
        return true;
    }

    /**
     * Only null is checked here; the Observable and Func1 factories also reject an empty id before
     * this is reached.
     */
    public boolean deleteByHgInfoId(String holidayGuardId) {
        if (holidayGuardId == null) {
            return false;
        }
        return super.deleteByColumnName("holidayGuardId", holidayGuardId);
    }

    /**
     * A null watchId returns false without calling the base class; otherwise the result is the
     * base class's delete outcome for that watchId.
     */
    public boolean deleteByWatchId(String watchId) {
        if (watchId == null) {
            return false;
        }
        return super.deleteByColumnName("watchId", watchId);
    }

}
