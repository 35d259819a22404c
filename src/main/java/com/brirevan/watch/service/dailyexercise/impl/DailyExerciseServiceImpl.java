/*
 * Keeps a watch's daily exercise data in step between the network proxy and five local DAOs
 * covering goal, current steps, weekly records, per-hour details and thumb-ups. The two fetch
 * methods take the server reply and write it into the local tables in a fixed order (goal, current
 * step, weekly rows, per-hour row), then return the weekly list. The other methods are synchronous
 * and Observable pairs over the same DAO fields, which are re-created from the inherited context
 * when found null. Converters at the bottom turn view beans into DB beans and back, returning
 * empty objects for null input.
 */
package com.brirevan.watch.service.dailyexercise.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.dailyexercise.CurStepDao;
import com.brirevan.component.api.dailyexercise.bean.DbCurStep;
import com.brirevan.component.api.dailyexercise.bean.DbExerciseData;
import com.brirevan.watch.dao.dailyexercise.DbGoal;
import com.brirevan.component.api.dailyexercise.bean.DbPerHourData;
import com.brirevan.watch.dao.dailyexercise.DbThumbUp;
import com.brirevan.watch.dao.dailyexercise.ExerciseDataDao;
import com.brirevan.watch.dao.dailyexercise.GoalDao;
import com.brirevan.watch.dao.dailyexercise.PerHourDataDao;
import com.brirevan.watch.dao.dailyexercise.ThumbUpDao;
import com.brirevan.watch.net.watch.http.dailyexercise.DailyExerciseHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.watch.view.dailyexercise.bean.PerHourSportData;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DailyExerciseServiceImpl extends BusinessService implements DailyExerciseService{

    /**
     * Log tag passed to LogUtil.d in the fetch pipelines; error logs elsewhere call LogUtil.e
     * without it.
     */
    private static final String TAG = "DailyExerciseServiceImpl";


    /**
     * Each DAO field is built in the constructor, and most methods re-create it from the context
     * if they find it null before use.
     */
    private ThumbUpDao thumbUpDao;

    private PerHourDataDao perHourDataDao;

    private GoalDao goalDao;

    private CurStepDao curStepDao;

    private ExerciseDataDao exerciseDataDao;

    /**
     * The only network source here, used by the two fetch methods, the target update, the award
     * query and both thumb-up calls.
     */
    private DailyExerciseHttpServiceProxy mDailyExerciseHttpServiceProxy;

    /**
     * Private, so callers reach the service through getInstance; it builds every DAO and the proxy
     * up front from the same context.
     */
    private DailyExerciseServiceImpl(Context context) {
        super(context);
         thumbUpDao = new ThumbUpDao(context);
         perHourDataDao = new PerHourDataDao(context);
         goalDao = new GoalDao(context);
         curStepDao = new CurStepDao(context);
         exerciseDataDao = new ExerciseDataDao(context);
        mDailyExerciseHttpServiceProxy = new DailyExerciseHttpServiceProxy(context);
    }

    /**
     * 获取DailyExerciseServiceImpl实例
     *
     * @param context 上下文
     * @return DailyExerciseServiceImpl实例
     */
    public static DailyExerciseService getInstance(Context context) {
        // Asks ServiceFactory for the business service registered for this class and casts it to
        // the interface.
        return (DailyExerciseService) ServiceFactory.getBusinessService(context, DailyExerciseServiceImpl.class);
    }

    /**
     * 获取手表运动数
     *
     * @param watchId 手表id
     * @return 手表最近一周的运动数据
     */
    @Override
    public Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsync(final String watchId){

        // The map adds no scheduler, so the database writes below run on whichever thread delivers
        // the network result, and the caller gets the weekly list only after all local tables are
        // rewritten.
        return mDailyExerciseHttpServiceProxy.getDailyExercise(watchId).map(new Func1<NetExerciseDatas, List<LastWeekData>>() {
            @Override
            public List<LastWeekData> call(NetExerciseDatas netExerciseDatas) {
                // With no server reply the current system time is used, so the goal, step and
                // weekly rows written below still carry a usable time; otherwise the server's
                // latest log time is used.
                final long timeStamp;
                if (null == netExerciseDatas){
                    timeStamp = SystemDateUtil.getCurrentDate().getTime();
                }else {
                    timeStamp = netExerciseDatas.getLastestSportLogTime();
                }

                // The mobile id is copied onto the target only when a current user with a non-null
                // id exists; the goal is saved either way.
                MobileAccount currentAccount = StateManager.getStateManager().getCurrentUser(context);

                // A missing reply stores a goal of 0 rather than leaving the previous local goal
                // in place.
                int curGoal = 0;
                if (netExerciseDatas != null){
                    curGoal = netExerciseDatas.getDayGoal();
                }
                final DailyExerciseTarget dailyExerciseTarget = new DailyExerciseTarget();
                dailyExerciseTarget.setWatchId(watchId);
                dailyExerciseTarget.setDayGoal(curGoal);

                if(currentAccount != null && currentAccount.getMobileId() != null) {
                    dailyExerciseTarget.setMobileId(currentAccount.getMobileId());
                }

                // The boolean result is ignored; a failed write does not stop the remaining steps.
                createOrUpdateLocalGoal(dailyExerciseTarget);

                final CurStep curStep = new CurStep();

                // A null reply saves 0 as the current step for this watch, overwriting any earlier
                // count.
                int step = 0;
                if (null != netExerciseDatas){
                    step = netExerciseDatas.getCurTotalSteps();
                }
                curStep.setCurStep(step);
                curStep.setWatchId(watchId);
                curStep.setCreateTime(timeStamp);
                updateLocalStep(curStep);

                // Starts empty so a null reply skips the loop and the weekly table is simply
                // cleared below.
                List<?> object = new ArrayList<>();
                if (null != netExerciseDatas){
                    object = netExerciseDatas.getLastestWeekSportLog();
                }
                List<LastWeekData> weekSportData = new ArrayList<>();
                for (int i = 0 ; i < object.size(); i++){
                    LastWeekData lastWeekData = new LastWeekData();
                    lastWeekData.setWatchId(watchId);
                    Object data = object.get(i);
                    // Each log entry is read through toString, so an Integer 3400 or a String
                    // "3400" both give 3400, while a text such as "3400.0" throws
                    // NumberFormatException; inside map that becomes onError, after the goal and
                    // step were already written.
                    lastWeekData.setCurStep(Integer.parseInt(data.toString()));
                    // Every weekly row gets the same create time, the reply's latest log time, not
                    // a per-day time.
                    lastWeekData.setCreateTime(timeStamp);
                    weekSportData.add(lastWeekData);
                }
                // The watch's old weekly rows are removed first because createLocalExerciseData
                // only inserts; without this each fetch would add another week of rows.
                deleteLocalAllExerciseData(watchId);
                for (int j = 0; j < weekSportData.size (); j++){
                    LastWeekData weekData = weekSportData.get(j);
                    // The record time is taken per row at insert, so rows of one fetch may differ
                    // by a few milliseconds.
                    weekData.setRecordTime(System.currentTimeMillis());
                    createLocalExerciseData(weekData);
                }

                //1.清除表数据
                LogUtil.d(TAG, "--deleteLocalPerHouresDatas-->" + deleteLocalPerHouresDatas(watchId));
                //2.构造PerHourSportData
                String date = DateFormatUtil.transferLongToDate("yyyyMMdd", timeStamp);
                // Stays empty when there is no reply, so the per-hour row is still written, with
                // an empty detail string.
                String temp = "";
                if (null != netExerciseDatas){
                    //2.1 将perHourSportDetails序列化
                    temp = JSONUtil.toJSON(netExerciseDatas.getPerHourSportDetails());
                }
                //构造PerHourSportData 实体类
                PerHourSportData perHourSportData = new PerHourSportData();
                perHourSportData.setPerHoursData(temp);
                perHourSportData.setWatchId(watchId);
                perHourSportData.setCreateTime(timeStamp);
                // The yyyyMMdd text parses to an integer equal to year*10000 + month*100 + day,
                // the form getLocalPerHouresDatas later looks up by.
                perHourSportData.setCreateDate(Integer.parseInt(date));
                LogUtil.d(TAG, "--perHourSportData-->" + perHourSportData);

                //3.刷新数据
                boolean result1 = updateLocalPerHouresDatas(perHourSportData);
                LogUtil.d(TAG, "--updateLocalPerHouresDatas--result-->" + result1);
                // The list keeps the server's order and holds the same objects that were saved,
                // now carrying their record time.
                return weekSportData;
            }
        });
    }

    /**
     * Same pipeline as getDailyExerciseDatasByWatchIdAsync, but the request goes through
     * getDailyExerciseAuto with the given requestReason; the local writes and returned list are
     * built identically, only the delete log label differs.
     */
    @Override
    public Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsyncAuto(final String watchId, int requestReason) {
        return mDailyExerciseHttpServiceProxy.getDailyExerciseAuto(watchId, requestReason).map(new Func1<NetExerciseDatas, List<LastWeekData>>() {
            @Override
            public List<LastWeekData> call(NetExerciseDatas netExerciseDatas) {
                final long timeStamp;
                if (null == netExerciseDatas){
                    timeStamp = SystemDateUtil.getCurrentDate().getTime();
                }else {
                    timeStamp = netExerciseDatas.getLastestSportLogTime();
                }

                MobileAccount currentAccount = StateManager.getStateManager().getCurrentUser(context);

                int curGoal = 0;
                if (netExerciseDatas != null){
                    curGoal = netExerciseDatas.getDayGoal();
                }
                final DailyExerciseTarget dailyExerciseTarget = new DailyExerciseTarget();
                dailyExerciseTarget.setWatchId(watchId);
                dailyExerciseTarget.setDayGoal(curGoal);

                if(currentAccount != null && currentAccount.getMobileId() != null) {
                    dailyExerciseTarget.setMobileId(currentAccount.getMobileId());
                }

                createOrUpdateLocalGoal(dailyExerciseTarget);

                final CurStep curStep = new CurStep();

                int step = 0;
                if (null != netExerciseDatas){
                    step = netExerciseDatas.getCurTotalSteps();
                }
                curStep.setCurStep(step);
                curStep.setWatchId(watchId);
                curStep.setCreateTime(timeStamp);
                updateLocalStep(curStep);

                List<?> object = new ArrayList<>();
                if (null != netExerciseDatas){
                    object = netExerciseDatas.getLastestWeekSportLog();
                }
                List<LastWeekData> weekSportData = new ArrayList<>();
                for (int i = 0 ; i < object.size(); i++){
                    LastWeekData lastWeekData = new LastWeekData();
                    lastWeekData.setWatchId(watchId);
                    Object data = object.get(i);
                    lastWeekData.setCurStep(Integer.parseInt(data.toString()));
                    lastWeekData.setCreateTime(timeStamp);
                    weekSportData.add(lastWeekData);
                }
                deleteLocalAllExerciseData(watchId);
                for (int j = 0; j < weekSportData.size (); j++){
                    LastWeekData weekData = weekSportData.get(j);
                    weekData.setRecordTime(System.currentTimeMillis());
                    createLocalExerciseData(weekData);
                }

                //1.清除表数据
                LogUtil.d(TAG, "--deleteLocalPerHouresDatas--result-->" + deleteLocalPerHouresDatas(watchId));
                //2.构造PerHourSportData
                String date = DateFormatUtil.transferLongToDate("yyyyMMdd", timeStamp);
                String temp = "";
                if (null != netExerciseDatas){
                    //2.1 将perHourSportDetails序列化
                    temp = JSONUtil.toJSON(netExerciseDatas.getPerHourSportDetails());
                }
                //构造PerHourSportData 实体类
                PerHourSportData perHourSportData = new PerHourSportData();
                perHourSportData.setPerHoursData(temp);
                perHourSportData.setWatchId(watchId);
                perHourSportData.setCreateTime(timeStamp);
                perHourSportData.setCreateDate(Integer.parseInt(date));
                LogUtil.d(TAG, "--perHourSportData-->" + perHourSportData);

                //3.刷新数据
                boolean result1 = updateLocalPerHouresDatas(perHourSportData);
                LogUtil.d(TAG, "--updateLocalPerHouresDatas--result-->" + result1);
                return weekSportData;
            }
        });
    }

    /**
     * 更新运动目标设置
     *
     * @param targetData 运动目标
     */
    @Override
    public Observable<String> updateDailyExerciseTargetAsync(final DailyExerciseTarget targetData){
        // The local goal is saved from the caller's target, not from the server reply, and the
        // reply string is passed through unchanged, including null.
        return mDailyExerciseHttpServiceProxy.updateExerciseTarget(targetData).map(new Func1<String, String>() {
            @Override
            public String call(String netResult) {
                // Runs for every emitted reply before the null check, so the local goal is written
                // even when the server returned null.
                createOrUpdateLocalGoal(targetData);
                if (null == netResult) {
                    return null;
                }
                return netResult;
            }
        });
    }

    @Override
    public Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral() {
        // Passes the proxy's Observable through with no local caching.
        return mDailyExerciseHttpServiceProxy.getExerciseStepAwardIntegral();
    }

    /**
     * 某位用户给好友的运动点赞
     *
     * @param thumbUp 点赞对象
     */
    @Override
    public Observable<String> sportThumbUpAsync(final SportThumbUp thumbUp, final int count){
        // A null reply is passed on without touching the local table; only a non-null reply
        // records the thumb-up locally.
        return mDailyExerciseHttpServiceProxy.sportThumbUp(thumbUp).map(new Func1<String, String>() {
            @Override
            public String call(String netResult) {
                if (null == netResult){
                    return netResult;
                }

                // 根据返回值更新本地数据库
                // 构造dbThumbup
                DbThumbUp dbThumbUp = new DbThumbUp();
                // The target's operated account id is stored in the watchId column and its account
                // id in operatedAccountId; createOrUpdateLocalThumbUp and its lookup rely on these
                // columns.
                dbThumbUp.setWatchId(thumbUp.getOperatedAccountId());
                dbThumbUp.setOperatedAccountId(thumbUp.getAccountId());
                //获取当前时间
                dbThumbUp.setCreateTime(DailyExerciseHelper.getCurrentDay());
                // Stores the caller's known count plus one, so a count of 2 saves 3; the value is
                // not read back from the server.
                dbThumbUp.setThumbupCount(count+1);

                createOrUpdateLocalThumbUp(dbThumbUp);
                return netResult;
            }
        });
    }

    /**
     * 获取自己的点赞状态
     */
    @Override
    public Observable<SportThumbUpInfo> getSportThumbupAsync(String watchId){
        // Returns the proxy's thumb-up info directly; nothing is written to the thumb-up table
        // here.
        return mDailyExerciseHttpServiceProxy.getSportThumbupInfo(watchId);
    }

    /**
     * Upsert keyed by watch id: inserts when searchGoalIsSeted finds nothing, updates otherwise.
     * Returns false without touching the DAO when the target or its watch id is null, else the
     * DAO's result.
     */
    @Override
    public boolean createOrUpdateLocalGoal(DailyExerciseTarget dailyExerciseTarget){
        boolean result = true;
        if(dailyExerciseTarget == null || dailyExerciseTarget.getWatchId() == null) {
            result = false;
            LogUtil.e("dailyExerciseTarget is null.");
        }
        else {
            if(goalDao == null) {
                goalDao = new GoalDao(context);
            }
            if (goalDao.searchGoalIsSeted(dailyExerciseTarget.getWatchId())==null){
                result = goalDao.insert(targetToDbGoal(dailyExerciseTarget));
            }else {
                result = goalDao.update(targetToDbGoal(dailyExerciseTarget));
            }
        }
        return result;
    }

    /**
     * Returns null instead of an Observable when the target or its watch id is null, so callers
     * must check before subscribing. Lookup and write both run on Schedulers.io when subscribed.
     */
    @Override
    public Observable<Boolean> createOrUpdateLocalGoalAsync(final DailyExerciseTarget dailyExerciseTarget) {
        if(dailyExerciseTarget == null || dailyExerciseTarget.getWatchId() == null) {
            LogUtil.e("dailyExerciseTarget is null.");
            return null;
        }
        else {
            if(goalDao == null) {
                goalDao = new GoalDao(context);
            }
            // The first map emits the found DbGoal or null, and the second picks insert or update
            // from that.
            return Observable.just(dailyExerciseTarget.getWatchId()).map(goalDao.searchGoalIsSetedFunc())
                    .map(new Func1<DbGoal, Boolean>() {

                        @Override
                        public Boolean call(DbGoal dbGoal) {
                            if (null == dbGoal){
                                return goalDao.insert(targetToDbGoal(dailyExerciseTarget));
                            }else {
                                return goalDao.update(targetToDbGoal(dailyExerciseTarget));
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Returns null for a null or empty watch id. When no row matches, the converter yields an
     * empty DailyExerciseTarget rather than null.
     */
    @Override
    public DailyExerciseTarget getLocalGoal(String watchId){
        DailyExerciseTarget dailyExerciseTarget = null;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(goalDao == null) {
                goalDao = new GoalDao(context);
            }
            dailyExerciseTarget = dbGoalToTarget(goalDao.searchGoal(watchId));
        }
        return dailyExerciseTarget;
    }

    /**
     * Unlike the other async helpers this one neither checks the watch id nor sets a scheduler, so
     * the query runs on the subscribing thread.
     */
    @Override
    public Observable<DailyExerciseTarget> getLocalGoalAsync(String watchId) {
        return Observable.just(watchId).map(goalDao.searchGoalFunc())
                .map(new Func1<DbGoal, DailyExerciseTarget>() {
                    @Override
                    public DailyExerciseTarget call(DbGoal dbGoal) {
                        return dbGoalToTarget(dbGoal);
                    }
                });
    }

    /**
     * False for a null or empty watch id, otherwise whatever GoalDao.delete reports.
     */
    @Override
    public boolean deleteLocalGoal(String watchId){
        boolean result = false;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(goalDao == null) {
                goalDao = new GoalDao(context);
            }
            result = goalDao.delete(watchId);
        }
        return result;
    }

    /**
     * No watch id check; the delete runs on Schedulers.io once subscribed.
     */
    @Override
    public Observable<Boolean> deleteLocalGoalAsync(String watchId) {
        if(goalDao == null) {
            goalDao = new GoalDao(context);
        }
        return Observable.just(watchId).map(goalDao.deleteFunc()).subscribeOn(Schedulers.io());
    }


    /**
     * Upsert of the single current-step row per watch: searchCurStepIsCrted decides insert or
     * update. False when the step or its watch id is null.
     */
    @Override
    public boolean updateLocalStep(CurStep curStep){
        boolean result = true;
        if(curStep == null || curStep.getWatchId() == null) {
            result = false;
            LogUtil.e("curStep is null.");
        }
        else {
            if(curStepDao == null) {
                curStepDao = new CurStepDao(context);
            }

            if (curStepDao.searchCurStepIsCrted(curStep.getWatchId()) == null){
                result = curStepDao.insert(curStepToDbCurStep(curStep));
            }else {
                result = curStepDao.update(curStepToDbCurStep(curStep));

            }
        }
        return result;
    }

    /**
     * Returns null for a null step or watch id; otherwise looks up the row with searchCurStepFunc
     * and inserts or updates on Schedulers.io.
     */
    @Override
    public Observable<Boolean> updateLocalStepAsync(final CurStep curStep) {
        if(curStep == null || curStep.getWatchId() == null) {
            LogUtil.e("curStep is null.");
            return null;
        }
        else {
            if(curStepDao == null) {
                curStepDao = new CurStepDao(context);
            }
            return Observable.just(curStep.getWatchId()).map(curStepDao.searchCurStepFunc())
                    .map(new Func1<DbCurStep, Boolean>() {
                        @Override
                        public Boolean call(DbCurStep dbCurStep) {
                            if (null == dbCurStep){
                                return curStepDao.insert(curStepToDbCurStep(curStep));
                            }else {
                                return curStepDao.update(curStepToDbCurStep(curStep));
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }
    }



    /**
     * Null for an empty watch id; a missing row becomes an empty CurStep through the converter.
     */
    @Override
    public CurStep getLocalCurStep(String watchId){
        CurStep curStep = null;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(curStepDao == null) {
                curStepDao = new CurStepDao(context);
            }
            curStep = dbCurStepToCurStep(curStepDao.searchCurStep(watchId));
        }
        return curStep;
    }

    /**
     * Returns null for an empty watch id; the query has no subscribeOn and runs on the subscribing
     * thread.
     */
    @Override
    public Observable<CurStep> getLocalCurStepAsync(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        else {
            if(curStepDao == null) {
                curStepDao = new CurStepDao(context);
            }
            return Observable.just(watchId).map(curStepDao.searchCurStepFunc())
                    .map(new Func1<DbCurStep, CurStep>() {
                        @Override
                        public CurStep call(DbCurStep dbCurStep) {
                            return dbCurStepToCurStep(dbCurStep);
                        }
                    });
        }
    }

    /**
     * False for an empty watch id, else the result of CurStepDao.delete.
     */
    @Override
    public boolean deleteLocalCurStep(String watchId){
        boolean result = false;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(curStepDao == null) {
                curStepDao = new CurStepDao(context);
            }
            result = curStepDao.delete(watchId);
        }
        return result;
    }

    /**
     * Returns null for an empty watch id; the delete runs on Schedulers.io.
     */
    @Override
    public Observable<Boolean> deleteLocalCurStepAsync(String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        else {
            if(curStepDao == null) {
                curStepDao = new CurStepDao(context);
            }
            return Observable.just(watchId).map(curStepDao.deleteFunc()).subscribeOn(Schedulers.io());
        }
    }


    /**
     * Always inserts, never updates, so calling it twice for the same week data stores two rows;
     * the fetch pipelines clear the watch's rows first.
     */
    @Override
    public boolean createLocalExerciseData(LastWeekData lastWeekData){
        boolean result = true;
        if(lastWeekData == null || lastWeekData.getWatchId() == null) {
            result = false;
            LogUtil.e("lastWeekData is null.");
        }
        else {
            if(exerciseDataDao == null) {
                exerciseDataDao = new ExerciseDataDao(context);
            }
            result = exerciseDataDao.insert(weekToDbExerciseData(lastWeekData));
        }
        return result;
    }

    /**
     * Returns null for a null record or watch id; the insert runs on Schedulers.io.
     */
    @Override
    public Observable<Boolean> createLocalExerciseDataAsync(final LastWeekData lastWeekData) {
        if(lastWeekData == null || lastWeekData.getWatchId() == null) {
            LogUtil.e("lastWeekData is null.");
            return null;
        }
        else {
            if(exerciseDataDao == null) {
                exerciseDataDao = new ExerciseDataDao(context);
            }
            return Observable.just(lastWeekData).map(new Func1<LastWeekData, Boolean>() {
                @Override
                public Boolean call(LastWeekData data) {
                    // Inserts the captured lastWeekData; the emitted data is the same object since
                    // just() wraps it.
                    return exerciseDataDao.insert(weekToDbExerciseData(lastWeekData));
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Null for an empty watch id; otherwise a list, empty when the DAO returns null or no rows.
     */
    @Override
    public List<LastWeekData> searchWeekData(String watchId){
        List<LastWeekData> lastWeekDatas = null;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(exerciseDataDao == null) {
                exerciseDataDao = new ExerciseDataDao(context);
            }
            lastWeekDatas = dbToWeekDatas(exerciseDataDao.searchWeekData(watchId));
        }
        return lastWeekDatas;
    }

    /**
     * Returns null for an empty watch id; the DAO query and the conversion both run on
     * Schedulers.io.
     */
    @Override
    public Observable<List<LastWeekData>> searchWeekDataAsync(String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        else {
            if(exerciseDataDao == null) {
                exerciseDataDao = new ExerciseDataDao(context);
            }
            return Observable.just(watchId).map(new Func1<String, List<DbExerciseData>>() {
                @Override
                public List<DbExerciseData> call(String s) {
                    return exerciseDataDao.searchWeekData(s);
                }
            }).map(new Func1<List<DbExerciseData>, List<LastWeekData>>() {
                @Override
                public List<LastWeekData> call(List<DbExerciseData> dbExerciseDatas) {
                    return dbToWeekDatas(dbExerciseDatas);
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Passes the watch id straight to deleteByWatchId without an empty check, which the fetch
     * pipelines call before re-inserting.
     */
    @Override
    public boolean deleteLocalAllExerciseData(String watchId){
        if(exerciseDataDao == null) {
            exerciseDataDao = new ExerciseDataDao(context);
        }

        return exerciseDataDao.deleteByWatchId(watchId);
    }

    /**
     * No watch id check; the delete runs on Schedulers.io.
     */
    @Override
    public Observable<Boolean> deleteLocalAllExerciseDataAsync(final String watchId) {
        if(exerciseDataDao == null) {
            exerciseDataDao = new ExerciseDataDao(context);
        }
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return exerciseDataDao.deleteByWatchId(s);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Upsert keyed on watch id alone: createDate is not part of the lookup, so a watch has one row
     * that is replaced regardless of date. False for null data or watch id.
     */
    @Override
    public boolean updateLocalPerHouresDatas(PerHourSportData perHouresDatas){
        boolean result = true;
        if(perHouresDatas == null || perHouresDatas.getWatchId() == null) {
            result = false;
            LogUtil.e("perHouresDatas is null.");
        }
        else {
            if(perHourDataDao == null) {
                perHourDataDao = new PerHourDataDao(context);
            }
            if (perHourDataDao.searchPerHourDataIsCrted(perHouresDatas.getWatchId()) == null){
                result = perHourDataDao.insert(perHourDataToDbPerHourData(perHouresDatas));
            }else {
                result = perHourDataDao.update(perHourDataToDbPerHourData(perHouresDatas));
            }
        }
        return result;
    }

    /**
     * Returns null for null data or watch id; the lookup and insert or update run on
     * Schedulers.io.
     */
    @Override
    public Observable<Boolean> updateLocalPerHouresDatasAsync(final PerHourSportData perHourSportData) {
        if(perHourSportData == null || perHourSportData.getWatchId() == null) {
            LogUtil.e("perHouresDatas is null.");
            return null;
        }
        else {
            if(perHourDataDao == null) {
                perHourDataDao = new PerHourDataDao(context);
            }
            return Observable.just(perHourSportData.getWatchId()).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    // 本地没有该手表的记录时插入，否则更新
                    if (null == perHourDataDao.searchPerHourDataIsCrted(s)){
                        return perHourDataDao.insert(perHourDataToDbPerHourData(perHourSportData));
                    }else {
                        return perHourDataDao.update(perHourDataToDbPerHourData(perHourSportData));
                    }
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Looks up by watch id and the yyyyMMdd integer. When no row matches, the converter supplies
     * an empty PerHourSportData, so getPerHoursData is called on that object rather than on null.
     */
    @Override
    public String getLocalPerHouresDatas(final String watchId, final int createDate){
        String perHoursData = null;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(perHourDataDao == null) {
                perHourDataDao = new PerHourDataDao(context);
            }
            perHoursData = dbPerHourDataToperHourData(perHourDataDao.searchDbPerHourData(watchId, createDate)).getPerHoursData();
        }
        return perHoursData;
    }

    /**
     * Returns null for an empty watch id; otherwise emits exactly one value, the stored detail
     * string, then completes, all on Schedulers.io.
     */
    @Override
    public Observable<String> getLocalPerHouresDatasAsync(final String watchId, final int createDate) {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        else {
            if(perHourDataDao == null) {
                perHourDataDao = new PerHourDataDao(context);
            }
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    DbPerHourData dbPerHouresDatas = perHourDataDao.searchDbPerHourData(watchId, createDate);
                    String perHouresDatas = dbPerHourDataToperHourData(dbPerHouresDatas).getPerHoursData();
                    subscriber.onNext(perHouresDatas);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * False for an empty watch id, else PerHourDataDao.delete's result; the fetch pipelines call
     * it before writing the new row.
     */
    @Override
    public boolean deleteLocalPerHouresDatas(String watchId){
        boolean result = false;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(perHourDataDao == null) {
                perHourDataDao = new PerHourDataDao(context);
            }
            result = perHourDataDao.delete(watchId);
        }
        return result;
    }

    /**
     * Returns null for an empty watch id; the delete runs on Schedulers.io.
     */
    @Override
    public Observable<Boolean> deleteLocalPerHoursesDatas(final String watchId) {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        else {
            if(perHourDataDao == null) {
                perHourDataDao = new PerHourDataDao(context);
            }
            return Observable.just(watchId).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return perHourDataDao.delete(watchId);
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Each converter below starts from a new empty bean and replaces it with the NetModelConvert
     * result only for non-null input, so a null argument yields an empty object.
     */
    private DbGoal targetToDbGoal(DailyExerciseTarget data){
        DbGoal dbGoal = new DbGoal();
        if(data != null) {
            dbGoal = NetModelConvert.targetToDbGoal(data);
        }
        return dbGoal;
    }

    private DailyExerciseTarget dbGoalToTarget(DbGoal data){
        DailyExerciseTarget target = new DailyExerciseTarget();
        if(data != null) {
            target = NetModelConvert.dbGoalToTarget(data);
        }
        return target;
    }

    private DbCurStep curStepToDbCurStep(CurStep data) {

        DbCurStep dbCurStep = new DbCurStep();
        if(data != null) {
            dbCurStep = NetModelConvert.curStepToDbCurStep(data);
        }
        return dbCurStep;
    }

    private CurStep dbCurStepToCurStep(DbCurStep data){
        CurStep curStep = new CurStep();
        if(data != null) {
            curStep = NetModelConvert.dbCurStepToCurStep(data);
        }
        return curStep;
    }

    private DbExerciseData weekToDbExerciseData(LastWeekData data){
        DbExerciseData dbExerciseData = new DbExerciseData();
        if(data != null) {
            dbExerciseData = NetModelConvert.weekToDbExerciseData(data);
        }
        return dbExerciseData;
    }

    /**
     * Converts element by element in DAO order; a null list gives an empty list, never null.
     */
    private List<LastWeekData> dbToWeekDatas(List<DbExerciseData> datas){
        List<LastWeekData> lastWeekDatas = new ArrayList<>();
        if(datas != null) {
            for(DbExerciseData data : datas){
                lastWeekDatas.add(NetModelConvert.dbExerciseDataToWeek(data));
            }
        }
        return lastWeekDatas;
    }

    private DbPerHourData perHourDataToDbPerHourData(PerHourSportData data){
        DbPerHourData dbPerHouresDatas = new DbPerHourData();
        if(data != null) {
            dbPerHouresDatas = NetModelConvert.perHourDataToDbPerHourData(data);
        }
        return dbPerHouresDatas;
    }

    private PerHourSportData dbPerHourDataToperHourData(DbPerHourData data){
        PerHourSportData perHouresDatas = new PerHourSportData();
        if(data != null) {
            perHouresDatas = NetModelConvert.dbPerHourDataToperHourData(data);
        }
        return perHouresDatas;
    }

    /**
     * Looks up an existing entry by operatedAccountId and create day. It updates only when that
     * entry's count is at least 1, and inserts when no entry exists or its count is below 1. False
     * for a null bean or watch id.
     */
    @Override
    public boolean createOrUpdateLocalThumbUp(DbThumbUp dbThumbUp) {
        boolean result = true;
        if (dbThumbUp == null || dbThumbUp.getWatchId() == null) {
            result = false;
            LogUtil.e("dbThumbUp is null.");
        } else {
            if (thumbUpDao == null) {
                thumbUpDao = new ThumbUpDao(context);
            }
            DbThumbUp dbthumbup = thumbUpDao.searchOneThumbUp(dbThumbUp.getOperatedAccountId(), dbThumbUp.getCreateTime());
            if (dbthumbup != null) {
                if (dbthumbup.getThumbupCount()>=1){
                    result = thumbUpDao.update(dbThumbUp);
                }else {
                    result = thumbUpDao.insert(dbThumbUp);
                }
            }else {
                result = thumbUpDao.insert(dbThumbUp);
            }
        }
        return result;
    }

    /**
     * Returns null for a null bean or watch id; the lookup and the insert or update run on
     * Schedulers.io with the same count rule as createOrUpdateLocalThumbUp.
     */
    @Override
    public Observable<Boolean> createOrUpdateLocalThumbUpAsync(final DbThumbUp dbThumbUp) {
        if (dbThumbUp == null || dbThumbUp.getWatchId() == null) {
            LogUtil.e("dbThumbUp is null.");
            return null;
        } else {
            if (thumbUpDao == null) {
                thumbUpDao = new ThumbUpDao(context);
            }
            return Observable.just(dbThumbUp).map(new Func1<DbThumbUp, DbThumbUp>() {
                @Override
                public DbThumbUp call(DbThumbUp thumbUp) {
                    // Emits the stored entry or null, which the next map uses to choose update or
                    // insert.
                    return thumbUpDao.searchOneThumbUp(thumbUp.getOperatedAccountId(), thumbUp.getCreateTime());
                }
            }).map(new Func1<DbThumbUp, Boolean>() {
                @Override
                public Boolean call(DbThumbUp thumbUp) {
                    if (thumbUp != null) {
                        if (thumbUp.getThumbupCount()>=1){
                            return thumbUpDao.update(dbThumbUp);
                        }else {
                            return thumbUpDao.insert(dbThumbUp);
                        }
                    }else {
                        return thumbUpDao.insert(dbThumbUp);
                    }
                }
            })
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Null for an empty watch id; otherwise the DAO's list for that watch and create time.
     */
    @Override
    public List<DbThumbUp> getLocalThumbUp(String watchId, int createTime) {
        List<DbThumbUp> dbThumbUps = null;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(thumbUpDao == null) {
                thumbUpDao = new ThumbUpDao(context);
            }
            dbThumbUps = thumbUpDao.searchThumbUp(watchId, createTime);
        }
        return dbThumbUps;
    }

    /**
     * Returns null for an empty watch id; emits one list then completes, with no scheduler set, so
     * the query runs on the subscribing thread.
     */
    @Override
    public Observable<List<DbThumbUp>> getLocalThumbUpAsync(final String watchId, final int createTime) {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        else {
            if(thumbUpDao == null) {
                thumbUpDao = new ThumbUpDao(context);
            }
            return Observable.create(new Observable.OnSubscribe<List<DbThumbUp>>() {
                @Override
                public void call(Subscriber<? super List<DbThumbUp>> subscriber) {
                    List<DbThumbUp> result = thumbUpDao.searchThumbUp(watchId, createTime);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * False for an empty watch id, else ThumbUpDao.delete's result for that watch.
     */
    @Override
    public boolean deleteLocalThumbUp(String watchId) {
        boolean result = false;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        }
        else {
            if(thumbUpDao == null) {
                thumbUpDao = new ThumbUpDao(context);
            }
            result = thumbUpDao.delete(watchId);
        }
        return result;
    }

    /**
     * Returns null for an empty id; the delete runs on Schedulers.io using the captured method
     * argument.
     */
    @Override
    public Observable<Boolean> deleteLocalThumbUpAsync(final String watchIds) {
        if(TextUtils.isEmpty(watchIds)) {
            LogUtil.e("watchId is null");
            return null;
        }
        else {
            if(thumbUpDao == null) {
                thumbUpDao = new ThumbUpDao(context);
            }
            return Observable.just(watchIds).map(new Func1<String, Boolean>() {
                public Boolean call(String watchId) {
                    return thumbUpDao.delete(watchIds);
                }
            }).subscribeOn(Schedulers.io());
        }
    }
}
