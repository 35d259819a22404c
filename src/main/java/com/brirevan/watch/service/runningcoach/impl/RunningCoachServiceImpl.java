/*
 * Implements RunningCoachService as one shared instance that joins a server proxy with four local
 * DAOs: run info, run level, weekly data and run records. Each fetch method maps the proxy's
 * Observable so that the server result is written through the synchronous save or delete methods
 * before it reaches the subscriber; that write runs on whatever thread the proxy emits on.
 * Synchronous methods check the watch id, create their DAO if it is missing, and return false or
 * null on bad input. Async methods wrap the DAO's own Observable and subscribe on the io
 * scheduler. toRunRecord and toDbRunRecord convert between the view bean and the stored row.
 */
package com.brirevan.watch.service.runningcoach.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.runningcoach.DbRunInfo;
import com.brirevan.watch.dao.runningcoach.DbRunLevel;
import com.brirevan.watch.dao.runningcoach.DbRunRecord;
import com.brirevan.watch.dao.runningcoach.DbWeekRunData;
import com.brirevan.watch.dao.runningcoach.RunInfoDao;
import com.brirevan.watch.dao.runningcoach.RunLevelDao;
import com.brirevan.watch.dao.runningcoach.RunRecordDao;
import com.brirevan.watch.dao.runningcoach.WeekRunDataDao;
import com.brirevan.watch.net.watch.http.runningcoach.RunningCoashHttpServiceProxy;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.watch.service.runningcoach.RunningCoachService;
import com.brirevan.watch.view.runningcoach.bean.MonthRunRecord;
import com.brirevan.watch.view.runningcoach.bean.RunLevel;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;
import com.brirevan.watch.view.runningcoach.helper.RunningCoachHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RunningCoachServiceImpl implements RunningCoachService {

    private Context context;

    private RunInfoDao runInfoDao;

    private RunLevelDao runLevelDao;

    private WeekRunDataDao weekRunDataDao;

    private RunRecordDao runRecordDao;

    /**
     * Created lazily by getInstance, after which every caller shares its DAOs and proxy.
     */
    private static RunningCoachServiceImpl instance;

    private RunningCoashHttpServiceProxy httpServiceProxy;

    private RunningCoachServiceImpl(Context context) {
        // Only the application context is kept in the field, so the shared instance does not hold
        // on to the Activity or Service that first asked for it.
        this.context = context.getApplicationContext();
        runInfoDao = new RunInfoDao(context);
        runLevelDao = new RunLevelDao(context);
        weekRunDataDao = new WeekRunDataDao(context);
        runRecordDao = new RunRecordDao(context);
        httpServiceProxy = new RunningCoashHttpServiceProxy(context);
    }

    public static RunningCoachService getInstance(Context context) {
        // Double-checked creation: the second test inside the lock stops two threads that both saw
        // null from building two instances. Only the first caller's context is ever used.
        if (instance == null) {
            synchronized (DailySportServiceImpl.class) {
                if (instance == null) {
                    instance = new RunningCoachServiceImpl(context);
                }
            }
        }
        return instance;
    }


    /**
     * Copies the server level into a row keyed by the given watchId; RunningCoachHelper stores the
     * level detail list as a single JSON string.
     */
    private DbRunLevel toDbRunLevel(RunLevel runLevel, final String watchId) {
        DbRunLevel dbRunLevel = new DbRunLevel();
        dbRunLevel.setWatchId(watchId);
        dbRunLevel.setLevel(runLevel.getLevel());
        dbRunLevel.setLevelTitle(runLevel.getLevelTitle());
        dbRunLevel.setNextLevelGap(runLevel.getNextLevelGap());
        dbRunLevel.setNextLevelTitle(runLevel.getNextLevelTitle());
        dbRunLevel.setRunLevelList(RunningCoachHelper.levelDetailsToJson(runLevel.getRunLevelList()));
        return dbRunLevel;
    }


    /**
     * Field-by-field copy. A field added to the record must also be added here and in
     * toDbRunRecord, or it is lost on a round trip through storage.
     */
    private RunRecord toRunRecord(DbRunRecord dbRunRecord) {
        RunRecord runRecord = new RunRecord();
        runRecord.setRecordId(dbRunRecord.getRecordId());
        runRecord.setWatchId(dbRunRecord.getWatchId());
        runRecord.setCalories(dbRunRecord.getCalories());
        runRecord.setComment(dbRunRecord.getComment());
        runRecord.setIsComplete(dbRunRecord.getIsComplete());
        runRecord.setPace(dbRunRecord.getPace());
        runRecord.setPoint(dbRunRecord.getPoint());
        runRecord.setRemark(dbRunRecord.getRemark());
        runRecord.setRunTime(dbRunRecord.getRunTime());
        runRecord.setStarExplain(dbRunRecord.getStarExplain());
        runRecord.setStarLevel(dbRunRecord.getStarLevel());
        runRecord.setStartTime(dbRunRecord.getStartTime());
        runRecord.setType(dbRunRecord.getType());
        runRecord.setDistance(dbRunRecord.getDistance());
        runRecord.setIsMonthFirst(dbRunRecord.getIsMonthFirst());
        runRecord.setCountDistance(dbRunRecord.getCountDistance());
        runRecord.setCountCalories(dbRunRecord.getCountCalories());
        return runRecord;
    }

    /**
     * Never returns null: a null or empty input gives an empty list, which getRunRecords passes
     * on.
     */
    private List<RunRecord> toRunRecords(List<DbRunRecord> dbRunRecordList) {
        List<RunRecord> runRecords = new ArrayList<>();
        if (dbRunRecordList != null && dbRunRecordList.size() >0) {
            for (int i = 0; i < dbRunRecordList.size(); i++) {
                runRecords.add(toRunRecord(dbRunRecordList.get(i)));
            }
        }
        return runRecords;
    }


    private DbRunRecord toDbRunRecord(RunRecord runRecord) {
        DbRunRecord dbRunRecord = new DbRunRecord();
        dbRunRecord.setRecordId(runRecord.getRecordId());
        dbRunRecord.setWatchId(runRecord.getWatchId());
        dbRunRecord.setCalories(runRecord.getCalories());
        dbRunRecord.setComment(runRecord.getComment());
        dbRunRecord.setIsComplete(runRecord.getIsComplete());
        dbRunRecord.setPace(runRecord.getPace());
        dbRunRecord.setPoint(runRecord.getPoint());
        dbRunRecord.setRemark(runRecord.getRemark());
        dbRunRecord.setRunTime(runRecord.getRunTime());
        dbRunRecord.setStarExplain(runRecord.getStarExplain());
        dbRunRecord.setStarLevel(runRecord.getStarLevel());
        dbRunRecord.setStartTime(runRecord.getStartTime());
        dbRunRecord.setType(runRecord.getType());
        dbRunRecord.setDistance(runRecord.getDistance());
        dbRunRecord.setIsMonthFirst(runRecord.getIsMonthFirst());
        dbRunRecord.setCountCalories(runRecord.getCountCalories());
        dbRunRecord.setCountDistance(runRecord.getCountDistance());
        return dbRunRecord;
    }


    /**
     * Returns null both for an empty watchId and when the DAO finds no row, so callers cannot tell
     * the two cases apart.
     */
    @Override
    public DbRunInfo getRunInfo(String watchId) {
        DbRunInfo dbRunInfo = null;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (runInfoDao == null) {
                runInfoDao = new RunInfoDao(context);
            }
            dbRunInfo = runInfoDao.searchRunInfo(watchId);
        }
        return dbRunInfo;
    }

    @Override
    public Observable<DbRunInfo> fetchRunInfo(final String token, final String watchId) {
        // The map runs when the proxy emits, so the save happens on the proxy's emitting thread
        // before the subscriber sees the value.
        return httpServiceProxy.getRunInfo(token, watchId).map(new Func1<DbRunInfo, DbRunInfo>() {
            @Override
            public DbRunInfo call(DbRunInfo dbRunInfo) {
                return cacheRunInfo(dbRunInfo);
            }

            private DbRunInfo cacheRunInfo(final DbRunInfo dbRunInfo) {
                // A server response without a watch id gets the requested one, because saveRunInfo
                // refuses a row that lacks it. A null response goes to saveRunInfo, which only
                // logs and returns false.
                if (dbRunInfo != null && dbRunInfo.getWatchId() == null) {
                    dbRunInfo.setWatchId(watchId);
                }
                saveRunInfo(dbRunInfo);
                return dbRunInfo;
            }
        });
    }

    /**
     * Sorts the month's records newest first, copies the month totals onto every record, and marks
     * only the first record as month-first when monthFirst is 1. For three records with monthFirst
     * 1 the marks are 1, 0, 0; with monthFirst 0 they are all 0. Each record is upserted, so older
     * cached records from the month stay in place.
     */
    @Override
    public Observable<List<RunRecord>> fetchMonthRunRecords(final String token, final String watchId, final int year, final int month, final int monthFirst) {
        return httpServiceProxy.getYearMonthRunRecord(token, watchId, year, month, monthFirst).map(new Func1<MonthRunRecord, List<RunRecord>>() {
            @Override
            public List<RunRecord> call(MonthRunRecord monthRunRecord) {
                return cacheMonthRunRecords(monthRunRecord);
            }

            private List<RunRecord> cacheMonthRunRecords(final MonthRunRecord monthRunRecord) {
                List<RunRecord> runRecords = new ArrayList<>();
                if (monthRunRecord != null && monthRunRecord.getDetail() !=null) {
                    runRecords = RunningCoachHelper.sortByStartTimeDesc(monthRunRecord.getDetail());
                }

                if (runRecords.size() >0) {
                    for (int i = 0; i < runRecords.size(); i++) {
                        RunRecord runRecord = runRecords.get(i);
                        if (monthRunRecord != null) {
                            runRecord.setCountCalories(monthRunRecord.getCountCalories());
                            runRecord.setCountDistance(monthRunRecord.getCountDistance());
                        }else{
                            runRecord.setCountCalories(0);
                            runRecord.setCountDistance(0);
                        }
                        if (i == 0 && monthFirst == 1) {
                            runRecord.setIsMonthFirst(1);
                        }else{
                            runRecord.setIsMonthFirst(0);
                        }
                        saveRunRecord(runRecord);
                    }
                }
                return runRecords;
            }
        });
    }

    @Override
    public Observable<List<RunRecord>> fetchRunRecords(final String token, final String watchId, final long startTime, final long endTime, final int pageIndex, final int pageSize) {
        return httpServiceProxy.getRunRecordDetail(token, watchId, startTime, endTime, pageIndex, pageSize).map(new Func1<List<RunRecord>, List<RunRecord>>() {
            @Override
            public List<RunRecord> call(List<RunRecord> runRecords) {
                return cacheRunRecords(runRecords);
            }

            private List<RunRecord> cacheRunRecords(final List<RunRecord> runRecords) {
                // Only a non-empty reply replaces the cache: every record of the watch is deleted
                // first, then each new one is saved. An empty or null reply leaves stored records
                // untouched and is returned unchanged.
                if (runRecords != null && runRecords.size() >0) {
                    deleteRunRecords(watchId);
                    for (int i = 0; i < runRecords.size(); i++) {
                        RunRecord runRecord = runRecords.get(i);
                        saveRunRecord(runRecord);
                    }
                }
                return runRecords;
            }
        });
    }


    @Override
    public Observable<String> uploadRunRecord(final String token, final String watchId, final long startTime, final String recordId) {
        // Once the request emits, the matching local record is removed and the server's result
        // string is passed through unchanged. If the request errors, the map never runs and the
        // local record stays.
        return httpServiceProxy.deleteRunRecord(token, watchId, startTime, recordId).map(new Func1<String, String>() {
            @Override
            public String call(String result) {
                return deleteUploadedRecord(result);
            }

            private String deleteUploadedRecord(final String result) {
                deleteRunRecord(watchId, recordId);
                return result;
            }
        });
    }

    /**
     * Upsert keyed by watchId, where a lookup chooses between insert and update. A null row or a
     * null watchId returns false without touching storage.
     */
    @Override
    public boolean saveRunInfo(DbRunInfo runInfo) {
        boolean saveSuccess = false;
        if (runInfo == null || runInfo.getWatchId() == null) {
            LogUtil.e("runInfo is null.");
        } else {
            if (runInfoDao == null) {
                runInfoDao = new RunInfoDao(context);
            }
            DbRunInfo dbRunInfo = runInfoDao.searchRunInfo(runInfo.getWatchId());
            if (dbRunInfo == null) {
                saveSuccess = runInfoDao.insert(runInfo);
            } else {
                saveSuccess = runInfoDao.update(runInfo);
            }
        }
        return saveSuccess;
    }

    /**
     * Uses the same lookup-then-insert-or-update rule as saveRunInfo, keyed by the level's
     * watchId.
     */
    @Override
    public boolean saveRunLevel(DbRunLevel runLevel) {
        boolean saveSuccess = false;
        if (runLevel == null || runLevel.getWatchId() == null) {
            LogUtil.e("runInfo is null.");
        } else {
            if (runLevelDao == null) {
                runLevelDao = new RunLevelDao(context);
            }
            DbRunLevel dbDbRunLevel = runLevelDao.searchRunLevel(runLevel.getWatchId());
            if (dbDbRunLevel == null) {
                saveSuccess = runLevelDao.insert(runLevel);
            } else {
                saveSuccess = runLevelDao.update(runLevel);
            }
        }
        return saveSuccess;
    }

    /**
     * Inserts without any lookup, so duplicate handling is left to WeekRunDataDao;
     * fetchWeekRunData clears the watch's rows before inserting.
     */
    @Override
    public boolean saveWeekRunData(DbWeekRunData dbWeekRunData) {
        boolean saveSuccess = false;
        if (dbWeekRunData == null || dbWeekRunData.getWatchId() == null) {
            LogUtil.e("dbWeekRunData is null.");
        } else {
            if (weekRunDataDao == null) {
                weekRunDataDao = new WeekRunDataDao(context);
            }
            saveSuccess = weekRunDataDao.insert(dbWeekRunData);
        }
        return saveSuccess;
    }

    /**
     * Upsert keyed by watchId and recordId, with both branches converting the bean through
     * toDbRunRecord. A record whose watchId is null is skipped and returns false.
     */
    @Override
    public boolean saveRunRecord(RunRecord runRecord) {
        boolean saveSuccess = false;
        if (runRecord == null || runRecord.getWatchId() == null) {
            LogUtil.e("runRecord is null.");
        } else {
            if (runRecordDao == null) {
                runRecordDao = new RunRecordDao(context);
            }
            DbRunRecord dbRunRecord = runRecordDao.searchOneRunRecord(runRecord.getWatchId(), runRecord.getRecordId());
            if (dbRunRecord == null) {
                saveSuccess = runRecordDao.insert(toDbRunRecord(runRecord));
            } else {
                saveSuccess = runRecordDao.update(toDbRunRecord(runRecord));
            }
        }
        return saveSuccess;
    }

    /**
     * In this async form of saveRunInfo, the lookup result chooses insert or update inside map,
     * and subscribeOn moves both lookup and write onto the io scheduler. runInfo must not be null,
     * because its watchId is read when the Observable is built.
     */
    @Override
    public Observable<Boolean> saveRunInfoAsync(final DbRunInfo runInfo) {
        return runInfoDao.searchRunInfoObser(runInfo.getWatchId()).map(new Func1<DbRunInfo, Boolean>() {
            @Override
            public Boolean call(DbRunInfo dbRunInfo) {
                return saveRunInfoOrUpdate(dbRunInfo);
            }

            private Boolean saveRunInfoOrUpdate(DbRunInfo dbRunInfo) {
                if (dbRunInfo == null) {
                    return runInfoDao.insert(runInfo);
                } else {
                    return runInfoDao.update(runInfo);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same pattern as saveRunInfoAsync for the level row; runLevel must not be null.
     */
    @Override
    public Observable<Boolean> saveRunLevelAsync(final DbRunLevel runLevel) {
        return runLevelDao.searchRunLevelObser(runLevel.getWatchId()).map(new Func1<DbRunLevel, Boolean>() {
            @Override
            public Boolean call(DbRunLevel dbRunLevel) {
                return saveRunLevelOrUpdate(dbRunLevel);
            }

            private Boolean saveRunLevelOrUpdate(DbRunLevel dbRunLevel) {
                if (dbRunLevel == null) {
                    return runLevelDao.insert(runLevel);
                } else {
                    return runLevelDao.update(runLevel);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Insert only, like saveWeekRunData, with the DAO's Observable subscribed on io.
     */
    @Override
    public Observable<Boolean> saveWeekRunDataAsync(DbWeekRunData weekRunData) {
        return weekRunDataDao.insertObser(weekRunData).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up by watchId and recordId, then inserts or updates the converted row on the io
     * scheduler; runRecord must not be null.
     */
    @Override
    public Observable<Boolean> saveRunRecordAsync(final RunRecord runRecord) {
        return runRecordDao.searchOneRunRecordObser(runRecord.getWatchId(), runRecord.getRecordId()).map(new Func1<DbRunRecord, Boolean>() {
            @Override
            public Boolean call(DbRunRecord dbRunRecord) {
                return saveRunRecordOrUpdate(dbRunRecord);
            }

            private Boolean saveRunRecordOrUpdate(DbRunRecord dbRunRecord) {
                if (dbRunRecord == null) {
                    return runRecordDao.insert(toDbRunRecord(runRecord));
                } else {
                    return runRecordDao.update(toDbRunRecord(runRecord));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DbRunInfo> getRunInfoAsync(String watchId) {
        return runInfoDao.searchRunInfoObser(watchId).subscribeOn(Schedulers.io());
    }

    /**
     * Stores a converted copy keyed by the requested watchId but emits the server's RunLevel
     * itself, so subscribers receive the detail list as objects rather than JSON.
     */
    @Override
    public Observable<RunLevel> fetchRunLevel(final String token, final String watchId) {
        return httpServiceProxy.getRunLevel(token, watchId).map(new Func1<RunLevel, RunLevel>() {
            @Override
            public RunLevel call(RunLevel runLevel) {
                return cacheRunLevel(runLevel);
            }

            private RunLevel cacheRunLevel(final RunLevel runLevel) {
                DbRunLevel dbRunLevel = toDbRunLevel(runLevel, watchId);
                saveRunLevel(dbRunLevel);
                return runLevel;
            }
        });
    }

    /**
     * Writes the requested watchId onto every item before saving, replacing whatever the server
     * sent. As in fetchRunRecords, only a non-empty list replaces the stored week data.
     */
    @Override
    public Observable<List<DbWeekRunData>> fetchWeekRunData(final String token, final String watchId) {
        return httpServiceProxy.getWeekRunData(token, watchId).map(new Func1<List<DbWeekRunData>, List<DbWeekRunData>>() {
            @Override
            public List<DbWeekRunData> call(List<DbWeekRunData> dbWeekRunDataList) {
                return cacheWeekRunData(dbWeekRunDataList);
            }

            private List<DbWeekRunData> cacheWeekRunData(final List<DbWeekRunData> dbWeekRunDataList) {
                if (dbWeekRunDataList !=null && dbWeekRunDataList.size() >0) {
                    deleteWeekRunData(watchId);
                    for (int i = 0; i < dbWeekRunDataList.size(); i++) {
                        DbWeekRunData dbWeekRunData = dbWeekRunDataList.get(i);
                        dbWeekRunData.setWatchId(watchId);
                        saveWeekRunData(dbWeekRunData);
                    }
                }
                return dbWeekRunDataList;
            }
        });
    }

    /**
     * An empty watchId returns false without reaching the DAO.
     */
    @Override
    public boolean deleteRunInfo(String watchId) {
        boolean deleteSuccess = false;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (runInfoDao == null) {
                runInfoDao = new RunInfoDao(context);
            }
            deleteSuccess = runInfoDao.delete(watchId);
        }
        return deleteSuccess;
    }

    @Override
    public DbRunLevel getRunLevel(String watchId) {
        DbRunLevel dbRunLevel = null;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (runLevelDao == null) {
                runLevelDao = new RunLevelDao(context);
            }
            dbRunLevel = runLevelDao.searchRunLevel(watchId);
        }
        return dbRunLevel;
    }

    /**
     * Both ids must be non-empty; otherwise nothing is deleted and false is returned.
     */
    @Override
    public boolean deleteRunRecord(String watchId, String recordId) {
        boolean success = false;
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(recordId)) {
            LogUtil.e("watchId or recordId is null");
        } else {
            if (runRecordDao == null) {
                runRecordDao = new RunRecordDao(context);
            }
            success  = runRecordDao.deleteOneRecord(watchId, recordId);
        }
        return success;
    }


    /**
     * Async reads and deletes skip the id checks of the blocking forms and pass their arguments
     * straight to the DAO.
     */
    @Override
    public Observable<DbRunLevel> getRunLevelAsync(String watchId) {
        return runLevelDao.searchRunLevelObser(watchId).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> deleteRunRecordAsync(String watchId, String recordId) {
        return runRecordDao.deleteOneRecordObser(watchId, recordId).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteRunLevel(String watchId) {
        boolean success = false;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (runLevelDao == null) {
                runLevelDao = new RunLevelDao(context);
            }
            success  = runLevelDao.delete(watchId);
        }
        return success;
    }

    /**
     * Returns null for an empty watchId, otherwise whatever WeekRunDataDao returns.
     */
    @Override
    public List<DbWeekRunData> getWeekRunData(String watchId) {
        List<DbWeekRunData> dbWeekRunDatas = null;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (weekRunDataDao == null) {
                weekRunDataDao = new WeekRunDataDao(context);
            }
            dbWeekRunDatas  = weekRunDataDao.searchWeekRunDatas(watchId);
        }
        return dbWeekRunDatas;
    }

    @Override
    public boolean deleteWeekRunData(String watchId) {
        boolean success = false;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (weekRunDataDao == null) {
                weekRunDataDao = new WeekRunDataDao(context);
            }
            success  = weekRunDataDao.delete(watchId);
        }
        return success;
    }


    @Override
    public Observable<Boolean> deleteWeekRunDataAsync(String watchId) {
        return weekRunDataDao.deleteObser(watchId).subscribeOn(Schedulers.io());
    }

    /**
     * Returns null for an empty watchId, but an empty list, never null, when the watch has no
     * stored records.
     */
    @Override
    public List<RunRecord> getRunRecords(String watchId) {
        List<RunRecord> runRecords = null;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (runRecordDao == null) {
                runRecordDao = new RunRecordDao(context);
            }
            List<DbRunRecord> dbRunRecords  = runRecordDao.searchRunRecordDatas(watchId);
            runRecords = toRunRecords(dbRunRecords);
        }
        return runRecords;
    }

    /**
     * Removes every record of the watch; fetchRunRecords calls it before rewriting the cache.
     */
    @Override
    public boolean deleteRunRecords(String watchId) {
        boolean success = false;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (runRecordDao == null) {
                runRecordDao = new RunRecordDao(context);
            }
            success  = runRecordDao.delete(watchId);
        }
        return success;
    }

    @Override
    public Observable<Boolean> deleteRunRecordsAsync(String watchId) {
        return runRecordDao.deleteObser(watchId).subscribeOn(Schedulers.io());
    }

}
