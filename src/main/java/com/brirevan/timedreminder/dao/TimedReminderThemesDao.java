/*
 * Stores reminder theme rows in the same database file as the reminder DAO. Rows are keyed by a
 * mobile id column, with a batch insert, and a delete and a query by that column. The two
 * factories wrap the delete and the query in RxJava Func1 objects for use in Observable chains.
 */
package com.brirevan.timedreminder.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.timedreminder.bean.DbTimedReminderThemes;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

import rx.functions.Func1;

public class TimedReminderThemesDao extends OrmLiteDao<DbTimedReminderThemes> {
    public TimedReminderThemesDao(Context context) {
        super(DbTimedReminderThemes.class, "encrypted_watch_3.db");
    }

    /**
     * The mobileId here only decides whether a Func1 is built; null or empty returns null. The
     * Func1 then acts on the string it is called with, not on this mobileId.
     */
    public Func1<String, Boolean> createDeleteThemesFunc(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteThemesByMobileId(s);
            }
        };
    }

    public Func1<String, List<DbTimedReminderThemes>> createQueryThemesFunc(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            return null;
        }
        return new Func1<String, List<DbTimedReminderThemes>>() {
            @Override
            public List<DbTimedReminderThemes> call(String s) {
                return queryThemesByMobileId(s);
            }
        };
    }

    public boolean deleteThemesByMobileId(String mobileId) {
        // No empty check, so whatever value is given is matched against the mobileId column.
        return super.deleteByColumnName("mobileId", mobileId);
    }

    public List<DbTimedReminderThemes> queryThemesByMobileId(String mobileId) {
        return super.queryByColumnName("mobileId", mobileId);
    }

    public boolean insertThemes(List<DbTimedReminderThemes> themes) {
        // The whole list is written in a single batch call, and its boolean result is returned as
        // is.
        return super.insertForBatch(themes);
    }
}
