/*
 * Home-page card that shows today's step count and a progress arc for the current watch. Feature
 * flags in FunSupportUtil choose between the daily-exercise and daily-sport services, and the card
 * hides itself when neither is supported. A redraw reads the watch id from StateManager, loads the
 * locally stored count and goal, and animates the arc. A network fetch runs only when the last
 * request time stored in SharedTool for that watch is more than five minutes old, and on success
 * it redraws from local data. Database-change callbacks and event-bus events feed the same paths,
 * but only while viewMode is 101.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.dailyexercise.bean.DbCurStep;
import com.brirevan.watch.dao.dailyexercise.DbGoal;
import com.brirevan.watch.dao.dailysport.DbSportData;
import com.brirevan.watch.dao.dailysport.DbTarget;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.widget.sportview.ColorArcProgressBar;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomePageExerciseSportView extends RelativeLayout implements View.OnClickListener, IViewNotify {

    /**
     * Page mode. 101 is the only mode in which the data listener, the event handlers and
     * setPageMode redraw the card, and isBackHandled resets the mode to it.
     */
    private int viewMode = 101;
    /**
     * Id of the currently selected watch, filled by loadWatchId and used as the key for every
     * service call and throttle timestamp. It stays null until the first successful load and keeps
     * its previous value when StateManager reports no watch or a null id.
     */
    private String watchId;
    private Context context;
    private DailyExerciseService dailyExerciseService;

    private DailySportService dailySportService;
    private  ColorArcProgressBar progressBar;
    private  RelativeLayout sportLayout;
    private  TextView titleView;
    private  TextView stepView;

    /**
     * Reacts to local database writes only in mode 101. A change to the goal, target, current-step
     * or sport-data tables redraws the card from local data. A change to the WatchAccount table
     * reloads the watch id and updates only visibility and title, without reloading the step
     * count.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if(viewMode == 101) {
                String tableName1 = EncryptDatabaseUtil.extractTableName(DbGoal.class);
                String tableName2 = EncryptDatabaseUtil.extractTableName(DbTarget.class);
                String tableName3 = EncryptDatabaseUtil.extractTableName(DbCurStep.class);
                String tableName4 = EncryptDatabaseUtil.extractTableName(DbSportData.class);
                String dbTable = EncryptDatabaseUtil.extractTableName(WatchAccount.class);

                if(tableName1.equals(tableName)
                        || tableName2.equals(tableName)
                        || tableName3.equals(tableName)
                        || tableName4.equals(tableName)) {
                    refreshView();
                }
                if(dbTable.equals(tableName)) {
                    loadWatchId();
                    // Exercise and exercise-step support take precedence over daily sport, the
                    // same order used in updateSportView, requestData and refreshLocalView.
                    if (FunSupportUtil.isDailyExerciseSupported(context) || FunSupportUtil.isExerciseStepSupported(context)) {
                        setVisibility(VISIBLE);
                        sportLayout.setVisibility(VISIBLE);
                        progressBar.setVisibility(VISIBLE);

                        titleView.setText(context.getResources().getString(R.string.daily_exercise_today_step));
                    } else if (FunSupportUtil.isDailySportSupported(context)) {
                        setVisibility(View.VISIBLE);
                        sportLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);

                        titleView.setText(context.getResources().getString(R.string.daily_sport_children));
                    } else {
                        setVisibility(GONE);
                        sportLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    public HomePageExerciseSportView(Context context) {
        this(context, null);
    }

    public HomePageExerciseSportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and service lookup run once for every
     * creation path.
     */
    public HomePageExerciseSportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initServices(context);
    }

    /**
     * Views are inflated before the service singletons are fetched. Both must exist before any
     * refresh, because the refresh paths touch the child views and call the services.
     */
    private void initServices(Context context) {
        this.context = context;

        initViews();

        dailyExerciseService = DailyExerciseServiceImpl.getInstance(this.context);
        dailySportService = DailySportServiceImpl.getInstance(this.context);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.homepage_exercise_sport_view, this, true);
        // Starts hidden and becomes visible only when a refresh or event finds a supported
        // feature.
        setVisibility(GONE);

        progressBar = (ColorArcProgressBar) findViewById(R.id.daily_exercise_arc_progress_bar);
        sportLayout = (RelativeLayout) findViewById(R.id.rl_exercise_sport_view);
        titleView = (TextView) findViewById(R.id.tv_sport_exercise);
        stepView = (TextView) findViewById(R.id.txt_curstep);

        // Only the arc is clickable; onClick picks which detail screen to open.
        progressBar.setOnClickListener(this);
    }

    /**
     * 更新运动视图
     *
     * @param step 当前步数
     * @param goal 目标步数
     */
    private void updateSportView(int step, int goal) {
        // Draws straight from the values the caller passes in, without reading the store, using
        // the same three-way feature choice as refreshLocalView.
        if (FunSupportUtil.isDailyExerciseSupported(context) || FunSupportUtil.isExerciseStepSupported(context)) {
            setVisibility(VISIBLE);
            sportLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            titleView.setText(context.getResources().getString(R.string.daily_exercise_today_step));

            stepView.setText(String.valueOf(step));

            // The percentage is computed in int arithmetic before widening to float, so it
            // truncates: 4321 steps against a goal of 8000 gives 432100 / 8000 = 54. A goal of 0
            // falls back to 8000, and steps above the goal give values over 100, such as 12000
            // steps against 8000 giving 150.
            float percent = (goal != 0) ? (step * 100 / goal) : (step * 100 / 8000);
            animateProgress(10, percent);
        } else if (FunSupportUtil.isDailySportSupported(context)) {
            setVisibility(View.VISIBLE);
            sportLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            titleView.setText(context.getResources().getString(R.string.daily_sport_children));

            stepView.setText(String.valueOf(step));

            float percent = (goal != 0) ? (step * 100 / goal) : (step * 100 / 8000);

            animateProgress(10, percent);
        } else {
            setVisibility(View.GONE);
            sportLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 更新运动步数进度
     *
     * @param step 传入当前步数
     */
    private void updateExerciseProgress(final int step) {
        // Loads the exercise target for the current watch and maps it to a percentage, which
        // onNext passes to animateProgress. A null target and a day goal of 0 both use 8000, so a
        // null target with 2000 steps gives 200000 / 8000 = 25.
        dailyExerciseService.getTargetAsync(watchId)
                .r(new Func1<DailyExerciseTarget, Float>() {
                    @Override
                    public Float call(DailyExerciseTarget target) {
                        int dayGoal = (null != target) ? target.getDayGoal() : 8000;
                        return (dayGoal != 0) ? (float) (step * 100 / dayGoal) : (float) (step * 100 / 8000);
                    }
                }).d(Schedulers.e()).a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<Float>() {

                    @Override
                    public void onNext(Float percent) {
                        animateProgress(10, percent);
                    }
                });
    }

    /**
     * Single place where the arc is driven: it sets the animation speed first, then the value to
     * animate to.
     */
    private void animateProgress(int duration, float percent) {
        progressBar.setAniSpeed(duration);
        progressBar.setCurrentValues(percent);
    }

    /**
     * 更新运动步数进度
     *
     * @param step 传入当前步数
     */
    private void updateSportProgress(final int step) {
        // Same percentage rule as updateExerciseProgress, but it reads the daily-sport target and
        // uses that target's day goal directly, with 0 falling back to 8000.
        dailySportService.fetchSportTarget(watchId)
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<DailySportTarget>() {
                    @Override
                    public void onNext(DailySportTarget target) {
                        int dayGoal = target.getDayGoal();
                        float percent = (dayGoal != 0) ? (step * 100 / dayGoal) : (step * 100 / 8000);
                        animateProgress(10, percent);
                    }
                });
    }

    /**
     * Converts a daily-exercise payload into a SportData row for today. Steps, distance, calories
     * and times come from the payload, while the day goal is read synchronously from the stored
     * sport target. The save runs asynchronously and its result is ignored. The step text and arc
     * are updated straight away without waiting for the save.
     */
    private void saveSportData(DailyExerciseData data) {
        SportData sportData = new SportData();
        sportData.setWatchId(watchId);
        sportData.setTodaySteps(data.getCurTotalSteps());
        sportData.setTodayKm(data.getCurTotalKm());
        DailySportTarget target = dailySportService.getSportTarget(watchId);
        sportData.setDayGoal(target.getDayGoal());
        sportData.setTodayCalerios(data.getCurTotalCalerios());
        sportData.setCreateDate(DailySportHelper.getTodayDateKey());
        sportData.setCreateTime(data.getCreateTime());
        sportData.setLastestSportLogTime(data.getLastestSportLogTime());
        dailySportService.saveSportDataAsync(sportData)
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<Boolean>() {

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });

        stepView.setText(String.valueOf(data.getCurTotalSteps()));
        updateSportProgress(data.getCurTotalSteps());
    }

    /**
     * Stores the payload's total step count as the watch's current step, timestamped with
     * SystemDateUtil's clock. It shows the count at once, then recomputes the arc against the
     * stored exercise target. The save result is ignored.
     */
    private void handleExerciseData(DailyExerciseData dailyExerciseData) {
        int todaySteps = dailyExerciseData.getCurTotalSteps();
        CurStep curStep = new CurStep();
        curStep.setWatchId(watchId);
        curStep.setCreateTime(SystemDateUtil.getSystemDate().getTime());
        curStep.setCurStep(todaySteps);

        stepView.setText(String.valueOf(todaySteps));

        dailyExerciseService.saveCurStepAsync(curStep)
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });

        updateExerciseProgress(todaySteps);
    }

    /**
     * Network refresh, throttled per watch by a 5-minute window. Exercise mode fetches last-week
     * data. Sport mode runs both the sport-data fetch and getNetWeekData, each of which stamps the
     * sport request time on success. With no supported feature, the card is hidden instead.
     */
    private void requestData() {
        if (FunSupportUtil.isDailyExerciseSupported(context) ||FunSupportUtil.isExerciseStepSupported(context)) {
            if (isExerciseRequestDue(5, watchId)) {
                getDailyExerciseNetData();
            }
        } else if (FunSupportUtil.isDailySportSupported(context)) {
            if (isSportRequestDue(5, watchId)) {
                getDailySportNetData();
                getNetWeekData();
            }
        } else {
            setVisibility(View.GONE);
            sportLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 从本地获取数据.
     */
    private void refreshLocalView() {
        if (FunSupportUtil.isDailyExerciseSupported(context) || FunSupportUtil.isExerciseStepSupported(context)) {
            setVisibility(VISIBLE);
            sportLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            // The local load is asynchronous, so the title set below can appear before the step
            // count arrives.
            getLocalDailyExerciseData();

            titleView.setText(context.getResources().getString(R.string.daily_exercise_today_step));
        } else if (FunSupportUtil.isDailySportSupported(context)) {
            setVisibility(View.VISIBLE);
            sportLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            getLocalDailySportData();

            titleView.setText(context.getResources().getString(R.string.daily_sport_children));
        } else {
            setVisibility(View.GONE);
            sportLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches sport data from the network. On success it reloads the watch id, records the request
     * time under the sport key for that watch and redraws from local storage. Nothing is recorded
     * when no watch id is available, so the next requestData call fetches again.
     */
    private void getDailySportNetData() {
        dailySportService.fetchSportData(watchId)
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<SportData>() {

                    @Override
                    public void onNext(SportData sportData) {
                        super.onNext(sportData);
                        loadWatchId();
                        if (watchId != null) {
                            // Uses SystemDateUtil's clock because isSportRequestDue compares
                            // against the same clock.
                            long lastTime = SystemDateUtil.getSystemDate().getTime();
                            // The key is a fixed prefix plus the watch id, so each watch is
                            // throttled separately.
                            SharedTool.getInstance(context).saveLong("homepage_sport_last_requesttime" + watchId, lastTime);
                            refreshLocalView();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                    }
                });
    }

    /**
     * Network counterpart for exercise mode. The returned list is not read here; its arrival alone
     * stamps the exercise request time and triggers a local redraw.
     */
    private void getDailyExerciseNetData() {
        dailyExerciseService.fetchLastWeekData(watchId)
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<List<LastWeekData>>() {
                    @Override
                    public void onNext(List<LastWeekData> lastWeekDatas) {
                        super.onNext(lastWeekDatas);
                        loadWatchId();
                        if (watchId != null) {
                            // System.currentTimeMillis is used here because isExerciseRequestDue
                            // compares against the same clock.
                            long lastTime = System.currentTimeMillis();
                            SharedTool.getInstance(context).saveLong("daily_exercise_last_requesttime" + watchId, lastTime);
                            refreshLocalView();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                    }
                });
    }

    /**
     * Reads the stored current step for the watch. A missing row shows 0 and animates the arc to
     * 0.
     */
    private void getLocalDailyExerciseData() {
        dailyExerciseService.getCurStepAsync(watchId)
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<CurStep>() {

                    @Override
                    public void onNext(CurStep curStep) {
                        int curStepCount = (curStep != null) ? curStep.getCurStep() : 0;

                        stepView.setText("" + curStepCount);

                        updateExerciseProgress(curStepCount);
                    }
                });
    }

    private void getLocalDailySportData() {
        // Zero days ago selects today's date key; a missing row for that key shows 0 steps.
        String todayKey = DailySportHelper.getDateKeyDaysAgo(0);
        dailySportService.fetchSportDataByDate(watchId, todayKey)
                .a(AndroidSchedulers.mainThread())
                .b(new BaseSubscriber<SportData>() {

                    @Override
                    public void onNext(SportData sportData) {
                        int todaySteps = (sportData != null) ? sportData.getTodaySteps() : 0;
                        stepView.setText("" + todaySteps);
                        updateSportProgress(todaySteps);
                    }
                });
    }

    /**
     * Calls clearSportData for the watch. On success it stamps the same sport request-time key as
     * getDailySportNetData, but does not redraw.
     */
    private void getNetWeekData() {
        dailySportService.clearSportData(watchId)
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        loadWatchId();
                        if (watchId != null) {
                            long lastTime = SystemDateUtil.getSystemDate().getTime();
                            SharedTool.getInstance(context).saveLong("homepage_sport_last_requesttime" + watchId, lastTime);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                    }
                });
    }

    /**
     * 根据不同页面模式初始化里面显示的内容
     *
     * @param pageMode 页面模式类型
     * @param context  上下文对象
     */
    @Override
    public void setPageMode(int pageMode, Context context) {
        // Only mode 101 triggers a redraw. refreshView loads the watch id before requestData runs,
        // so the throttle check and the fetches use the current watch.
        this.viewMode = pageMode;

        if (pageMode == 101) {
            refreshView();
            requestData();
        }
    }

    @Override
    public boolean isBackHandled() {
        boolean handled = false;

        // On back, viewMode returns to 101 and the view is redrawn, so only the first back press
        // is reported as handled.
        if (viewMode != 101) {
            viewMode = 101;
            refreshView();
            handled = true;
        }

        return handled;
    }
    /**
     *
     * @param requestTimeout 请求时间与当前时间间隔, 单位: 分钟
     * @param watchId 手表id
     * @return 是否需要重新请求数据
     */
    public boolean isExerciseRequestDue(int requestTimeout, String watchId) {
        // A missing key yields 0, so a watch that has never been fetched is always due.
        long lastTime = SharedTool.getInstance(context).getLong("daily_exercise_last_requesttime" + watchId, 0);
        // Minutes become milliseconds in int arithmetic: 5 * 60 * 1000 = 300000. The comparison is
        // strict, so a request made exactly 300000 ms ago is not yet due.
        return System.currentTimeMillis() - lastTime > requestTimeout * 60 * 1000;
    }

    /**
     * 判断是否需要请求数据
     * @param requestTimeout 请求时间与当前时间间隔, 单位: 分钟
     * @param watchId 手表id
     * @return 是否需要重新请求数据
     */
    private boolean isSportRequestDue(int requestTimeout, String watchId) {
        long lastTime = SharedTool.getInstance(context).getLong("homepage_sport_last_requesttime" + watchId, 0);
        // Same rule as isExerciseRequestDue, but it uses SystemDateUtil's clock and the sport key,
        // matching the timestamps the sport fetches write.
        return SystemDateUtil.getSystemDate().getTime() - lastTime > requestTimeout * 60 * 1000;
    }

    /**
     * The watch id must be loaded before the local refresh, because every service call there is
     * keyed by it.
     */
    private void refreshView() {
        loadWatchId();
        refreshLocalView();
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {
    }

    @Override
    public void reloadData() {
        // Same sequence as setPageMode in mode 101, but it runs whatever the current mode is.
        refreshView();
        requestData();
    }

    @Override
    public void onHide() {
    }

    /**
     * 加载watchId
     */
    private void loadWatchId(){
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(context);
        // A missing watch or id leaves the previous watchId in place instead of clearing it.
        if(watchAccount != null && watchAccount.getWatchId() != null){
            this.watchId = watchAccount.getWatchId();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().a(this);
        // The listener is attached here and removed in onDetachedFromWindow, so database-driven
        // redraws happen only while the view is in a window.
        DataUpdateManager.getInstance().register(dataListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_exercise_arc_progress_bar:
                // Logs the click through HomePageBehavior, then opens the sport screen when daily
                // sport is supported and the exercise screen otherwise. This choice checks only
                // the sport flag.
                HomePageBehavior.recordClick(context, true, 2, v.getId());

                if (FunSupportUtil.isDailySportSupported(context)) {
                    ActivityStarter.startDailySportActivity(context);
                } else {
                    ActivityStarter.startDailyExerciseActivity(context);
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().d(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    /**
     * Type 20 carries a SportData payload. The card is updated only when the payload's watch id
     * matches the current watch, which is reloaded first. Other types are only logged, and nothing
     * runs outside mode 101.
     */
    public void onEventMainThread(EventBusData data) {
        if (viewMode != 101) {
            return;
        }

        switch (data.getType()) {
            case 20:
                loadWatchId();
                SportData sportData = (SportData) data.getData();
                if(sportData != null && sportData.getWatchId().equals(watchId))
                    updateSportView(sportData.getTodaySteps(), sportData.getDayGoal());
                break;
            default:
                LogUtil.debug("<-- Do not care this event -->");
                break;
        }
    }

    /**
     * Type 1 carries a DailyExerciseData. It is applied only when daily exercise is supported and
     * the stored exercise request time is more than 5 minutes old. This handler does not update
     * that time itself. When the payload is applied the method returns early; every other case
     * reaches the info log.
     */
    public void onEventMainThread(DailyExerciseEvent event) {
        if (viewMode != 101) {
            return;
        }

        switch (event.getType()) {
            case 1:
                if (FunSupportUtil.isDailyExerciseSupported(context)) {
                    if (isExerciseRequestDue(5, watchId)) {

                        DailyExerciseData dailyExerciseData = event.getData();
                        if (FunSupportUtil.isDailyExerciseSupported(context) || FunSupportUtil.isExerciseStepSupported(context)) {
                            setVisibility(VISIBLE);
                            sportLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);

                            handleExerciseData(dailyExerciseData);
                        } else if (FunSupportUtil.isDailySportSupported(context)) {
                            setVisibility(View.VISIBLE);
                            sportLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);

                            saveSportData(dailyExerciseData);
                        } else {
                            setVisibility(View.GONE);
                            sportLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
                break;
            default:
                break;
        }
        LogUtil.info("undefined type");
    }
}
