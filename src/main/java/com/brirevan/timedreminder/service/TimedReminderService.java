/*
 * Contract for reminder and theme data, moving between the server, the local database and callers.
 * Most local operations come in pairs: a synchronous method that returns the result, and an Async
 * method that returns an Observable or nothing. Operations whose names mark them as database or
 * network calls are declared separately. Themes follow the same pattern as reminders.
 */
package com.brirevan.timedreminder.service;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.timedreminder.bean.NetTimedReminderThemes;
import com.brirevan.timedreminder.bean.TimedReminder;

import java.util.List;

import rx.Observable;

public interface TimedReminderService {


    /**
     * 获取网络接口一次性从服务器获取所有时光提醒数据
     * 这些数据可能会在首页，或者普通页面直接展示。也可能需要存储到本地
     *
     * @param watchId 手表id
     */
    void getTrFromNetAsync(String watchId);

    /**
     * 从本地获取所有时光提醒数据
     *
     * @param watchId 手表id
     */
    Observable<List<TimedReminder>> getTrFromDbAsync(String watchId);

    /**
     * 从本地获取所有时光提醒数据
     *
     * @param watchId 手表id
     */
    List<TimedReminder> getTrFromDb(String watchId);

    /**
     * 通过手表id和时光提醒id从本地获取一条时光提醒
     *
     * @param watchId         手表id
     * @param timedReminderId 时光提醒id
     * @return 返回一条时光提醒，如果本地没有数据则返回null
     */
    Observable<TimedReminder> getTimedReminderAsync(final String watchId, final String timedReminderId);

    /**
     * 插入或者更新一条提醒数据
     *
     * @param reminder 需要存储到本地的数据
     */
    void insertOrUpdateTrAsync(final TimedReminder reminder);

    /**
     * 插入或者更新一条提醒数据
     *
     * @param reminder 需要存储到本地的数据
     */
    boolean insertOrUpdateTr(final TimedReminder reminder);

    /**
     * Returns Observable<String>, the same element type as the proxy's create, update and delete
     * calls.
     */
    Observable<String> createOneTrAsync(final TimedReminder reminder, final String watchId);

    Observable<String> updateOneTrAsync(final TimedReminder reminder, final String watchId);

    Observable<String> deleteOneTrAsync(final String watchId, final String timedReminderId);

    /**
     * Returns void, so the caller cannot see whether the delete succeeded. Use deleteOneTrFromDb
     * when the outcome matters.
     */
    void deleteOneTrFromDbAsync(final String watchId, final String timedReminderId);

    boolean deleteOneTrFromDb(final String watchId, final String timedReminderId);

    boolean deleteAllTr(final String watchId);

    void deleteAllTrAsync(String watchId);

    /**
     * Takes the network theme bean, while TimedReminderThemesDao stores DbTimedReminderThemes. An
     * implementation that uses the DAO has to convert the list first.
     */
    void addThemesToDbAsync(final List<NetTimedReminderThemes> themes);

    boolean insertThemesToDb(final List<NetTimedReminderThemes> themes);

    Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(final String watchId);

    /**
     * Takes no watch id, unlike the network fetch of themes.
     */
    Observable<List<NetTimedReminderThemes>> getThemesFromDbAsync();

    List<NetTimedReminderThemes> getThemesFromDb();

    /**
     * Takes no parameter, while the theme DAO deletes only by a given mobile id.
     */
    void deleteAllThemesAsync();

    boolean deleteAllThemes();

    /**
     * Callback pair for a per-watch reminder list. onFail receives the CodeWapper instead of rows.
     */
    interface OnGetWatchIdTimedReminderListener {
        void onSuccess(List<TimedReminder> rows);

        void onFail(CodeWapper codeWapper);
    }

}
