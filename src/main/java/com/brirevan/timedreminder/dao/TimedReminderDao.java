/*
 * Stores reminder rows in a local database through the OrmLiteDao base, using the watch id and
 * reminder id columns as keys. Each operation has a plain method and a factory that wraps it in an
 * RxJava Func1, so it can be dropped into a map step of an Observable chain. Updates and paired
 * deletes pass both columns to the base class. A lookup by reminder id alone returns the first
 * matching row.
 */
package com.brirevan.timedreminder.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.timedreminder.bean.DbTimedReminder;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class TimedReminderDao extends OrmLiteDao<DbTimedReminder> {

    public TimedReminderDao(Context context) {
        // Rows go to the database file named here, which TimedReminderThemesDao also uses.
        super(DbTimedReminder.class, "encrypted_watch_3.db");
    }

    // Updates match on watchId and timedReminderId
    @Override
    public boolean update(DbTimedReminder reminder) {
        // Routing the base update through updateReminder means every update gets the null check
        // and the two-column match.
        return updateReminder(reminder);
    }

    public boolean insertReminder(DbTimedReminder reminder) {
        return super.insert(reminder);
    }

    public Func1<DbTimedReminder, Boolean> createInsertReminderFunc() {
        return new Func1<DbTimedReminder, Boolean>() {
            @Override
            public Boolean call(DbTimedReminder dbTimedReminder) {
                return insertReminder(dbTimedReminder);
            }
        };
    }

    // delete
    public boolean deleteReminder(String watchId, String timedReminderId) {
        // Only null is rejected here, so empty strings still reach the delete, unlike the other
        // methods that use TextUtils.isEmpty.
        if (watchId == null || timedReminderId == null) {
            return false;
        }
        // Column-name to value pairs handed to the base delete, one entry per key column.
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("timedReminderId", timedReminderId);
        return super.deleteByColumnName(map);
    }


    /**
     * Returns null when watchId is null or empty, so callers must check before using it. The Func1
     * ignores the string it receives and always deletes the pair captured here.
     */
    public Func1<String, Boolean> createDeleteReminderFunc(final String watchId, final String ys) {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteReminder(watchId, ys);
            }
        };
    }

    /**
     * Removes every row for one watch. A null or empty watchId returns false without touching the
     * database.
     */
    public boolean deleteAllTr(String watchId) {
        if (TextUtils.isEmpty(watchId))
            return false;
        return super.deleteByColumnName("watchId", watchId);
    }

    public Func1<String, Boolean> createDeleteAllTrFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteAllTr(s);
            }
        };
    }

    /**
     * A null reminder returns false. Otherwise the match values come from the reminder's own ids,
     * so it must already carry them.
     */
    public boolean updateReminder(DbTimedReminder reminder) {
        if (reminder==null){
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", reminder.getWatchId());
        map.put("timedReminderId", reminder.getTimedReminderId());
        return super.updateBy(reminder, map);
    }

    public Func1<DbTimedReminder, Boolean> createUpdateReminderFunc() {
        return new Func1<DbTimedReminder, Boolean>() {
            @Override
            public Boolean call(DbTimedReminder dbTimedReminder) {
                return updateReminder(dbTimedReminder);
            }
        };
    }

    /**
     * A null or empty id returns null without querying.
     */
    public DbTimedReminder getReminderById(String timedReminderId) {
        if (TextUtils.isEmpty(timedReminderId)){
            return null;
        }
        return queryReminderById(timedReminderId);
    }


    public Func1<String, DbTimedReminder> createGetReminderFunc() {
        return new Func1<String, DbTimedReminder>() {
            @Override
            public DbTimedReminder call(String s) {
                return getReminderById(s);
            }
        };
    }

    /**
     * Unlike the other lookups, this has no empty check, so the watchId goes straight to the base
     * query.
     */
    public List<DbTimedReminder> queryRemindersByWatchId(final String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    public Func1<String, List<DbTimedReminder>> createQueryRemindersFunc() {
        return new Func1<String, List<DbTimedReminder>>() {
            @Override
            public List<DbTimedReminder> call(String s) {
                return queryRemindersByWatchId(s);
            }
        };
    }

    /**
     * The watch id is not part of this match, so the first row with this reminder id is returned,
     * whichever watch it belongs to.
     */
    public DbTimedReminder queryReminderById(String id) {
        return super.queryForFirst("timedReminderId", id);
    }
}
