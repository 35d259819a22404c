/*
 * Provides reads and writes for stranger-call records stored through the generic OrmLiteDao. The
 * watchId scopes every time-based query, update and delete. Synchronous methods do the database
 * work. The Observable wrappers defer it until subscription, either by mapping Observable.just("")
 * through a Func1 or through Observable.create. Query and delete use complementary time bounds:
 * queryStrangerCall returns rows newer than a given createTime, and deleteStrangerCall removes
 * rows at or before it. For example, with createTime 1000, a row at 1001 is returned and rows at
 * 1000 or earlier are deleted. Errors are printed rather than passed on, so a failed query returns
 * null and failed updates or deletes return silently.
 */
package com.brirevan.watch.dao.refusestra;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.sql.SQLException;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class StrangerCallDao extends OrmLiteDao<StrangerCall> {

    public StrangerCallDao(Context context) {
        super(context, StrangerCall.class);
    }

    public Observable<Boolean> createObser(final StrangerCall callMode) {
        // callMode is not null-checked here; it goes straight to the base class insert when the
        // Observable is subscribed.
        return Observable.just("").map(createFunc(callMode));
    }

    public Func1<String, Boolean> createFunc(final StrangerCall callMode) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String str) {
                return create(callMode);
            }
        };
    }

    public Observable<ArrayList<StrangerCall>> queryStrangerCallObser(String watchId, final long createTime) {
        // Returns no Observable for an empty watchId, so callers must check for null before
        // subscribing.
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryStrangerCallFunc(watchId, createTime));
    }

    public Func1<String, ArrayList<StrangerCall>> queryStrangerCallFunc(final String watchId, final long createTime) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, ArrayList<StrangerCall>>() {
            @Override
            public ArrayList<StrangerCall> call(String str) {
                return queryStrangerCall(watchId, createTime);
            }
        };
    }

    public Observable updateStrangerCallObser(final String watchId, final int oldType, final int newType) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        // The update runs inside OnSubscribe, once for every subscription. The shown code does not
        // call any of the subscriber's methods.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                updateStrangerCall(watchId, oldType, newType);
            }
        });
    }

    public Observable<Boolean> updateStrangerCallObser(StrangerCall strangerCall) {
        return Observable.just("").map(updateStrangerCallFunc(strangerCall));
    }

    public Func1<String, Boolean> updateStrangerCallFunc(final StrangerCall strangerCall) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String str) {
                return updateStrangerCall(strangerCall);
            }
        };
    }

    public Observable deleteStrangerCallObser(final String watchId, final long createTime) {
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        // Runs the delete once for every subscription.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                deleteStrangerCall(watchId, createTime);
            }
        });
    }

    /**
     * 添加记录
     */
    public boolean create(StrangerCall callMode) {
        return super.insert(callMode);
    }


    /**
     * 查询大于createTime的StrangerCall
     */
    public ArrayList<StrangerCall> queryStrangerCall(String watchId, long createTime) {
        // Stays null if the query throws, which differs from an empty result when nothing matches.
        ArrayList<StrangerCall> callModes = null;

        try {
            // Orders by createTime descending so the newest call comes first. gt is strict, so a
            // record exactly at createTime is excluded. The cast assumes the List returned by
            // query is an ArrayList.
            callModes = (ArrayList<StrangerCall>) getDao().queryBuilder()
                    .orderBy("createTime", false)
                    .where().eq("watchId", watchId)
                    .and().gt("createTime", createTime)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return callModes;
    }


    /**
     * 更新Phone的type
     */
    public void updateStrangerCall(String watchId, int oldType, int newType) {
        try {
            UpdateBuilder<StrangerCall, Object> updateBuilder = getDao().updateBuilder();
            // Changes every record of this watch whose type equals oldType to newType in one
            // statement. If oldType equals newType, the rows keep the same value.
            updateBuilder.updateColumnValue("type", newType).where()
                    .eq("watchId", watchId)
                    .and().eq("type", oldType)
                    .prepare();
            // update() on the builder executes the statement built from the where clause above.
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新Phone
     * @param strangerCall
     */
    public boolean updateStrangerCall(StrangerCall strangerCall) {

        return super.update(strangerCall);
    }

    /**
     * 删除 createTime <= createTime 的记录
     */
    public void deleteStrangerCall(String watchId, long createTime) {
        try {
            DeleteBuilder<StrangerCall, Object> deleteBuilder = getDao().deleteBuilder();
            Where<StrangerCall, Object> where = deleteBuilder.where();
            where.eq("watchId", watchId)
            .and().le("createTime", createTime)
            .prepare();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新该号码所有记录的hadAddedShortNumber
     */
    public void updateStrangerCall(String watchId, String number, boolean hadAddedShortNumber) {
        try {
            UpdateBuilder<StrangerCall, Object> updateBuilder = getDao().updateBuilder();
            // Sets the flag on all records of this number for this watch, so every call from one
            // number shows the same state. This overload has no Observable wrapper and runs on the
            // caller's thread.
            updateBuilder.updateColumnValue("hadAddedShortNumber", hadAddedShortNumber).where()
                    .eq("watchId", watchId)
                    .and().eq("number", number)
                    .prepare();
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
