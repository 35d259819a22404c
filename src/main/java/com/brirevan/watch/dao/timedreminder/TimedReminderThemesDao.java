/*
 * Loads, deletes and batch-inserts reminder picture themes stored per mobileId. The two Func1
 * factories return null for a null or empty mobileId. Otherwise their functions act on the string
 * passed to call, not on the mobileId given to the factory.
 */
package com.brirevan.watch.dao.timedreminder;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.List;

import rx.functions.Func1;

/**
 * 手表定时提醒图片主题表
 *
 */
public class TimedReminderThemesDao extends OrmLiteDao<DbTimedReminderThemes> {

    public TimedReminderThemesDao(Context context) {
        super(context, DbTimedReminderThemes.class);
    }

    public Func1<String, Boolean> deleteAllThemesFunc(String mobileId) {
        // The mobileId argument only decides whether a function is returned at all.
        return TextUtils.isEmpty(mobileId) ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteAllThemes(s);
            }
        };
    }

    public Func1<String, List<DbTimedReminderThemes>> getThemesFunc(String mobileId) {
        return TextUtils.isEmpty(mobileId) ? null : new Func1<String, List<DbTimedReminderThemes>>() {
            @Override
            public List<DbTimedReminderThemes> call(String s) {
                return getThemesFromDb(s);
            }
        };
    }

    public boolean deleteAllThemes(String mobileId){
        // Unlike the factories, it does no null or empty check before deleting every theme row of
        // that mobileId.
        return super.deleteByColumnName("mobileId", mobileId);
    }

    public List<DbTimedReminderThemes> getThemesFromDb(String mobileId){
        return super.queryByColumnName("mobileId", mobileId);
    }

    public boolean insert(List<DbTimedReminderThemes> dbTimedReminderThemes){
        // Hands the whole list to the base batch insert and returns its single result.
        return super.insertForBatch(dbTimedReminderThemes);
    }

}
