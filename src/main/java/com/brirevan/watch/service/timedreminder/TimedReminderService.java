/*
 * Declares the contract for managing a watch's timed reminders and their reminder themes. It has
 * three groups of methods: server calls that return RxJava Observables, blocking local-database
 * reads and writes, and fire-and-forget async versions of those database operations. Reminders are
 * addressed by a watch id plus a reminder id, while the theme database methods take no watch id at
 * all. The nested listener hands back either a reminder list on success or a CodeWapper on
 * failure.
 */
package com.brirevan.watch.service.timedreminder;

import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

import rx.Observable;

/**
 * Description : 定时提醒服务
 */
public interface TimedReminderService {
    /**
     * 创建一个 timedreminder
     */
    Observable<String> createOneTrAsync(TimedReminder tr, String watchId);

    Observable<String> deleteOneTrAsync(String watchId, String timedReminderId);

    Observable<String> updateOneTrAsync(TimedReminder timedReminder, String watchId);

    Observable<TimedReminder> getTimedReminderAsync(String watchId, String timedReminderId);

    /**
     * Has no return value, so callers cannot chain on it; any refreshed list has to reach them
     * through a side effect.
     */
    void getTrFromNetAsync(String watchId);

    Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(String mobile);

    /**
     * Returns false for a null reminder; otherwise it returns the result of the insert or update.
     */
    boolean insertOrUpdateTr(TimedReminder tr);

    boolean deleteOneTrFromDb(String watchId, String trId);

    boolean deleteAllTr(String watchId);

    List<TimedReminder> getTrFromDb(String watchId);

    boolean insertThemesToDb(List<NetTimedReminderThemes> themes);

    boolean deleteAllThemes();

    List<NetTimedReminderThemes> getThemesFromDb();

    void insertOrUpdateTrAsync(TimedReminder tr);

    Observable<List<TimedReminder>> getTrFromDbAsync(String watchId);

    void deleteOneTrFromDbAsync(String watchId, String trId);

    void deleteAllTrAsync(String watchId);

    void addThemesToDbAsync(List<NetTimedReminderThemes> themes);

    void deleteAllThemesAsync();

    Observable<List<NetTimedReminderThemes>> getThemesFromDbAsync();

    interface OnGetWatchIdTimedReminderListener {
        /**
         * 成功
         */
        void onSuccess(List<TimedReminder> list);
        /**
         * 失败
         */
        void onFail(CodeWapper codeWapper);
    }
}
