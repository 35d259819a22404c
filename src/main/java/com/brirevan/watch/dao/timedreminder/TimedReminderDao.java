/*
 * Reads and writes timed_reminder rows, each tied to a watch by watchId and to a reminder by
 * timedReminderId. update and the two-argument delete match both keys, deleteAllTr and getTrList
 * match watchId alone, and getSameTr takes the first row with a given timedReminderId from any
 * watch. Each public operation also has a Func1 factory that calls the plain method, so it can be
 * passed to RxJava operators such as map.
 */
package com.brirevan.watch.dao.timedreminder;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 手表定时提醒表
 *
 */
public class TimedReminderDao extends OrmLiteDao<DbTimedReminder> {

    public TimedReminderDao(Context context) {
        super(context, DbTimedReminder.class);
    }

    @Override
    public boolean insert(DbTimedReminder info) {
        return super.insert(info);
    }

    /**
     * Each call of the returned function performs one insert and reports its result.
     */
    public Func1<DbTimedReminder, Boolean> insertFunc() {
        return new Func1<DbTimedReminder, Boolean>() {
            @Override
            public Boolean call(DbTimedReminder bean) {
                return insert(bean);
            }
        };
    }

    public boolean delete(String watchId, String timedReminderId) {
        // Both ids must be non-null, but empty strings pass this check, unlike the TextUtils
        // checks elsewhere in the class.
        if (watchId != null && timedReminderId != null) {
            Map<String, Object> whereArgs = new HashMap<>();
            whereArgs.put("watchId", watchId);
            whereArgs.put("timedReminderId", timedReminderId);
            return super.deleteByColumnName(whereArgs);
        } else {
            return false;
        }
    }

    /**
     * Returns null instead of a function when watchId is null or empty, so callers need to check
     * the result. The string given to call is ignored, and the captured pair is what gets deleted.
     */
    public Func1<String, Boolean> deleteFunc(final String watchId, final String timedReminderId) {
        return TextUtils.isEmpty(watchId) ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(watchId, timedReminderId);
            }
        };
    }

    public boolean deleteAllTr(String watchId) {
        // A null or empty watchId gives false without a query; otherwise every reminder of that
        // watch is removed.
        return  TextUtils.isEmpty(watchId) ? false : super.deleteByColumnName("watchId", watchId);
    }

    public Func1<String, Boolean> deleteAllTrFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return deleteAllTr(watchId);
            }
        };
    }

    @Override
    public boolean update(DbTimedReminder info) {
        // A null entity returns false before any condition is built.
        if (info == null) {
            return false;
        }
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("watchId", info.getWatchId());
        conditions.put("timedReminderId", info.getTimedReminderId());
        // Only the row whose watchId and timedReminderId both equal the entity's values is
        // targeted, so a reminder of the same id on another watch is left alone.
        return super.updateBy(info, conditions);
    }

    public Func1<DbTimedReminder, Boolean> updateFunc() {
        return new Func1<DbTimedReminder, Boolean>() {
            @Override
            public Boolean call(DbTimedReminder info) {
                return update(info);
            }
        };
    }

    public DbTimedReminder getSameTr(String timedReminderId) {
        // A null or empty id returns null without querying, the same result as no match.
        return TextUtils.isEmpty(timedReminderId) ? null : queryDbTimedReminder(timedReminderId);
    }

    public Func1<String, DbTimedReminder> getSameTrFunc() {
        return new Func1<String, DbTimedReminder>() {
            @Override
            public DbTimedReminder call(String timedReminderId) {
                return getSameTr(timedReminderId);
            }
        };
    }

    /**
     * Passes watchId to the column query without any null or empty check.
     */
    public List<DbTimedReminder> getTrList(String watchId){
        return super.queryByColumnName("watchId", watchId);
    }

    public Func1<String, List<DbTimedReminder>> geTrListFunc() {
        return new Func1<String, List<DbTimedReminder>>() {
            @Override
            public List<DbTimedReminder> call(String watchId) {
                return getTrList(watchId);
            }
        };
    }

    private DbTimedReminder queryDbTimedReminder(String timedReminderId) {
        // Does not filter by watch, so if two watches share a timedReminderId, whichever row comes
        // first is returned.
        return super.queryForFirst("timedReminderId", timedReminderId);
    }
}
