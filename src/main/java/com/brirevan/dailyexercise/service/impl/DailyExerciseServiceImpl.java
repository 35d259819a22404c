/*
 * Keeps a watch's daily exercise data in step between a remote HTTP proxy and local DAOs for goal,
 * current step, weekly records, per-hour data and thumbs-ups, and publishes goal and current-step
 * changes through per-watch subjects. A network fetch feeds saveExerciseDatas, which rewrites the
 * goal, weekly list, per-hour record and current step in one transaction on the exercise DAO's
 * connection source and then pushes the new step to observers. Pushed notifications take a similar
 * transactional path through handleThumbData, but only for today's data. Most local operations
 * exist in a synchronous and an Observable form. Most Observable forms run on the io scheduler,
 * and several return null instead of an Observable on invalid input, so callers must check before
 * subscribing.
 */
package com.brirevan.dailyexercise.service.impl;

import android.content.Context;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.component.api.dailyexercise.bean.DbCurStep;
import com.brirevan.component.api.dailyexercise.bean.DbExerciseData;
import com.brirevan.component.api.dailyexercise.bean.DbGoal;
import com.brirevan.component.api.dailyexercise.bean.DbPerHourData;
import com.brirevan.component.api.dailyexercise.bean.DbThumbUp;
import com.brirevan.dailyexercise.bean.DailyExerciseData;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.dailyexercise.bean.PerHourSportData;
import com.brirevan.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.dailyexercise.bean.SportThumbUp;
import com.brirevan.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.dailyexercise.dao.CurStepDao;
import com.brirevan.dailyexercise.dao.ExerciseDataDao;
import com.brirevan.dailyexercise.dao.GoalDao;
import com.brirevan.dailyexercise.dao.PerHourDataDao;
import com.brirevan.dailyexercise.dao.ThumbUpDao;
import com.brirevan.dailyexercise.net.DailyExerciseHttpServiceProxy;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.view.helper.DailyExerciseHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

/**
 * Instances come only from ServiceFactory, because the constructor is private. Field initializers
 * run after the BusinessService constructor returns, so every DAO and the HTTP proxy are built
 * with the inherited context as it stands at that point.
 */
public class DailyExerciseServiceImpl extends BusinessService implements DailyExerciseService {
    private static final String TAG = "DailyExerciseServiceImpl";
    /**
     * Thumbs-up rows are looked up by operated account id plus a day value, not by watch id alone.
     */
    private final ThumbUpDao thumbUpDao = new ThumbUpDao(context);

    /** 逐时运动数据DAO */
    private final PerHourDataDao perHourDataDao = new PerHourDataDao(context);

    /** 运动目标DAO */
    private final GoalDao goalDao = new GoalDao(context);

    /** 当前步数DAO */
    private final CurStepDao curStepDao = new CurStepDao(context);

    /** 周运动数据DAO */
    private final ExerciseDataDao exerciseDataDao = new ExerciseDataDao(context);

    /** 日常运动网络代理 */
    private final DailyExerciseHttpServiceProxy httpProxy = new DailyExerciseHttpServiceProxy(context);

    /** 当前步数订阅器集合 */
    @GuardedBy("watchIdToCurStepSubject")
    private final Map<String, Subject<CurStep, CurStep>> curStepSubjects = new HashMap<>();

    /** 运动目标订阅器集合 */
    @GuardedBy("watchIdToDailyExerciseTargetSubject")
    private final Map<String, Subject<DailyExerciseTarget, DailyExerciseTarget>> goalSubjects = new HashMap<>();

    /**
     * 构造方法
     *
     * @param context context
     */
    private DailyExerciseServiceImpl(Context context) {
        // Private, so getInstance and the factory are the only way to obtain the service.
        super(context);
    }

    /**
     * 获取日常运动业务服务实例
     *
     * @param context context
     * @return 服务类实例
     */
    public static DailyExerciseService getInstance(Context context) {
        // Delegates creation to ServiceFactory keyed by this class. Whether an instance is reused
        // is up to the factory.
        return ServiceFactory.getBusinessService(context, DailyExerciseServiceImpl.class);
    }
    /**
     * 获取运动数据并保存到本地
     *
     * @param watchId   手表id
     * @return  发射本地的当前步数
     */
    @Override
    public Observable<CurStep> getDailyExerciseDatasByWatchIdAsync(final String watchId) {
        // The map step runs on whichever thread the proxy emits on, so the database writes happen
        // there. Only delivery to the subscriber is moved to the main thread. The emitted step is
        // read back from the database, not taken from the response, so it reflects what was
        // committed. It can be null if the save failed and no earlier row exists, because the
        // boolean from saveExerciseDatas is ignored.
        return httpProxy.getDailyExercise(watchId).map(new Func1<NetExerciseDatas, CurStep>() {

            @Override
            public CurStep call(NetExerciseDatas netExerciseDatas) {
                return saveAndGetCurStep(netExerciseDatas);
            }

            public CurStep saveAndGetCurStep(NetExerciseDatas datas) {
                saveExerciseDatas(watchId, datas);
                return getLocalCurStep(watchId);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 在一个事务中把网络返回的运动数据保存到本地，成功返回true
     */
    private boolean saveExerciseDatas(String watchId, NetExerciseDatas datas) {
        // A missing account does not stop the save. The goal is then built with a null mobile id.
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        // A null response is not skipped. It still produces a goal of 0, an empty week list, a
        // step count of 0 and the current time. This clears the stored weekly records and
        // overwrites goal and step with zeros.
        final long currentDate = datas != null ? datas.getLastestSportLogTime() : SystemDateUtil.getCurrentDate().getTime();
        int targetGoal = datas != null ? datas.getDayGoal() : 0;
        final DailyExerciseTarget target = new DailyExerciseTarget(watchId, targetGoal, mobileAccount != null ? mobileAccount.getMobileId() : null);
        List<?> weekSportLog = datas != null ? datas.getLastestWeekSportLog() : new ArrayList();
        final List<LastWeekData> weekDataList = new ArrayList<>();
        // Each weekly entry is turned into an int through its text form. A value whose text is not
        // a plain integer, such as "12.0", throws NumberFormatException before any database write,
        // and the map operator turns that into an onError.
        for (int i = 0; i < weekSportLog.size(); i++) {
            LastWeekData lastWeekData = new LastWeekData();
            lastWeekData.setWatchId(watchId);
            lastWeekData.setCurStep(Integer.parseInt(weekSportLog.get(i).toString()));
            // Every weekly entry gets the same createTime, the latest sport-log time. The day an
            // entry stands for is carried only by its position in the list.
            lastWeekData.setCreateTime(currentDate);
            weekDataList.add(lastWeekData);
        }
        final CurStep curStep = new CurStep(watchId, datas != null ? datas.getCurTotalSteps() : 0, currentDate);
        // The step order inside the transaction is goal, clear the weekly rows, insert the new
        // weekly rows, clear the per-hour row, write the per-hour row, write the current step.
        Callable<CurStep> task = new Callable<CurStep>() {
            public CurStep call() {
                createOrUpdateLocalGoal(target);
                // The weekly rows are deleted first because createLocalExerciseData only inserts.
                // Without the delete, each fetch would append another seven rows.
                deleteLocalAllExerciseData(watchId);
                for (int i = 0; i < weekDataList.size(); i++) {
                    LastWeekData lastWeekData = weekDataList.get(i);
                    // recordTime is the wall-clock time at insertion, unlike createTime, which
                    // comes from the server.
                    lastWeekData.setRecordTime(System.currentTimeMillis());
                    createLocalExerciseData(lastWeekData);
                }
                // The delete runs as part of building the log message, which Java evaluates before
                // LogUtil.d is called. Removing this log line would also remove the per-hour
                // delete.
                LogUtil.d(TAG, "--deleteLocalPerHouresDatas-->" + deleteLocalPerHouresDatas(watchId));
                // The timestamp becomes an eight-digit yyyyMMdd number. getLocalPerHouresDatas
                // later matches on this same number through its createDate argument.
                String createDate = DateFormatUtil.transferLongToDate("yyyyMMdd", currentDate);
                // The per-hour details are stored as JSON text. When the response is null, an
                // empty string is stored instead.
                String info = datas != null ? JSONUtil.toJSON(datas.getPerHourSportDetails()) : "";
                PerHourSportData perHourSportData = new PerHourSportData();
                perHourSportData.setPerHoursData(info);
                perHourSportData.setWatchId(watchId);
                perHourSportData.setCreateTime(currentDate);
                perHourSportData.setCreateDate(Integer.parseInt(createDate));
                LogUtil.d(TAG, "--perHourSportData-->" + perHourSportData);
                boolean result = updateLocalPerHouresDatas(perHourSportData);
                LogUtil.d(TAG, "--updateLocalPerHouresDatas--result-->" + result);
                // Goal observers are notified from inside createOrUpdateLocalGoal, before the
                // transaction commits. Step observers are notified only after callInTransaction
                // returns.
                updateLocalStep(curStep);
                return curStep;
            }
        };

        // The transaction is opened on the exercise-data DAO's connection source, and every write
        // in the task runs within that call.
        ConnectionSource connectionSource = exerciseDataDao.getDao().getConnectionSource();

        try {
            // ORMLite commits when the task returns. If the task throws, the transaction is rolled
            // back and the error surfaces here as SQLException.
            TransactionManager.callInTransaction(connectionSource, task);
            // Observers see the new step only after a successful commit.
            notifyCurStep(curStep);
        } catch (SQLException e) {
            // A failure is logged and reported as false. Both fetch paths ignore this result and
            // read back whatever the database holds.
            LogUtil.e(e);
            return false;
        }
        return true;
    }

    /**
     * 此接口是客户端主动发起请求数据接口，用于获取基本的运动总步数 运动目标信息 和最近一周的运动日志数据。
     * @param watchId       手表id
     * @param countMode     统计方式
     * @return Observable<List<LastWeekData>> 本地的周运动数据
     */
    @Override
    public Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsyncAuto(final String watchId, int countMode) {
        // Same save path as getDailyExerciseDatasByWatchIdAsync, but with no observeOn, so the
        // list arrives on the proxy's emitting thread. countMode is passed to the server
        // unchanged. The emitted list is read back from the local table.
        return httpProxy.getDailyExerciseAuto(watchId, countMode).map(new Func1<NetExerciseDatas, List<LastWeekData>>() {
            @Override
            public List<LastWeekData> call(NetExerciseDatas netExerciseDatas) {
                return saveAndGetWeekData(netExerciseDatas);
            }

            public List<LastWeekData> saveAndGetWeekData(NetExerciseDatas datas) {
                saveExerciseDatas(watchId, datas);
                return searchWeekData(watchId);
            }
        });
    }

    /**
     * 修改运动目标接口
     *
     * @return Observable<String>
     */
    @Override
    public Observable<String> updateDailyExerciseTargetAsync(final DailyExerciseTarget target) {

        // The local goal is written whenever the server emits, whatever the reply text is, null
        // included. The reply is then emitted unchanged.
        return httpProxy.updateExerciseTarget(target).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return handleUpdateResult(s);
            }

            public String handleUpdateResult(String s) {
                createOrUpdateLocalGoal(target);
                return s == null ? null : s;
            }
        });
    }
    /**
     * @brief 日常运动步数兑换积分
     *
     * @return 获取步数兑换积分比例表
     */
    @Override
    public Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral() {
        // Pass-through to the network proxy with no local caching.
        return httpProxy.getExerciseStepAwardIntegral();
    }

    /**
     * 好友点赞
     * <p/>
     *
     * @param thumbUp 网络gson类
     * @return String  不为空，点赞成功， 为空表示点赞失败
     */
    @Override
    public Observable<String> sportThumbUpAsync(final SportThumbUp thumbUp, final int currentCount) {
        // A null reply emits null and writes nothing locally. Any non-null reply records the
        // thumbs-up and is emitted unchanged.
        return httpProxy.sportThumbUp(thumbUp).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return handleThumbUpResult(s);
            }

            public String handleThumbUpResult(String s) {
                if (s == null) {
                    return null;
                }
                DbThumbUp dbThumbUp = new DbThumbUp();
                // The row is stored from the liked side. Its watch id is the request's operated
                // account id, and its operated account id is the request's account id.
                dbThumbUp.setWatchId(thumbUp.getOperatedAccountId());
                dbThumbUp.setOperatedAccountId(thumbUp.getAccountId());
                dbThumbUp.setCreateTime(DailyExerciseHelper.getCurrentDay());
                // The stored count is one more than the caller's current count. For example, a
                // caller showing 2 stores 3.
                dbThumbUp.setThumbupCount(currentCount + 1);
                createOrUpdateLocalThumbUp(dbThumbUp);
                return s;
            }
        });
    }

    /**
     * 点赞详情
     *
     * @param sportId 运动id
     * @return 发射点赞详情
     */
    @Override
    public Observable<SportThumbUpInfo> getSportThumbupAsync(String sportId) {
        return httpProxy.getSportThumbupInfo(sportId);
    }

    /**
     * 创建或更新运动目标的本地数据
     *
     * @param target 运动目标
     * @return 成功 true
     */
    @Override
    public boolean createOrUpdateLocalGoal(DailyExerciseTarget target) {
        // A null target or a null watch id returns false without touching the database or the
        // subject.
        if (target == null || target.getWatchId() == null) {
            LogUtil.e("dailyExerciseTarget is null.");
            return false;
        }
        boolean result;
        // True means no goal row exists yet, which selects insert. Otherwise the existing row is
        // updated.
        boolean existingResult = goalDao.queryGoalNullable(target.getWatchId()) == null;
        if (existingResult) {
            result = goalDao.insertGoal(toDbGoal(target));
        } else {
            result = goalDao.updateGoal(toDbGoal(target));
        }
        if (result) {
            // Only a successful write is published. If the subject did not exist yet, goalSubject
            // seeds it from the database, which already holds the new goal, and then the same goal
            // is pushed through onNext.
            goalSubject(target.getWatchId()).onNext(target);
        }
        return result;
    }

    /**
     * @brief 创建或更新运动目标的本地数据
     *
     * @param target 运动目标
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> createOrUpdateLocalGoalAsync(final DailyExerciseTarget target) {
        // Invalid input returns null rather than an Observable.
        if (target == null || target.getWatchId() == null) {
            LogUtil.e("dailyExerciseTarget is null.");
            return null;
        }
        // fromCallable defers the write until subscription, and subscribeOn moves it to the io
        // scheduler.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return createOrUpdateLocalGoal(target);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取运动目标的本地数据
     *
     * @param watchId 手表id
     * @return 运动目标
     */
    @Override
    public DailyExerciseTarget getLocalGoal(String watchId) {
        // A null or empty id returns null without a query.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        DbGoal dbGoal = goalDao.queryGoal(watchId);
        if (dbGoal == null) {
            LogUtil.i(TAG, "dbGoal == null");
            return null;
        }

        // Converts the stored row into the goal bean used by callers and subjects.
        return NetModelConvert.toDailyExerciseTarget(dbGoal);
    }

    @Override
    public Observable<DailyExerciseTarget> observeDailyExercise(String watchId) {
        // Returns the shared per-watch subject. It replays the latest goal to each new subscriber
        // and is never completed by this class.
        return goalSubject(watchId);
    }

    /**
     * Each watch id gets one subject, created lazily while holding the map's lock and never
     * removed. toSerialized lets onNext be called from several threads. The initial value comes
     * from getLocalGoal, which runs a database read on the caller's thread while the lock is held
     * and can be null when no goal is stored.
     */
    private Subject<DailyExerciseTarget, DailyExerciseTarget> goalSubject(final String watchId) {
        synchronized (goalSubjects) {
            Subject<DailyExerciseTarget, DailyExerciseTarget> subject = goalSubjects.get(watchId);
            if (subject == null) {
                subject = BehaviorSubject.create(getLocalGoal(watchId)).toSerialized();
                goalSubjects.put(watchId, subject);
            }
            return subject;
        }
    }

    /**
     * @brief 获取运动目标的本地数据
     *
     * @param watchId 手表id
     *
     * @return 发射一个运动目标
     */
    @Override
    public Observable<DailyExerciseTarget> getLocalGoalAsync(String watchId) {
        // There is no id check and no subscribeOn here, so the query runs on the subscribing
        // thread.
        return Observable.just(watchId)
                .map(goalDao.queryGoalByWatchIdFunc())
                .map(new Func1<DbGoal, DailyExerciseTarget>() {
                    @Override
                    public DailyExerciseTarget call(DbGoal dbGoal) {
                        return convertGoal(dbGoal);
                    }

                    public DailyExerciseTarget convertGoal(DbGoal dbGoal) {
                        return NetModelConvert.toDailyExerciseTarget(dbGoal);
                    }
                });
    }

    /**
     * 删除运动目标的本地数据
     *
     * @param watchId 手表id
     * @return 删除成功true，反之false
     */
    @Override
    public boolean deleteLocalGoal(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        // Deletes every goal row matching the watch id, as defined by the DAO.
        return goalDao.delete(watchId);
    }

    /**
     * @brief 删除运动目标的本地数据
     *
     * @param watchId 手表id
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> deleteLocalGoalAsync(String watchId) {
        // Unlike deleteLocalGoal, an empty id is passed straight to the DAO's delete function.
        return Observable.just(watchId).map(goalDao.deleteGoalFunc()).subscribeOn(Schedulers.io());
    }

    /**
     * 创建或更新当前步数的本地数据
     *
     * @param curStep 当前步数
     * @return 成功true
     */
    @Override
    public boolean updateLocalStep(CurStep curStep) {
        // A null step or a null watch id returns false.
        if (curStep == null || curStep.getWatchId() == null) {
            LogUtil.e("curStep is null.");
            return false;
        }
        // True means no row exists, which selects insert. This write does not notify step
        // observers; only notifyCurStep does that.
        boolean existingResult = curStepDao.queryCreatedByWatchId(curStep.getWatchId()) == null;
        return existingResult ? curStepDao.insertRecord(toDbCurStep(curStep)) : curStepDao.updateRecord(toDbCurStep(curStep));
    }

    /**
     * @brief 创建或更新当前步数的本地数据
     *
     * @param curStep 当前步数
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> updateLocalStepAsync(final CurStep curStep) {
        // Invalid input returns null rather than an Observable. A valid step is looked up by watch
        // id, then inserted or updated on the io scheduler.
        if (curStep == null || curStep.getWatchId() == null) {
            LogUtil.e("curStep is null.");
            return null;
        }
        return Observable.just(curStep.getWatchId())
                .map(curStepDao.createQueryFunc())
                .map(new Func1<DbCurStep, Boolean>() {
                    @Override
                    public Boolean call(DbCurStep dbCurStep) {
                        return saveCurStep(dbCurStep);
                    }

                    // A missing row, which the query function delivers as null, leads to an
                    // insert. Otherwise the captured step is written over the existing row.
                    public Boolean saveCurStep(DbCurStep dbCurStep) {
                        if (dbCurStep == null) {
                            return curStepDao.insertRecord(toDbCurStep(curStep));
                        }
                        return curStepDao.updateRecord(toDbCurStep(curStep));
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取当前步数的本地数据
     *
     * @param watchId 手表id
     * @return 当前步数数据
     */
    @Override
    public CurStep getLocalCurStep(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // toCurStep maps a missing row to null.
        return toCurStep(curStepDao.queryFirstByWatchId(watchId));
    }

    /**
     * @brief 获取当前步数的本地数据
     *
     * @param watchId 手表id
     *
     * @return 发射一个当前步数
     */
    @Override
    public Observable<CurStep> getLocalCurStepAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // There is no subscribeOn, so the query runs on the subscribing thread. A missing row is
        // emitted as null.
        return Observable.just(watchId).map(curStepDao.createQueryFunc()).map(new Func1<DbCurStep, CurStep>() {
            @Override
            public CurStep call(DbCurStep dbCurStep) {
                return convertCurStep(dbCurStep);
            }

            public CurStep convertCurStep(DbCurStep dbCurStep) {
                return toCurStep(dbCurStep);
            }
        });
    }

    /**
     * @brief 监听当前步数的数据变化
     *
     * @param watchId 手表id
     *
     * @return 发射一个当前步数
     */
    @Override
    public Observable<CurStep> observeCurStep(@NonNull String watchId) {
        // The subject starts empty. Subscribers see nothing until the first committed save or
        // notification, and after that they get the latest step replayed.
        return curStepSubject(watchId);
    }

    /**
     * Called only after a transaction commits, in saveExerciseDatas and handleThumbData.
     */
    private void notifyCurStep(CurStep curStep) {
        curStepSubject(curStep.getWatchId()).onNext(curStep);
    }

    /**
     * Same lazy, lock-guarded per-watch creation as goalSubject, but with no initial value and no
     * database read.
     */
    private Subject<CurStep, CurStep> curStepSubject(final String watchId) {
        synchronized (curStepSubjects) {
            Subject<CurStep, CurStep> subject = curStepSubjects.get(watchId);
            if (subject == null) {
                subject = BehaviorSubject.<CurStep>create().toSerialized();
                curStepSubjects.put(watchId, subject);
            }
            return subject;
        }
    }

    /**
     * 删除当前步数的本地数据
     *
     * @param watchId 手表id
     * @return 成功true
     */
    @Override
    public boolean deleteLocalCurStep(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        // Removes the current-step row for this watch.
        return curStepDao.delete(watchId);
    }

    /**
     * @brief 删除当前步数的本地数据
     *
     * @param watchId 手表id
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> deleteLocalCurStepAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Empty ids return null above. Valid ids are deleted through the DAO's function on the io
        // scheduler.
        return Observable.just(watchId).map(curStepDao.createDeleteFunc()).subscribeOn(Schedulers.io());
    }

    /**
     * 创建运动数据的本地数据
     *
     * @param lastWeekData 网络gson类
     * @return 成功true
     */
    @Override
    public boolean createLocalExerciseData(LastWeekData lastWeekData) {
        // Always inserts and never checks for an existing row, so callers clear the watch's rows
        // first to avoid duplicates.
        if (lastWeekData == null || lastWeekData.getWatchId() == null) {
            LogUtil.e("lastWeekData is null.");
            return false;
        }

        return exerciseDataDao.insertRecord(toDbExerciseData(lastWeekData));
    }

    /**
     * @brief 创建运动数据的本地数据
     *
     * @param lastWeekData 运动数据
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> createLocalExerciseDataAsync(final LastWeekData lastWeekData) {
        if (lastWeekData == null || lastWeekData.getWatchId() == null) {
            LogUtil.e("lastWeekData is null.");
            return null;
        }
        // The lambda parameter is the same object that was validated above.
        return Observable.just(lastWeekData).map(new Func1<LastWeekData, Boolean>() {
            @Override
            public Boolean call(LastWeekData lastWeekData) {
                return convertAndInsert(lastWeekData);
            }

            public Boolean convertAndInsert(LastWeekData lastWeekData) {
                return exerciseDataDao.insertRecord(toDbExerciseData(lastWeekData));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 搜索运动数据的本地数据 没有的话返回为空的列表
     *
     * @param watchId 手表id
     * @return 运动数据列表
     */
    @Override
    public List<LastWeekData> searchWeekData(String watchId) {
        // An empty id returns null. A null DAO result is turned into an empty list by
        // toLastWeekDataList.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        return toLastWeekDataList(exerciseDataDao.searchWeekData(watchId));
    }

    /**
     * @brief 搜索运动数据的本地数据 没有的话返回为空的列表
     *
     * @param watchId 手表id
     *
     * @return 发射一个运动数据列表
     */
    @Override
    public Observable<List<LastWeekData>> searchWeekDataAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // The query and the conversion both run on the io scheduler. The emitted list is never
        // null.
        return Observable.just(watchId)
                .map(new Func1<String, List<DbExerciseData>>() {
                    @Override
                    public List<DbExerciseData> call(String watchId) {
                        return exerciseDataDao.searchWeekData(watchId);
                    }
                })
                .map(new Func1<List<DbExerciseData>, List<LastWeekData>>() {
                    @Override
                    public List<LastWeekData> call(List<DbExerciseData> dbExerciseDatas) {
                        return convertWeekData(dbExerciseDatas);
                    }

                    public List<LastWeekData> convertWeekData(List<DbExerciseData> list) {
                        return toLastWeekDataList(list);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 删除运动数据的本地数据
     *
     * @param watchId 手表id
     * @return 成功true
     */
    @Override
    public boolean deleteLocalAllExerciseData(String watchId) {
        // No id check here. Any value, null included, goes straight to the DAO.
        return exerciseDataDao.deleteByWatchId(watchId);
    }

    /**
     * @brief 删除运动数据的本地数据
     *
     * @param watchId 手表id
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> deleteLocalAllExerciseDataAsync(final String watchId) {
        // Same delete as deleteLocalAllExerciseData, deferred to subscription on the io scheduler.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return exerciseDataDao.deleteByWatchId(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 更新逐时运动数据的本地数据
     *
     * @param perHoursDatas 网络gson类
     * @return 成功true
     */
    @Override
    public boolean updateLocalPerHouresDatas(PerHourSportData perHoursDatas) {
        // A null object or a null watch id returns false.
        if (perHoursDatas == null || perHoursDatas.getWatchId() == null) {
            LogUtil.e("perHouresDatas is null.");
            return false;
        }
        // The existence check is by watch id only, so each watch keeps a single per-hour row,
        // which is updated in place.
        boolean existingResult = perHourDataDao.queryByWatchId(perHoursDatas.getWatchId()) == null;

        return existingResult
                ? perHourDataDao.insertPerHourData(toDbPerHourData(perHoursDatas))
                : perHourDataDao.updatePerHourData(toDbPerHourData(perHoursDatas));
    }

    /**
     * @brief 更新逐时运动数据的本地数据
     *
     * @param perHoursDatas 运动数据
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> updateLocalPerHouresDatasAsync(final PerHourSportData perHoursDatas) {
        if (perHoursDatas == null || perHoursDatas.getWatchId() == null) {
            LogUtil.e("perHouresDatas is null.");
            return null;
        }
        // Only the watch id flows through the stream. The object captured by the closure is what
        // gets written.
        return Observable.just(perHoursDatas.getWatchId()).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String name) {
                if (perHourDataDao.queryByWatchId(name) == null) {
                    return perHourDataDao.insertPerHourData(toDbPerHourData(perHoursDatas));
                }
                return perHourDataDao.updatePerHourData(toDbPerHourData(perHoursDatas));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取逐时运动数据的本地数据
     *
     * @param watchId 手表id
     * @param createDate 运动的日期
     * @return 逐时运动数据
     */
    @Override
    public String getLocalPerHouresDatas(String watchId, int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // The lookup matches both the watch id and the yyyyMMdd number written by
        // saveExerciseDatas.
        DbPerHourData dbPerHourData = perHourDataDao.queryPerHourDataByDate(watchId, createDate);
        PerHourSportData perHourSportData = toPerHourSportData(dbPerHourData);
        // A missing row becomes a fresh PerHourSportData, so this returns that new object's
        // default text instead of failing.
        return perHourSportData.getPerHoursData();
    }

    /**
     * @brief 获取逐时运动数据的本地数据
     *
     * @param watchId 手表id
     * @param createDate 运动的日期
     *
     * @return 发射一个逐时运动数据
     */
    @Override
    public Observable<String> getLocalPerHouresDatasAsync(final String watchId, final int createDate) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Emits exactly one value and completes. The database read runs on the io scheduler.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                DbPerHourData dbPerHourData = perHourDataDao.queryPerHourDataByDate(watchId, createDate);
                PerHourSportData perHourSportData = toPerHourSportData(dbPerHourData);
                subscriber.onNext(perHourSportData.getPerHoursData());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除逐时运动数据的本地数据
     *
     * @param watchId 手表id
     * @return 成功true
     */
    @Override
    public boolean deleteLocalPerHouresDatas(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        // Deletes the per-hour row for this watch; saveExerciseDatas calls this before writing the
        // new row.
        return perHourDataDao.delete(watchId);
    }

    /**
     * @brief 删除逐时运动数据的本地数据
     *
     * @param watchId 手表id
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> deleteLocalPerHoursesDatas(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Invalid ids return null above. Valid ids are deleted through the DAO on the io
        // scheduler.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return perHourDataDao.delete(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 运动目标 DbGoal
     *
     * @param target 运动目标
     * @return 运动目标 DbGoal
     */
    private DbGoal toDbGoal(DailyExerciseTarget target) {
        // A null input yields an empty DbGoal. Any other input is converted by NetModelConvert.
        DbGoal dbGoal = new DbGoal();
        if (target == null) {
            return dbGoal;
        }
        return NetModelConvert.toDbGoal(target);
    }

    /**
     * 当前步数 DbCurStep
     *
     * @param curStep 当前步数 DbCurStep
     * @return 当前步数 DbCurStep
     */
    private DbCurStep toDbCurStep(CurStep curStep) {
        // A null input yields an empty DbCurStep. Any other input is converted by NetModelConvert.
        DbCurStep dbCurStep = new DbCurStep();
        if (curStep == null) {
            return dbCurStep;
        }
        return NetModelConvert.toDbCurStep(curStep);
    }

    /**
     * 当前天的步数 CurStep
     *
     * @param dbCurStep 当前天的步数 CurStep
     * @return 当前天的步数 CurStep
     */
    private CurStep toCurStep(DbCurStep dbCurStep) {
        // Unlike the other converters, a null row maps to null, which callers pass on as "no step
        // stored".
        if (dbCurStep == null) {
            return null;
        }
        return NetModelConvert.toCurStep(dbCurStep);
    }

    /**
     * 周运动数据 DbExerciseData
     *
     * @param lastWeekData 周运动数据
     * @return 周运动数据 DbExerciseData
     */
    private DbExerciseData toDbExerciseData(LastWeekData lastWeekData) {
        // A null input yields an empty DbExerciseData. Any other input is converted by
        // NetModelConvert.
        DbExerciseData dbExerciseData = new DbExerciseData();
        if (lastWeekData == null) {
            return dbExerciseData;
        }
        return NetModelConvert.toDbExerciseData(lastWeekData);
    }

    /**
     * 周运动数据集合
     *
     * @param dbExerciseDatas 周运动数据集合
     * @return 周运动数据集合
     */
    private List<LastWeekData> toLastWeekDataList(List<DbExerciseData> dbExerciseDatas) {
        // Never returns null. A null source gives an empty list, and entries keep the DAO's order.
        List<LastWeekData> lastWeekDatas = new ArrayList<>();
        if (dbExerciseDatas == null) {
            return lastWeekDatas;
        }
        for (DbExerciseData dbExerciseData : dbExerciseDatas) {
            lastWeekDatas.add(NetModelConvert.toLastWeekData(dbExerciseData));
        }
        return lastWeekDatas;
    }

    /**
     * 逐时运动数据 DbPerHourData
     *
     * @param perHoursDatas 逐时运动数据
     * @return 逐时运动数据 DbPerHourData
     */
    private DbPerHourData toDbPerHourData(PerHourSportData perHoursDatas) {
        // A null input yields an empty DbPerHourData. Any other input is converted by
        // NetModelConvert.
        DbPerHourData dbPerHourData = new DbPerHourData();
        if (perHoursDatas == null) {
            return dbPerHourData;
        }
        return NetModelConvert.toDbPerHourData(perHoursDatas);
    }

    /**
     * 逐时运动数据 DbPerHourData
     *
     * @param dbPerHourData 逐时运动数据 DbPerHourData
     * @return 逐时运动数据
     */
    private PerHourSportData toPerHourSportData(DbPerHourData dbPerHourData) {
        // A null row yields an empty bean, which lets the per-hour getters call getPerHoursData
        // without a null check.
        PerHourSportData perHoursDatas = new PerHourSportData();
        if (dbPerHourData == null) {
            return perHoursDatas;
        }
        return NetModelConvert.toPerHourSportData(dbPerHourData);
    }

    /**
     * 创建或更新点赞的本地数据
     *
     * @param dbThumbUp 点赞数据
     * @return 成功true
     */
    @Override
    public boolean createOrUpdateLocalThumbUp(DbThumbUp dbThumbUp) {
        if (dbThumbUp == null || dbThumbUp.getWatchId() == null) {
            LogUtil.e("dbThumbUp is null.");
            return false;
        }

        // The lookup uses operated account id and the day value, not watch id. A missing row, or a
        // stored count below 1 such as 0, leads to an insert. Otherwise the row is updated.
        DbThumbUp queryThumbUp = thumbUpDao.queryThumbUp(dbThumbUp.getOperatedAccountId(), dbThumbUp.getCreateTime());
        return queryThumbUp == null || queryThumbUp.getThumbupCount() < 1
                ? thumbUpDao.insertThumbUp(dbThumbUp)
                : thumbUpDao.updateThumbUp(dbThumbUp);
    }

    /**
     * @brief 创建或更新点赞的本地数据
     *
     * @param thumbUp 点赞数据
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> createOrUpdateLocalThumbUpAsync(final DbThumbUp thumbUp) {
        if (thumbUp == null || thumbUp.getWatchId() == null) {
            LogUtil.e("dbThumbUp is null.");
            return null;
        }
        // The queried row only decides between insert and update. The row actually written is
        // always the thumbUp argument.
        return Observable.just(thumbUp).map(new Func1<DbThumbUp, DbThumbUp>() {
            @Override
            public DbThumbUp call(DbThumbUp dbThumbUp) {
                return queryThumb(dbThumbUp);
            }

            public DbThumbUp queryThumb(DbThumbUp dbThumbUp) {
                return thumbUpDao.queryThumbUp(dbThumbUp.getOperatedAccountId(), dbThumbUp.getCreateTime());
            }

        }).map(new Func1<DbThumbUp, Boolean>() {
            @Override
            public Boolean call(DbThumbUp dbThumbUp) {
                return saveThumbUp(dbThumbUp);
            }

            public Boolean saveThumbUp(DbThumbUp dbThumbUp) {
                // Same rule as the synchronous version: insert when nothing is stored or the
                // stored count is below 1.
                if (dbThumbUp == null || dbThumbUp.getThumbupCount() < 1) {
                    return thumbUpDao.insertThumbUp(thumbUp);
                }
                return thumbUpDao.updateThumbUp(thumbUp);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取点赞的本地数据
     *
     * @param watchId 手表id
     * @param currentTime 运动的日期
     * @return 点赞数据
     */
    @Override
    public List<DbThumbUp> getLocalThumbUp(String watchId, int currentTime) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // The DAO filters by watch id and the given day value.
        return thumbUpDao.queryThumbUpList(watchId, currentTime);
    }

    /**
     * @brief 获取点赞的本地数据
     *
     * @param watchId 手表id
     * @param currentTime 运动的日期
     *
     * @return 发射一个点赞数据列表
     */
    @Override
    public Observable<List<DbThumbUp>> getLocalThumbUpAsync(final String watchId, final int currentTime) {
        // There is no subscribeOn, so the query runs on the subscribing thread. An empty id emits
        // a null list.
        return Observable.create(new Observable.OnSubscribe<List<DbThumbUp>>() {
            @Override
            public void call(Subscriber<? super List<DbThumbUp>> subscriber) {
                List<DbThumbUp> localThumbUp = getLocalThumbUp(watchId, currentTime);
                subscriber.onNext(localThumbUp);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 删除点赞的本地数据
     *
     * @param watchId 手表id
     * @return 成功true
     */
    @Override
    public boolean deleteLocalThumbUp(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        // Deletes the thumbs-up rows for this watch.
        return thumbUpDao.delete(watchId);
    }

    /**
     * @brief 删除点赞的本地数据
     *
     * @param watchId 手表id
     *
     * @return 成功发射true
     */
    @Override
    public Observable<Boolean> deleteLocalThumbUpAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Invalid ids return null above. Valid ids are deleted through the DAO on the io
        // scheduler.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return thumbUpDao.delete(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * @brief 消息通知接收到运动数据后的处理
     *
     * @param data 推送过来的运动数据
     */
    @Override
    public void dealThumbDataNotificationWithServerAsync(final DailyExerciseData data) {
        // Returns at once. The work runs on the io scheduler, and no result is reported back to
        // the caller.
        Completable.fromAction(new Action0() {
            @Override
            public void call() {
                handleThumbData(data);
            }
        }).subscribeOn(Schedulers.io()).subscribe(); // fire-and-forget
    }

    /**
     * 如果时间是当前天，进行本地数据的更新，否者不做任何处理。
     * 函数里包含DbCurStep 和周运动周期对应的本地数据的更新。
     *
     * @param data 推送过来的运动数据
     */
    private void handleThumbData(final DailyExerciseData data) {
        // A null payload or a payload with no watch id is ignored.
        if (data == null || TextUtils.isEmpty(data.getWatchId())) {
            return;
        }
        long currentZero = DateFormatUtil.getTodayZeroTime();
        // Data from any day other than today is dropped entirely. Neither the weekly rows nor the
        // current step change.
        if (!DateFormatUtil.isSameDay(currentZero, data.getCreateTime())) {
            LogUtil.w("receive last day data from notification,  return local current day data! dailyExerciseData："
                    + data);
            return;
        }

        LogUtil.d("receive current day  data from notification,  start deal." + data);
        final int totalSteps = data.getCurTotalSteps();
        final CurStep curStep = new CurStep(data.getWatchId(), totalSteps, data.getCreateTime());
        // The task reads the stored week, patches today's slot, rewrites the rows and saves the
        // current step, all on the exercise DAO's connection source.
        Callable<Void> task = new Callable<Void>() {
            public Void call() {
                // 先获取已有的数据
                List<LastWeekData> lastWeekDataList = searchWeekData(data.getWatchId());
                // 如果周期内数据有效，进行数据的更新处理
                if (totalSteps != 0 && lastWeekDataList != null && lastWeekDataList.size() > 6) {
                    // Index 6 is treated as today's slot in a seven-entry week, and the patch
                    // happens only when the list has more than six entries and the step count is
                    // non-zero. For example, with seven stored entries and 8000 steps, entry 6
                    // gets 8000 and the notification's time. Entries 0 to 5 are reinserted
                    // unchanged apart from a fresh recordTime.
                    lastWeekDataList.get(6).setCreateTime(data.getCreateTime());
                    lastWeekDataList.get(6).setCurStep(totalSteps);
                    // 更新对应的本地表
                    deleteLocalAllExerciseData(data.getWatchId());
                    for (int i = 0; i < lastWeekDataList.size(); i++) {
                        LastWeekData lastWeekData = lastWeekDataList.get(i);
                        lastWeekData.setRecordTime(System.currentTimeMillis());
                        createLocalExerciseData(lastWeekData);
                    }
                }
                // The current step is saved even when the weekly patch is skipped, including a
                // count of 0.
                updateLocalStep(curStep);
                return null;
            }
        };
        // 在一个事务中更新本地数据
        ConnectionSource connectionSource = exerciseDataDao.getDao().getConnectionSource();
        try {
            // Step observers are notified only after a successful commit. A failure is only
            // logged.
            TransactionManager.callInTransaction(connectionSource, task);
            notifyCurStep(curStep);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }
}
