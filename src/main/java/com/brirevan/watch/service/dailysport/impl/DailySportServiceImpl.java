/*
 * Keeps a watch's daily sport records in local tables through four DAOs and syncs them with the
 * server through one HTTP proxy. The records are per-day sport data, sport states, praises and the
 * daily target. The network methods return Observables whose map or doOnCompleted steps write the
 * server result into the local tables, so nothing is stored until a subscriber runs them. Most
 * local operations come in two forms. The blocking form returns null, false or a blank model on an
 * empty watch id; the Async form mostly returns null instead of an Observable on bad input, and
 * otherwise does the DAO work on the io scheduler when subscribed. Two listener methods chain
 * these Observables and call back on the Android main thread.
 */
package com.brirevan.watch.service.dailysport.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dailysport.DbSportData;
import com.brirevan.watch.dao.dailysport.DbSportPraise;
import com.brirevan.watch.dao.dailysport.DbSportStates;
import com.brirevan.watch.dao.dailysport.DbTarget;
import com.brirevan.watch.dao.dailysport.SportDataDao;
import com.brirevan.watch.dao.dailysport.SportPraiseDao;
import com.brirevan.watch.dao.dailysport.SportStateDao;
import com.brirevan.watch.dao.dailysport.SportTargetDao;
import com.brirevan.watch.net.watch.http.dailysport.DailySportHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpDetail;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.NetSportDatas;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportPraise;
import com.brirevan.watch.view.dailysport.bean.SportState;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;

import java.util.ArrayList;
import java.util.List;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Obtained through getInstance rather than the private constructor. Almost every method re-creates
 * the DAO it needs from the stored application context when that field is null, so those methods
 * do not depend on the constructor having filled it.
 */
public class DailySportServiceImpl extends BusinessService implements DailySportService {
    
    /**
     * Application context, used whenever a DAO field is re-created on demand.
     */
    private Context context;
    /**
     * Sport data DAO, holding one row per watch and date key as looked up by searchSportData.
     */
    private SportDataDao sportDataDao;
    private SportStateDao sportStateDao;
    /**
     * Praise DAO; its single-praise lookup is keyed on mobile id and date, while its list query
     * and delete take a watch id.
     */
    private SportPraiseDao sportPraiseDao;
    private SportTargetDao sportTargetDao;
    /**
     * Server proxy; unlike the DAO fields it is set only here and never re-created.
     */
    private DailySportHttpServiceProxy httpServiceProxy;
    
    private static DailySportServiceImpl instance;
    
    /**
     * Keeps the application context in the field but hands the given context to the DAOs and the
     * proxy.
     */
    private DailySportServiceImpl(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        this.sportDataDao = new SportDataDao(context);
        this.sportStateDao = new SportStateDao(context);
        this.sportPraiseDao = new SportPraiseDao(context);
        this.sportTargetDao = new SportTargetDao(context);
        this.httpServiceProxy = new DailySportHttpServiceProxy(context);
    }
    
    /**
     * Creation is left to ServiceFactory with this class as the key, not to the private
     * constructor.
     */
    public static DailySportService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, DailySportServiceImpl.class);
    }
    
    /**
     * Returns a blank DailySportTarget rather than null when no row is given, so getSportTarget
     * and fetchSportTarget hand callers a non-null model even when nothing is stored.
     */
    private DailySportTarget toDailySportTarget(DbTarget dailySportTarget) {
        DailySportTarget model = new DailySportTarget();
        if (dailySportTarget != null) {
            model = NetModelConvert.convertDbTarget(dailySportTarget);
        }
        return model;
    }
    
    /**
     * A missing row becomes a blank SportData, so callers cannot detect absence with a null check
     * and use isSportDataExist for that.
     */
    private SportData toSportData(DbSportData sportData) {
        SportData model = new SportData();
        if (sportData != null) {
            model = NetModelConvert.convertDbSportData(sportData);
        }
        return model;
    }
    
    /**
     * Falls back to a blank model when the row has no watch id as well as when it is null.
     */
    private SportState toSportState(DbSportStates dbSportStates) {
        SportState sportState = new SportState();
        if (dbSportStates != null && dbSportStates.getWatchId() != null) {
            sportState = NetModelConvert.convertDbSportStates(dbSportStates);
        }
        return sportState;
    }
    
    /**
     * A null list gives an empty list. The elements are converted without the null or watch-id
     * check that toSportState makes.
     */
    private List<SportState> toSportStates(List<DbSportStates> list){
        List<SportState> sportStates = new ArrayList<>();
        if(list != null){
            for (DbSportStates dbSportStates : list) {
                sportStates.add(NetModelConvert.convertDbSportStates(dbSportStates));
            }
        }
        return sportStates;
    }
    
    /**
     * A model without a watch id becomes a blank row. The save paths reject such models before
     * calling this, so on those paths the converter is always reached.
     */
    private DbSportData toDbSportData(SportData sportData) {
        DbSportData dbData = new DbSportData();
        if (sportData != null && sportData.getWatchId() != null) {
            dbData = NetModelConvert.convertSportData(sportData);
        }
        return dbData;
    }
    
    /**
     * Same watch-id rule as toDbSportData: no id gives a blank row instead of a converted one.
     */
    private DbSportStates toDbSportStates(SportState state) {
        DbSportStates dbSportStates = new DbSportStates();
        if (state != null && state.getWatchId() != null) {
            dbSportStates = NetModelConvert.convertSportState(state);
        }
        return dbSportStates;
    }
    
    /**
     * Only a null target gives a blank row; a target without a watch id would still be converted,
     * but the save paths refuse it first.
     */
    private DbTarget toDbTarget(DailySportTarget dailySportTarget) {
        DbTarget dbTarget = new DbTarget();
        if (dailySportTarget != null) {
            dbTarget = NetModelConvert.convertDailySportTarget(dailySportTarget);
        }
        return dbTarget;
    }
    
    /**
     * Returns null only for an empty watch id. Otherwise the result is never null, because
     * toSportData turns a missing row for that date into a blank SportData.
     */
    @Override
    public SportData getSportData(String watchId, int createDate) {
        SportData model = null;
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }else{
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            //return
            model = toSportData(sportDataDao.searchSportData(watchId, createDate));
        }
        return model;
    }
    
    /**
     * Returns the raw DAO rows for the two bounds as given, or null for an empty watch id; how the
     * bounds are applied is up to searchSomeTimeSportData.
     */
    @Override
    public List<DbSportData> getSportDataList(String watchId, int startTime, int endTime) {
        List<DbSportData> list = null;
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }else{
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            //return
            list = sportDataDao.searchSomeTimeSportData(watchId, startTime, endTime);
        }
        return list;
    }
    
    /**
     * Uploads the target to the server and stores it locally afterwards.
     *
     * @param dailySportTarget the target to upload
     */
    @Override
    public Observable<String> uploadSportTarget(final DailySportTarget dailySportTarget) {
        // The local save runs once the upload completes, so the stored target follows the upload and
        // is not written by this call alone.
        return httpServiceProxy.updateSportTarget(dailySportTarget)
            .doOnCompleted(new Action0() {
                @Override
                public void call() {
                    // Runs only if the upload Observable completes without error, so a failed
                    // upload leaves the stored target unchanged. It runs on whichever thread
                    // delivers the completion.
                    saveSportTarget(dailySportTarget);
                }
            });
    }
    
    /**
     * Posts a praise to the server and stores it locally afterwards with the count increased by one.
     *
     * @param sportPraise the praise to post
     */
    @Override
    public Observable<String> uploadSportPraise(final SportPraise sportPraise, final int praiseCount) {
        // The local write sits in doOnCompleted, so a failed post stores nothing and the caller's
        // count is not advanced locally.
        return httpServiceProxy.postSportPraise(sportPraise)
            .doOnCompleted(new Action0() {
                @Override
                public void call() {
                    DbSportPraise praise = new DbSportPraise();
                    // The praise is stored under the praised watch and the posting phone, on
                    // today's date key, as fetchPraiseList stores the cloud's praises.
                    praise.setWatchId(sportPraise.getOperatedAccountId());
                    praise.setMobileId(sportPraise.getAccountId());
                    praise.setCreateDate(DailySportHelper.getTodayDateKey());
                    // The stored count is the caller's count plus this praise: with praiseCount 2
                    // the row holds 3. savePraise looks rows up by mobile id and date, so a second
                    // praise from the same phone on the same day updates that row instead of
                    // adding one.
                    praise.setThumbupCount(praiseCount + 1);
                    savePraise(praise);
                }
            });
    }
    
    /**
     * Fetches today's sport data from the server and stores it locally.
     */
    @Override
    public Observable<SportData> fetchSportData(final String watchId) {
        // The map builds today's SportData from the server result and writes it, so subscribing
        // both fetches and stores; the local writes happen on whatever thread emits the result.
        return httpServiceProxy.getDailySportData(watchId).map(new Func1<NetSportDatas, SportData>() {
            @Override
            public SportData call(NetSportDatas netSportDatas) {
                // The date key is the current time formatted as yyyyMMdd and parsed to an int, an
                // eight-digit number that sorts in date order.
                long time = SystemDateUtil.getCurrentDate().getTime();
                String date = DateFormatUtil.format("yyyyMMdd", time);
                SportData sportData = new SportData();
                sportData.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
                sportData.setWatchId(watchId);
                sportData.setCreateDate(Integer.parseInt(date));
                // Calories and distance are copied only when the server sent them, leaving the
                // model's defaults otherwise. Steps and goal are copied whenever a result exists.
                if (netSportDatas != null && netSportDatas.getTodayCalerios() != null) {
                    sportData.setTodayCalerios(netSportDatas.getTodayCalerios());
                }
                if (netSportDatas != null && netSportDatas.getTodayKm() != null) {
                    sportData.setTodayKm(netSportDatas.getTodayKm());
                }
                if (netSportDatas != null) {
                    sportData.setTodaySteps(netSportDatas.getTodaySteps());
                    sportData.setDayGoal(netSportDatas.getDayGoal());
                }
                // Saved even when netSportDatas is null, in which case the row holds only the
                // watch id, the two time fields and defaults.
                saveSportData(sportData);

                // also store the daily goal as the sport target
                if (netSportDatas != null && netSportDatas.getDayGoal() > 0) {
                    DailySportTarget dailySportTarget = new DailySportTarget();
                    dailySportTarget.setDayGoal(netSportDatas.getDayGoal());
                    dailySportTarget.setWatchId(watchId);
                    saveSportTarget(dailySportTarget);
                }
                return sportData;
            }
        });
    }
    
    /**
     * Inserts the praise, or updates it when a stored one already has a count.
     *
     * @param sportPraise the praise to store
     */
    @Override
    public boolean savePraise(DbSportPraise sportPraise) {
        // The mobile id is the lookup key below, so a praise without it is refused with false and
        // nothing is written.
        if (null == sportPraise || null == sportPraise.getMobileId()) {
            LogUtil.e("sportPraise is null.");
            return false;
        }
        
        if (null == sportPraiseDao) {
            sportPraiseDao = new SportPraiseDao(context);
        }
        // Looks the praise up by mobile id and date, not by watch id, so one phone's praise on one
        // day is a single logical entry.
        DbSportPraise praise = sportPraiseDao.searchOnePraise(sportPraise.getMobileId(), sportPraise.getCreateDate());
        // A stored row with a count below one is treated as absent, so the new praise is inserted
        // beside it. With a stored count of 0 an insert happens; with 1 or more the row is
        // updated.
        if (null == praise || praise.getThumbupCount() < 1) {
            return sportPraiseDao.insert(sportPraise);
        }
        return sportPraiseDao.update(sportPraise);
    }
    
    /**
     * Inserts or updates the sport data of the given day.
     *
     * @param sportData the sport data to store
     */
    @Override
    public boolean saveSportData(SportData sportData) {
        // Returns false without touching the table when there is no model or no watch id.
        if (null == sportData || null == sportData.getWatchId()) {
            LogUtil.e("sportData is null.");
            return false;
        }

        if (null == sportDataDao) {
            sportDataDao = new SportDataDao(context);
        }
        //if is exist this data
        DbSportData org = sportDataDao.searchSportData(sportData.getWatchId(), sportData.getCreateDate());
        if (null == org) {
            return sportDataDao.insert(toDbSportData(sportData));
        }
        return sportDataDao.update(toDbSportData(sportData));
    }
    
    /**
     * @param state the sport state to insert
     */
    @Override
    public boolean saveSportState(SportState state) {
        if (null == state || null == state.getWatchId()) {
            LogUtil.e("sportData is null.");
            return false;
        }

        if (null == sportStateDao) {
            sportStateDao = new SportStateDao(context);
        }

        // No existence check is made, so saving the same state twice asks the DAO to insert twice.
        return sportStateDao.insert(toDbSportStates(state));
    }
    
    /**
     * @param sportPraise the praise to store
     */
    @Override
    public Observable<Boolean> savePraiseAsync(final DbSportPraise sportPraise) {
        // Bad input returns null rather than an Observable, so the caller must check before
        // subscribing.
        if (null == sportPraise || null == sportPraise.getMobileId()) {
            LogUtil.e("sportPraise is null.");
            return null;
        }

        if (null == sportPraiseDao) {
            sportPraiseDao = new SportPraiseDao(context);
        }
        // Nothing touches the database until subscription. The lookup and the insert-or-update
        // then run on the io scheduler with the same count rule as savePraise.
        return Observable.just(sportPraise)
            .map(new Func1<DbSportPraise, DbSportPraise>() {
                @Override
                public DbSportPraise call(DbSportPraise dbSportPraise) {
                    // The lookup uses the captured praise; the emitted value is that same object,
                    // so ignoring it changes nothing.
                    return sportPraiseDao.searchOnePraise(sportPraise.getMobileId(), sportPraise.getCreateDate());
                }
            })
            .map(new Func1<DbSportPraise, Boolean>() {
                @Override
                public Boolean call(DbSportPraise dbSportPraise) {
                    if (null == dbSportPraise || dbSportPraise.getThumbupCount() < 1) {
                        return sportPraiseDao.insert(sportPraise);
                    }
                    return sportPraiseDao.update(sportPraise);
                }
            })
            .subscribeOn(Schedulers.io());
    }
    
    /**
     * @param sportData the sport data to store
     */
    @Override
    public Observable<Boolean> saveSportDataAsync(final SportData sportData) {
        if (null == sportData || null == sportData.getWatchId()) {
            LogUtil.e("sportData is null.");
            return null;
        }

        if (null == sportDataDao) {
            sportDataDao = new SportDataDao(context);
        }
        // Same lookup-then-insert-or-update as saveSportData, deferred to subscription and run on
        // the io scheduler.
        return Observable.just(sportData)
            .map(new Func1<SportData, DbSportData>() {
                @Override
                public DbSportData call(SportData sportData1) {
                    return sportDataDao.searchSportData(sportData.getWatchId(), sportData.getCreateDate());
                }
            })
            .map(new Func1<DbSportData, Boolean>() {
                @Override
                public Boolean call(DbSportData dbSportData) {
                    if (dbSportData == null) {
                        return sportDataDao.insert(toDbSportData(sportData));
                    }
                    return sportDataDao.update(toDbSportData(sportData));
                }
            })
            .subscribeOn(Schedulers.io());
    }
    
    /**
     * @param state the sport state to insert
     */
    @Override
    public Observable<Boolean> saveSportStateAsync(final SportState state) {
        if (null == state || null == state.getWatchId()) {
            LogUtil.e("sportData is null.");
            return null;
        }

        if (null == sportStateDao) {
            sportStateDao = new SportStateDao(context);
        }
        
        // Inserts without an existence check, like saveSportState, but only when subscribed and on
        // the io scheduler.
        return Observable.just(state)
            .map(new Func1<SportState, Boolean>() {
            @Override
            public Boolean call(SportState state1) {
                return sportStateDao.insert(toDbSportStates(state1));
            }
        })
            .subscribeOn(Schedulers.io());
    }
    
    /**
     * Fetches last week's sport data from the server and stores each day locally.
     */
    @Override
    public Observable<Object> clearSportData(final String watchId) {
        // Nothing is deleted here. Each day the server returns is written with saveSportData, so
        // existing days are updated and new ones inserted.
        return httpServiceProxy.getLastWeekSportData(watchId)
            .map(new Func1<List<NetSportDatas>, Object>() {
                @Override
                public Object call(List<NetSportDatas> netSportDatas) {
                    if (netSportDatas != null && netSportDatas.size() > 0) {
                        for (int i = 0; i < netSportDatas.size(); i++) {
                            NetSportDatas netSportData = netSportDatas.get(i);
                            // Each entry's date key comes from its latest sport log time formatted
                            // as yyyyMMdd. Two entries on the same day therefore map to the same
                            // key, and the later one in the list overwrites the earlier.
                            String date = DateFormatUtil.format("yyyyMMdd", Long.valueOf(netSportData.getLastestSportLogTime()));
                            SportData sportData = new SportData();
                            // The creation time is the time of this sync, not the log time the
                            // date key was taken from.
                            sportData.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
                            sportData.setWatchId(watchId);
                            sportData.setCreateDate(Integer.parseInt(date));
                            if (netSportData.getTodayCalerios() != null) {
                                sportData.setTodayCalerios(netSportData.getTodayCalerios());
                            }
                            if (netSportData.getTodayKm() != null) {
                                sportData.setTodayKm(netSportData.getTodayKm());
                            }
                            // Unlike fetchSportData, the daily goal is not copied and no target is
                            // saved from the week's entries.
                            sportData.setTodaySteps(netSportData.getTodaySteps());
                            saveSportData(sportData);
                        }
                    }
                    // The map emits null, and getWatchIdWeekSportDatas takes that onNext as the
                    // signal that every day has been written.
                    return null;
                }
            });
    }
    
    /**
     * Returns null for an empty watch id. Otherwise the query key is a DbSportData built from the
     * watch id and date, passed through the DAO's search function on the io scheduler.
     */
    @Override
    public Observable<SportData> fetchSportDataByDate(String watchId,final int date) {
        //check watchid
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else{
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            SportData sportData = new SportData();
            sportData.setWatchId(watchId);
            sportData.setCreateDate(date);
            return Observable.just(toDbSportData(sportData))
                .map(sportDataDao.searchSportDataFunc())
                .map(new Func1<DbSportData, SportData>() {
                    @Override
                    public SportData call(DbSportData sportData) {
                        // A missing row becomes a blank SportData, so the Observable emits a model
                        // rather than null.
                        return toSportData(sportData);
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }
    
    @Override
    public Observable<List<DbSportData>> fetchSportDataListAsync(final String watchId,final int startTime,final int endTime){
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else{
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            // The emitted watch id only triggers the DAO function, which already holds the id and
            // both bounds.
            return Observable.just(watchId)
                .map(sportDataDao.searchSomeTimeSportDataFunc(watchId, startTime, endTime))
                .subscribeOn(Schedulers.io());
        }
    }
    
    /**
     * Inserts the target, or updates it when one is already stored for the watch.
     *
     * @param target the target to store
     */
    @Override
    public boolean saveSportTarget(DailySportTarget target) {
        if (null == target || null == target.getWatchId()) {
            LogUtil.e("dailySportTarget is null.");
            return false;
        }

        if (null == sportTargetDao) {
            sportTargetDao = new SportTargetDao(context);
        }
        // Existence is checked by watch id alone, so later saves for a watch update the row found
        // rather than inserting.
        DbTarget dbTarget = sportTargetDao.searchGoalIsSeted(target.getWatchId());
        if (null == dbTarget) {
            return sportTargetDao.insert(toDbTarget(target));
        }
        return sportTargetDao.update(toDbTarget(target));
    }
    
    
    /**
     * Returns null for an empty watch id, otherwise the DAO's state rows between the two bounds.
     */
    @Override
    public List<DbSportStates> getSportStatesList(String watchId, int startTime, int endTime) {
        List<DbSportStates> list = null;
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }else{
            if (null == sportStateDao) {
                sportStateDao = new SportStateDao(context);
            }
            //return
            list = sportStateDao.searchSomeTimeSportState(watchId, startTime, endTime);
        }
        return list;
    }
    
    @Override
    public Observable<Boolean> saveSportTargetAsync(final DailySportTarget target) {
        if (null == target || null == target.getWatchId()) {
            LogUtil.e("dailySportTarget is null.");
            return null;
        }

        if (null == sportTargetDao) {
            sportTargetDao = new SportTargetDao(context);
        }
        // The watch id goes through the DAO's goal lookup. The insert-or-update choice then
        // matches saveSportTarget, made on the io scheduler when subscribed.
        return Observable.just(target.getWatchId())
            .map(sportTargetDao.searchGoalIsSetedFunc())
            .map(new Func1<DbTarget, Boolean>() {
                @Override
                public Boolean call(DbTarget dbTarget) {
                    if (null == dbTarget) {
                        return sportTargetDao.insert(toDbTarget(target));
                    }
                    return sportTargetDao.update(toDbTarget(target));
                }
            })
            .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the praise info from the server, replaces the locally stored praises and returns them.
     */
    @Override
    public Observable<List<DbSportPraise>> fetchPraiseList(String watchId) {
        // Subscribing fetches, clears and re-stores in one step. The map does the database work on
        // whatever thread emits the server result.
        return httpServiceProxy.getSportThumbUpInfo(watchId)
            .map(new Func1<SportThumbUpInfo, List<DbSportPraise>>() {
                @Override
                public List<DbSportPraise> call(SportThumbUpInfo sportThumbUpInfo) {
                    // All praises from this fetch get today's date key, not a date taken from
                    // their own creation time.
                    String createDate = DateFormatUtil.format("yyyyMMdd", SystemDateUtil.getCurrentDate().getTime());
                    int date = Integer.parseInt(createDate);
                    List<SportThumbUpDetail> thumbupInfo = new ArrayList<SportThumbUpDetail>();
                    if (sportThumbUpInfo != null) {
                        thumbupInfo = sportThumbUpInfo.getThumbupInfo();
                    }
                    // Every praise stored for the watch is deleted before the new ones are saved,
                    // even when the server sends none, so an empty answer clears the local
                    // praises.
                    deleteSportStates(watchId);//clear Db data;
                    List<DbSportPraise> list = new ArrayList<>();
                    list.clear();

                    if (thumbupInfo != null && thumbupInfo.size() > 0) {
                        for (int i = 0; i < thumbupInfo.size(); i++) {
                            SportThumbUpDetail sportThumbUp = thumbupInfo.get(i);
                            DbSportPraise sportPraise = new DbSportPraise();
                            // Rows are keyed on the praised account and the praising account,
                            // matching what uploadSportPraise stores.
                            sportPraise.setWatchId(sportThumbUp.getOperatedAccountId());
                            sportPraise.setCreateTime(sportThumbUp.getCreateTime());
                            sportPraise.setCreateDate(date);
                            if (sportThumbUpInfo != null) {
                                // Every row gets the overall count from the info object. Three
                                // details with a count of 3 give three rows that each hold 3.
                                sportPraise.setThumbupCount(sportThumbUpInfo.getThumbupCount());
                            }
                            sportPraise.setMobileId(sportThumbUp.getAccountId());
                            sportPraise.setSalutation(sportThumbUp.getSalutation());
                            list.add(sportPraise);
                            // Each save goes through savePraise. Two details from the same account
                            // end in one updated row once the stored count is at least one, while
                            // the returned list still holds both.
                            savePraise(sportPraise);
                        }
                    }
                    // Returns the models built here, not a fresh read of the table.
                    return list;
                }
            });
    }
    
    /**
     * Whether the sport data of the given day is stored.
     *
     * @param watchId the watch id
     * @return boolean
     */
    @Override public boolean isSportDataExist(String watchId, int createDate) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            // An empty watch id reports false, the same answer as a day with no stored row.
            LogUtil.e("watchId is null");
            return false;
        }else{
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            //return
            return null != sportDataDao.searchSportData(watchId, createDate);
        }
    }

    /**
     * Reads through searchTarget, while hasSportTarget and saveSportTarget use searchGoalIsSeted.
     * The result is null only for an empty watch id; otherwise it is a blank target when nothing
     * is stored.
     */
    @Override public DailySportTarget getSportTarget(String watchId) {
        DailySportTarget target = null;
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }else{
            if (null == sportTargetDao) {
                sportTargetDao = new SportTargetDao(context);
            }
            target = toDailySportTarget(sportTargetDao.searchTarget(watchId));
        }
        return target;
    }
    
    /**
     * Whether the sport data of the given day is stored, read when subscribed.
     *
     * @param watchId the watch id
     */
    @Override
    public Observable<Boolean> isSportDataExistAsync(final String watchId, final int createDate) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else{
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            //return
            return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The lookup runs on subscription on the io scheduler and uses the
                        // captured watch id, which equals the emitted one.
                        return null != sportDataDao.searchSportData(watchId, createDate);
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }
    
    /**
     * Returns raw state rows between the bounds, read on the io scheduler when subscribed, or null
     * instead of an Observable for an empty watch id.
     */
    @Override
    public Observable<List<DbSportStates>> fetchSportStatesList(final String watchId,final int startTime,final int endTime) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else {
            if (null == sportStateDao) {
                sportStateDao = new SportStateDao(context);
            }
            return Observable.just(watchId)
                .map(new Func1<String, List<DbSportStates>>() {
                    @Override
                    public List<DbSportStates> call(String s) {
                        return sportStateDao.searchSomeTimeSportState(watchId,startTime,endTime);
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }
    
    /**
     * Returns null for an empty watch id. Otherwise it converts the day's rows, giving an empty
     * list when the DAO returns null.
     */
    @Override
    public List<SportState> getSportStateList(String watchId, int createDate) {
        List<SportState> list = null;
        List<DbSportStates> dbList = null;
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }else{
            if(null == sportStateDao){
                sportStateDao = new SportStateDao(context);
            }
            //return
            dbList = sportStateDao.searchOneDayData(watchId, createDate);
            list = toSportStates(dbList);
        }
        return list;
    }
    
    /**
     * There is no empty-id check here, so the watch id goes to the DAO's target function as given.
     * A missing row still becomes a blank DailySportTarget.
     */
    @Override
    public Observable<DailySportTarget> fetchSportTarget(String watchId) {
        if(null == sportTargetDao){
            sportTargetDao = new SportTargetDao(context);
        }
        //return
        return Observable.just(watchId)
            .map(sportTargetDao.searchTargetFunc())
            .map(new Func1<DbTarget, DailySportTarget>() {
                @Override
                public DailySportTarget call(DbTarget dbTarget) {
                    return toDailySportTarget(dbTarget);
                }
            })
            .subscribeOn(Schedulers.io());
    }
    
    /**
     * Observable form of getSportStateList; getWatchIdDailySportDatas uses it with today's date
     * key after the sport data is stored.
     */
    @Override
    public Observable<List<SportState>> fetchSportStateList(String watchId,final int createDate) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else{
            if(null == sportStateDao){
                sportStateDao = new SportStateDao(context);
            }
            //return
            return Observable.just(watchId)
                .map(new Func1<String, List<SportState>>() {
                    @Override
                    public List<SportState> call(String s) {
                        List<DbSportStates> list = sportStateDao.searchOneDayData(watchId, createDate);
                        return toSportStates(list);
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Also without an id check: the DAO's delete function receives the watch id as given, on the
     * io scheduler.
     */
    @Override public Observable<Boolean> deleteSportTargetAsync(String watchId) {
        if (null == sportTargetDao) {
            sportTargetDao = new SportTargetDao(context);
        }
        //return
        return Observable.just(watchId)
            .map(sportTargetDao.deleteFunc())
            .subscribeOn(Schedulers.io());
    }
    
    /**
     * @param watchId the watch id
     */
    @Override
    public boolean deleteSportTarget(String watchId) {
        //check Id
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }else {
            // The target DAO delete is keyed on the watch id alone, so every stored target of that
            // watch is removed.
            if (null == sportTargetDao) {
                sportTargetDao = new SportTargetDao(context);
            }
            return sportTargetDao.delete(watchId);
        }
    }
    
    /**
     * Deletes the sport states of the given day.
     *
     * @param watchId the watch id
     */
    @Override
    public Observable<Boolean> deleteSportDataAsync(final String watchId, final int createDate) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else{
            if (null == sportStateDao) {
                sportStateDao = new SportStateDao(context);
            }
            //return
            return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The rows removed are sport states for that watch and date, from the
                        // state DAO; the sport data table is not touched.
                        return sportStateDao.delete(watchId, createDate) ;
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }
    
    /**
     * Deletes the sport states of the given day.
     *
     * @param watchId the watch id
     */
    @Override
    public boolean deleteSportData(String watchId, int createDate) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }else{
            // Uses the state DAO, as deleteSportDataAsync does, so only that day's sport states
            // are deleted.
            if (null == sportStateDao) {
                sportStateDao = new SportStateDao(context);
            }
            //return
            return sportStateDao.delete(watchId, createDate);
        }
    }
    
    /**
     * Whether a sport target of the watch is stored.
     *
     * @param watchId the watch id
     */
    @Override
    public boolean hasSportTarget(String watchId) {
        //check Id
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }else {
            if (null == sportTargetDao) {
                sportTargetDao = new SportTargetDao(context);
            }
            // Uses the same goal lookup that saveSportTarget checks, so true here means the next
            // save updates rather than inserts.
            return null != sportTargetDao.searchGoalIsSeted(watchId);
        }
    }
    
    /**
     * Whether a sport target of the watch is stored, read when subscribed.
     *
     * @param watchId the watch id
     */
    @Override
    public Observable<Boolean> hasSportTargetAsync(final String watchId) {
        //check Id
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else {
            if (null == sportTargetDao) {
                sportTargetDao = new SportTargetDao(context);
            }
            return Observable.just(watchId)
                .map(sportTargetDao.searchGoalIsSetedFunc())
                .map(new Func1<DbTarget, Boolean>() {
                    @Override
                    public Boolean call(DbTarget dbTarget) {
                        // Turns the goal lookup into a flag: a stored target gives true and a
                        // missing one false.
                        return null != dbTarget;
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Searches by watch id and date, whereas savePraise looks rows up by mobile id and date.
     * Returns null only for an empty watch id.
     */
    @Override
    public List<DbSportPraise> getPraiseList(String watchId, int createDate) {
        List<DbSportPraise> praiseList = null;
        //check ID
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }else {
            if (null == sportPraiseDao) {
                sportPraiseDao = new SportPraiseDao(context);
            }
            praiseList = sportPraiseDao.searchPraise(watchId, createDate);
        }
        return praiseList;
    }
    
    @Override
    public Observable<List<DbSportPraise>> fetchPraiseListByDate(final String watchId,final int createDate) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else{
            if (null == sportPraiseDao) {
                sportPraiseDao = new SportPraiseDao(context);
            }
            // Same query as getPraiseList, run on the io scheduler when subscribed.
            return Observable.just(watchId)
                .map(new Func1<String, List<DbSportPraise>>() {
                    @Override
                    public List<DbSportPraise> call(String s) {
                        return sportPraiseDao.searchPraise(watchId, createDate);
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }
    
    /**
     * Deletes all stored praises of the watch.
     */
    @Override
    public boolean deleteSportStates(String watchId) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }else {
            if (null == sportPraiseDao) {
                sportPraiseDao = new SportPraiseDao(context);
            }
            // Deletes from the praise table, keyed on watch id; fetchPraiseList calls this before
            // storing fresh praises.
            return sportPraiseDao.delete(watchId);
        }
    }
    
    /**
     * Deletes all stored praises of the watch.
     */
    @Override
    public Observable<Boolean> deleteSportStatesAsync(final String watchId) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else {
            if (null == sportPraiseDao) {
                sportPraiseDao = new SportPraiseDao(context);
            }
            // Same praise deletion as deleteSportStates, deferred to subscription on the io
            // scheduler.
            return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return sportPraiseDao.delete(watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
        }
    }
    
    @Override
    public List<DbSportData> getSportDataListByDate(String watchId, int createDate) {
        List<DbSportData> dbSportDataList = null;
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }else {
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            // The rows returned are whatever the DAO's getWeekSportData selects around the given
            // date key.
            dbSportDataList = sportDataDao.getWeekSportData(watchId, createDate);
        }
        return dbSportDataList;
    }
    
    @Override
    public Observable<List<DbSportData>> fetchSportDataListByDate(final String watchId,final int createDate) {
        //check watchId
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }else {
            if (null == sportDataDao) {
                sportDataDao = new SportDataDao(context);
            }
            // The watch id and date travel as one DbSportData because the DAO's week function
            // takes a single model as input.
            DbSportData dbSportData = new DbSportData();
            dbSportData.setWatchId(watchId);
            dbSportData.setCreateDate(createDate);
            return Observable.just(dbSportData)
                .map(sportDataDao.getWeekSportDataFunc())
                .subscribeOn(Schedulers.io());
        }
    }
    /**
     * Fetches and stores today's sport data, then reads today's stored states, and passes both to
     * the listener on the main thread.
     */
    @Override
    public void getWatchIdDailySportDatas(final String watchId, final OnGetWatchIdDailySportDatasListener listener) {
        fetchSportData(watchId)
                .flatMap(new Func1<SportData, Observable<Object[]>>() {
                    @Override
                    public Observable<Object[]> call(final SportData sportData) {
                        // The states are read only after fetchSportData emits, so the sport data
                        // row is already written. The states come from the local table, not the
                        // server.
                        return fetchSportStateList(watchId, DailySportHelper.getTodayDateKey())
                                .map(new Func1<List<SportState>, Object[]>() {
                                    @Override
                                    public Object[] call(List<SportState> sportStates) {
                                        // Packs both results into one array because the chain
                                        // carries a single value; onNext unpacks them in this
                                        // order.
                                        return new Object[]{sportStates, sportData};
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object[]>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Object[] result) {
                        // The casts rely on the order set in the flatMap: index 0 holds the state
                        // list, index 1 the sport data.
                        listener.onSuccess((List<SportState>) result[0], (SportData) result[1]);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException businessException, CodeWapper codeWapper) {
                        // Server business errors reach the listener as the code wrapper; no
                        // partial result is delivered.
                        listener.onFail(codeWapper);
                    }
                });
    }

    @Override
    public void getWatchIdWeekSportDatas(String watchId, final OnGetWatchIdWeekSportDatasListener listener) {
        // Runs clearSportData, so the week's days are fetched and stored before the listener hears
        // onSuccess. The listener gets no data and reads the table itself.
        clearSportData(watchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Called once the map has written all days, with the null value the map
                        // emits.
                        listener.onSuccess();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException businessException, CodeWapper codeWapper) {
                        listener.onFail(codeWapper);
                    }
                });
    }
}
