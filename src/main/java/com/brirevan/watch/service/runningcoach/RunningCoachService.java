/*
 * Declares the running-coach data operations for a watch. Fetch methods take a token and call the
 * server, while get, save and delete methods work on local storage. Most local operations come
 * both as a blocking call and as an Async form returning an RxJava Observable.
 */
package com.brirevan.watch.service.runningcoach;

import com.brirevan.watch.dao.runningcoach.DbRunInfo;
import com.brirevan.watch.dao.runningcoach.DbRunLevel;
import com.brirevan.watch.dao.runningcoach.DbWeekRunData;
import com.brirevan.watch.view.runningcoach.bean.RunLevel;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;

import java.util.List;

import rx.Observable;

public interface RunningCoachService {

    DbRunInfo getRunInfo(String watchId);

    /**
     * In RunningCoachServiceImpl, each fetch method writes the server result to local storage
     * before emitting it, so a later get returns the same data.
     */
    Observable<DbRunInfo> fetchRunInfo(String token, String watchId);

    /**
     * When monthFirst is 1, RunningCoachServiceImpl marks the newest returned record as the
     * month's first.
     */
    Observable<List<RunRecord>> fetchMonthRunRecords(String token, String watchId, int year , int month ,int monthFirst);

    Observable<List<RunRecord>> fetchRunRecords(String token, String watchId, long startTime, long endTime, int pageIndex, int pageSize);

    /**
     * RunningCoachServiceImpl sends this through the proxy's deleteRunRecord call, then removes
     * the matching local record.
     */
    Observable<String> uploadRunRecord(String token, String watchId, long startTime, String recordId);

    boolean saveRunInfo(DbRunInfo runInfo);

    boolean saveRunLevel(DbRunLevel runLevel);

    boolean saveWeekRunData(DbWeekRunData weekRunData);

    boolean saveRunRecord(RunRecord runRecord);

    Observable<Boolean> saveRunInfoAsync(DbRunInfo runInfo);

    Observable<Boolean> saveRunLevelAsync(DbRunLevel runLevel);

    Observable<Boolean> saveWeekRunDataAsync(DbWeekRunData weekRunData);

    Observable<Boolean> saveRunRecordAsync(RunRecord runRecord);

    Observable<DbRunInfo> getRunInfoAsync(String watchId);

    Observable<RunLevel> fetchRunLevel(String token, String watchId);

    Observable<List<DbWeekRunData>> fetchWeekRunData(String token, String watchId);

    boolean deleteRunInfo(String watchId);

    DbRunLevel getRunLevel(String watchId);

    boolean deleteRunRecord(String watchId,String recordId);

    Observable<DbRunLevel> getRunLevelAsync(String watchId);

    Observable<Boolean> deleteRunRecordAsync(String watchId,String recordId);

    boolean deleteRunLevel(String watchId);

    List<DbWeekRunData> getWeekRunData(String watchId);

    boolean deleteWeekRunData(String watchId);

    Observable<Boolean> deleteWeekRunDataAsync(String watchId);

    List<RunRecord> getRunRecords(String watchId);

    boolean deleteRunRecords(String watchId);

    Observable<Boolean> deleteRunRecordsAsync(String watchId);

}
