/*
 * Handles DbAlarmVoice rows, each identified by alarmVoiceId within the watch named by watchId.
 * Operations come as a blocking method, a Func1 that ignores its String input and calls it, and an
 * Observable built from Observable.just("") mapped through that Func1, which defers the database
 * work until subscription. Insert and update wrappers have no null guard and always return
 * objects, while the delete and search wrappers return null for a null or empty id. Rows can be
 * removed singly by alarmVoiceId or all at once by watchId, and searchSameTimedReminderVoice
 * reports whether an id is already stored.
 */
package com.brirevan.watch.dao.timedreminder;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 闹钟提醒语音数据处理类
 */
public class AlarmVoiceDao extends OrmLiteDao<DbAlarmVoice> {

    public AlarmVoiceDao(Context context) {
        super(context, DbAlarmVoice.class);
    }

    @Override
    public boolean insert(DbAlarmVoice dbAlarmVoice) {
        return super.insert(dbAlarmVoice);
    }

    /**
     * No null check, unlike the other DAOs here: a null row still produces a Func1, and
     * insertObser then hands null to insert when subscribed.
     */
    public Func1<String, Boolean> insertFunc(final DbAlarmVoice dbAlarmVoice) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(dbAlarmVoice);
            }
        };
    }

    public Observable<Boolean> insertObser(DbAlarmVoice dbAlarmVoice) {
        return Observable.just("").map(insertFunc(dbAlarmVoice));
    }
    /**
     * Matches on both watchId and alarmVoiceId from the row, so both must equal the stored values;
     * a null row returns false.
     */
    @Override
    public boolean update(DbAlarmVoice dbAlarmVoice) {
        boolean flag = false;
        if (dbAlarmVoice != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", dbAlarmVoice.getWatchId());
            map.put("alarmVoiceId", dbAlarmVoice.getAlarmVoiceId());
            flag = super.updateBy(dbAlarmVoice, map);
        }

        return flag;
    }
    /**
     * Also unguarded, but update itself returns false for a null row, so the Observable emits
     * false rather than querying.
     */
    public Func1<String, Boolean> updateFunc(final DbAlarmVoice dbAlarmVoice) {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String  s) {
                return update(dbAlarmVoice);
            }
        };
    }
    public Observable<Boolean> updateObser(DbAlarmVoice dbAlarmVoice) {
        return Observable.just("").map(updateFunc(dbAlarmVoice));

    }
    /**
     * The condition is alarmVoiceId only, not scoped to a watchId, so a row with that id under any
     * watch is targeted. A null id returns false; an empty one is still sent.
     */
    public boolean delete(String alarmVoiceId) {
        return alarmVoiceId != null ? super.deleteByColumnName("alarmVoiceId", alarmVoiceId) : false;
    }
    public Func1<String, Boolean> deleteFunc(final String alarmVoiceId) {
        return !TextUtils.isEmpty(alarmVoiceId) ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return delete(alarmVoiceId);
            }
        } : null;
    }
    public Observable<Boolean> deleteObser(String alarmVoiceId) {
        return !TextUtils.isEmpty(alarmVoiceId) ? Observable.just("").map(deleteFunc(alarmVoiceId)) : null;
    }

    /**
     * Matches on watchId, so it targets every voice row of the watch in one call.
     */
    public boolean deleteAllVoiceData(String watchId) {
        return watchId != null ? super.deleteByColumnName("watchId", watchId) : false;
    }
    public Func1<String, Boolean> deleteAllVoiceDataFunc(final String watchId) {
        return !TextUtils.isEmpty(watchId) ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteAllVoiceData(watchId);
            }
        } : null;
    }
    public Observable<Boolean> deleteAllVoiceDataObser(String watchId) {
        return !TextUtils.isEmpty(watchId) ? Observable.just("").map(deleteAllVoiceDataFunc(watchId)) : null;
    }
    public DbAlarmVoice searchOneTimedReminderVoice(String alarmVoiceId) {
        return super.queryForFirst("alarmVoiceId", alarmVoiceId);
    }
    public Func1<String, DbAlarmVoice> searchOneTimedReminderVoiceFunc(final String alarmVoiceId) {
        return !TextUtils.isEmpty(alarmVoiceId) ? new Func1<String, DbAlarmVoice>() {
            @Override
            public DbAlarmVoice call(String  s) {
                return searchOneTimedReminderVoice(alarmVoiceId);
            }
        } : null;
    }
    public Observable<DbAlarmVoice> searchOneTimedReminderVoiceObser(String alarmVoiceId) {
        return !TextUtils.isEmpty(alarmVoiceId) ? Observable.just("").map(searchOneTimedReminderVoiceFunc(alarmVoiceId)) : null;

    }

    /**
     * Returns true only when an id is non-null and non-empty, queryForFirst finds a row, and that
     * row's own alarmVoiceId is non-empty; for example an empty id gives false without a query.
     * Useful before insert to avoid storing the same alarmVoiceId twice.
     */
    public boolean searchSameTimedReminderVoice(String alarmVoiceId) {
        boolean flag = false;
        if (alarmVoiceId != null && !alarmVoiceId.isEmpty()) {
            DbAlarmVoice dbAlarmVoice = super.queryForFirst("alarmVoiceId", alarmVoiceId);
            flag = dbAlarmVoice != null && !TextUtils.isEmpty(dbAlarmVoice.getAlarmVoiceId());
        }

        return flag;
    }
    public Func1<String, Boolean> searchSameTimedReminderVoiceFunc(final String alarmVoiceId) {
        return !TextUtils.isEmpty(alarmVoiceId) ? new Func1<String, Boolean>() {
            @Override
            public Boolean call(String  s) {
                return searchSameTimedReminderVoice(alarmVoiceId);
            }
        } : null;
    }
    public Observable<Boolean> searchSameTimedReminderVoiceObser(String alarmVoiceId) {
        return !TextUtils.isEmpty(alarmVoiceId) ? Observable.just("").map(searchSameTimedReminderVoiceFunc(alarmVoiceId)) : null;
    }
    /**
     * Uses the two-argument queryByColumnName with watchId, and passes a null id through
     * unchecked.
     */
    public List<DbAlarmVoice> searchTimedReminderVoice(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }
    public Func1<String, List<DbAlarmVoice>> searchTimedReminderVoiceFunc(final String watchId) {
        return !TextUtils.isEmpty(watchId) ? new Func1<String, List<DbAlarmVoice>>() {
            @Override
            public List<DbAlarmVoice> call(String  s) {
                return searchTimedReminderVoice(watchId);
            }
        } : null;
    }
    public Observable<List<DbAlarmVoice>> searchTimedReminderVoiceObser(String watchId) {
        // Returns null for a null or empty id; otherwise the list is read when the Observable is
        // subscribed.
        return !TextUtils.isEmpty(watchId) ? Observable.just("").map(searchTimedReminderVoiceFunc(watchId)) : null;

    }

}
