package com.brirevan.watch.dao.dailysport;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The type Sport state dao.
 */
public class SportStateDao extends OrmLiteDao<DbSportStates> {


    /**
     * Instantiates a new Sport state dao.
     *
     * @param context the context
     */
    public SportStateDao(Context context) {
        super(context, DbSportStates.class);
    }

    /**
     * Delete boolean.
     *
     * @param watchId    the watch id
     * @param createDate the create date
     * @return the boolean
     */
    // @return 返回删除情况
    public boolean delete(String watchId, int createDate) {
        // Only null is rejected here; an empty watchId still reaches the database and simply
        // matches no rows.
        if (watchId == null) {
            return false;
        }
        // Rows match only when both watchId and createDate are equal, so one call removes every
        // record of that watch for that day.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("watchId", watchId);
        map.put("createDate",createDate);
        return super.deleteByColumnName(map);

    }

    /**
     * Delete func func 1.
     *
     * @param watchId    the watch id
     * @param createDate the create date
     * @return the func 1
     */
    public Func1<String, Boolean> deleteFunc(final String watchId, final int createDate) {
        // Returns null instead of a function for an empty id, so callers must check before passing
        // this to an operator.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The String argument from the stream is ignored; watchId and createDate are fixed when
        // the function is built.
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId, createDate);
            }
        };
    }

    /**
     * Delete obser observable.
     *
     * @param watchId    the watch id
     * @param createDate the create date
     * @return the observable
     */
    public Observable<Boolean> deleteObser(final String watchId, final int createDate) {
        // Returns null instead of an Observable for an empty id; chaining on the result without a
        // check throws NullPointerException.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The empty string only seeds the stream so the delete runs inside the chain; no scheduler
        // is set, so it runs on the subscribing thread.
        return Observable.just("").map(deleteFunc(watchId, createDate));
    }

    /**
     * Insert boolean.
     *
     * @param dbSportStates the db sport states
     * @return the boolean
     */
    // @return 返回插入情况
    @Override
    public boolean insert(DbSportStates dbSportStates) {
        return super.insert(dbSportStates);
    }

    /**
     * Insert func func 1.
     *
     * @param dbSportStates the db sport states
     * @return the func 1
     */
    public Func1<String, Boolean> insertFunc(final DbSportStates dbSportStates) {
        // A null record yields no function at all rather than one returning false.
        if (dbSportStates == null) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbSportStates);
            }
        };
    }

    /**
     * Insert obser observable.
     *
     * @param dbSportStates the db sport states
     * @return the observable
     */
    public Observable<Boolean> insertObser(DbSportStates dbSportStates) {
        if (dbSportStates == null) {
            return null;
        }
        // Runs the insert on the subscribing thread, since no scheduler is applied here.
        return Observable.just("").map(insertFunc(dbSportStates));
    }

    /**
     * Search one day data data.
     *
     * @param watchId    the watch id
     * @param createDate the create date
     * @return the data
     */
    public List<DbSportStates> searchOneDayData(String watchId, int createDate) {
        // No null check here, unlike delete, so a null watchId is passed to the query as a value.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("watchId", watchId);
        map.put("createDate", createDate);

        return super.queryByColumnName(map);
    }

    /**
     * Search one day data func func 1.
     *
     * @param watchId    the watch id
     * @param createDate the create date
     * @return the func 1
     */
    public Func1<String, List<DbSportStates>> searchOneDayDataFunc(final String watchId,
                                                                   final int createDate) {
        // Empty ids give a null function; only the plain search method accepts them.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbSportStates>>() {
            @Override
            public List<DbSportStates> call(String s) {
                return searchOneDayData(watchId, createDate);
            }
        };
    }

    /**
     * Search one day data obser observable.
     *
     * @param watchId    the watch id
     * @param createDate the create date
     * @return the observable
     */
    public Observable<List<DbSportStates>> searchOneDayDataObser(final String watchId,
                                                     final int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The list is produced on the subscribing thread, since no scheduler is applied.
        return Observable.just("").map(searchOneDayDataFunc(watchId,createDate));
    }

    /**
     * Search some time sport state list.
     *
     * @param watchId         the watch id
     * @param beginCreateDate the begin create date
     * @param endCreateDate   the end create date
     * @return the list
     */
    public List<DbSportStates> searchSomeTimeSportState(String watchId, long beginCreateDate, long endCreateDate) {
        // Returns null, not an empty list, for a null watchId, so callers must handle both.
        if (watchId == null){
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("watchId", watchId);
        // Filters on createTime, not createDate, using the two long bounds as the lower and upper
        // limits.
        return super.queryBetween(map, "createTime",beginCreateDate,"createTime",endCreateDate);
    }

    /**
     * Search some time sport state func func 1.
     *
     * @param watchId         the watch id
     * @param beginCreateDate the begin create date
     * @param endCreateDate   the end create date
     * @return the func 1
     */
    public Func1<String, List<DbSportStates>> searchSomeTimeSportStateFunc(final String watchId,
                                                                           final long beginCreateDate, final long endCreateDate) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<DbSportStates>>() {
            @Override
            public List<DbSportStates> call(String s) {
                // The bounds are captured when the function is built; the stream value is ignored.
                return searchSomeTimeSportState(watchId, beginCreateDate, endCreateDate);
            }
        };
    }

    /**
     * Search some time sport state obser observable.
     *
     * @param watchId         the watch id
     * @param beginCreateDate the begin create date
     * @param endCreateDate   the end create date
     * @return the observable
     */
    public Observable<List<DbSportStates>> searchSomeTimeSportStateObser(final String watchId,
                                                             final long beginCreateDate, final long endCreateDate) {
        // Returns null for an empty id, so the caller cannot subscribe without checking first.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(searchSomeTimeSportStateFunc(watchId, beginCreateDate, endCreateDate));
    }
}
