/*
 * Home-page card that shows today's step count as a row of digit images, plus the daily step goal,
 * and opens the daily exercise screen when clicked. Steps and goal are read from local storage
 * through DailyExerciseServiceImpl on an io thread and drawn on the main thread. The card is
 * re-read when EventBus events arrive, when the goal or current-step tables change, or after a
 * network fetch that runs at most once every five minutes per watch. In refreshMode 101 the card
 * updates itself from events and table changes; in other modes it reloads only through
 * onRefreshView. Listeners are registered only while the view is attached to a window.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.dailyexercise.bean.DailyExerciseData;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseTargetEvent;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements IViewNotify, so the host page drives its lifecycle through setRefreshMode, onResume,
 * onChangeWatch and onRefreshView.
 */
public class SportView extends RelativeLayout implements View.OnClickListener, IViewNotify {

    private static final String TAG = "SportView";

    private TextView tvDailySport;
    private TextView tvStepTarget;
    private LinearLayout llSportStep;
    private ImageView ivStepNumberTenThousand;
    private ImageView ivStepNumberThousand;
    private ImageView ivStepNumberHundred;
    private ImageView ivStepNumberTen;
    private ImageView ivStepNumberUnit;
    private ImageView ivStepNumberPlus;

    /**
     * setRefreshMode replaces this value, so all later resource lookups and service calls use the
     * context handed in by the host instead of the one used for inflation.
     */
    private Context context;
    /**
     * Set by initAccountInfo; it keeps its previous value when no watch is available, and
     * updateSportData does nothing while it is still null.
     */
    private String watchId;

    /**
     * 界面刷新模式
     */
    private int refreshMode = 101;
    /**
     * 网络请求间隔时间，只支持y03
     */
    private static final int NET_TIME_INTERVAL = 5;

    /**
     * The largest count the five digit images can show; anything above it is drawn as 99999
     * followed by the plus image.
     */
    private static final int MAX_STEP_NUMBER = 99999;

    /**
     * y03 当前步数
     */
    private int curStep;

    /**
     * y03 网络同步的当前步数
     */
    private CurStep netCurStep;

    public SportView(Context context) {
        this(context, null);
    }

    public SportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregistering in onDetachedFromWindow, so bus events and
        // table-change callbacks reach the view only while it is attached.
        EventBus.getDefault().register(this);
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot set to true, so the layout's children become children of this
        // RelativeLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_sport_view, this, true);
        tvDailySport = (TextView) findViewById(R.id.tv_daily_sport);
        tvStepTarget = (TextView) findViewById(R.id.tv_daily_step_target);
        llSportStep = (LinearLayout) findViewById(R.id.ll_sport_step);
        ivStepNumberTenThousand = (ImageView) findViewById(R.id.iv_sport_step_number_ten_thousand);
        ivStepNumberThousand = (ImageView) findViewById(R.id.iv_sport_step_number_thousand);
        ivStepNumberHundred = (ImageView) findViewById(R.id.iv_sport_step_number_hundred);
        ivStepNumberTen = (ImageView) findViewById(R.id.iv_sport_step_number_ten);
        ivStepNumberUnit = (ImageView) findViewById(R.id.iv_sport_step_number_unit);
        ivStepNumberPlus = (ImageView) findViewById(R.id.iv_sport_step_number_plus);
        // The whole card is its own click target; onClick matches on this view's own id.
        setOnClickListener(this);
    }

    /**
     * initAccountInfo must run first because initViewStatus may call updateSportData, which needs
     * watchId.
     */
    private void initData() {
        initAccountInfo();
        initViewStatus();
    }

    private void initAccountInfo() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // A missing account or watch id leaves the previous watchId in place rather than clearing
        // it.
        if(watchAccount!=null && watchAccount.getWatchId()!=null){
            watchId = watchAccount.getWatchId();
        }
    }

    private void initViewStatus() {
        LogUtil.d("initViewStatus");
        // Only watches for which isSupportY03Motion holds load steps and goal; isV1 watches keep
        // the card visible but load nothing here, and all others hide it.
        if (FunSupportUtil.isSupportY03Motion(context)) {
            setVisibility(VISIBLE);
            updateSportData();
        }else if(FunSupportUtil.isV1(context)) {
            setVisibility(VISIBLE);
            LogUtil.e("--is V1 watch-->");
        }else {
            setVisibility(GONE);
        }
    }

    private void updateSportData() {
        LogUtil.d("updateSportData");
        // Without a watch id neither query can run, so the digits and goal keep whatever they last
        // showed.
        if (watchId == null) {
            LogUtil.e(TAG, "watchId==null");
            return ;
        }
        // The step query and the goal query below are independent and may finish in either order;
        // each updates only its own part of the card.
        DailyExerciseServiceImpl.getInstance(context).getLocalCurStepAsync(watchId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CurStep>() {

            @Override
            public void onNext(CurStep curStep) {
                int step = 0;
                // A record that has a watch id but a creation time outside the current day holds
                // an old count, so 0 is shown; a record whose watch id is empty shows its stored
                // step as it is.
                if (!TextUtils.isEmpty(curStep.getWatchId()) && !DailyExerciseHelper.isCurrentDay(curStep.getCreateTime())) {
                    step = 0;
                } else {
                    step = curStep.getCurStep();
                }
                LogUtil.d("updateSportData netCurStep = " + curStep + "---curStep = " + step);
                updateY03SportData(step);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, "--getLocalCurStepAsync fail--");
            }
        });
        // The goal record is mapped to its day goal before the thread switch, so the subscriber
        // receives only an Integer; a null goal leaves the target text unchanged.
        DailyExerciseServiceImpl.getInstance(context).getLocalGoalAsync(watchId).map(new Func1<DailyExerciseTarget, Integer>() {
            @Override
            public Integer call(DailyExerciseTarget dailyExerciseTargets ) {
                return dailyExerciseTargets.getDayGoal();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Integer>() {
            @Override
            public void onNext(Integer dayGoal) {
                if (dayGoal != null) {
                    updateSportTarget(dayGoal);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // When the goal cannot be loaded, the target falls back to 8000 steps, the same
                // default that updateSportTarget uses for a goal of 0.
                updateSportTarget(8000);
                LogUtil.e("e = " + e);
            }
        });
    }
    private void updateY03SportData(int todaySteps) {
        // The label is set together with the digits, so every step update through this path also
        // restores the today-step title.
        tvDailySport.setText(context.getResources().getString(R.string.daily_exercise_today_step));
        updateSportStep(todaySteps);
    }

    private void updateSportTarget(int dayGoal) {
        // When checkDailyExerciseStatus is false, the goal is ignored and the forbidden message is
        // shown instead.
        if (FunSupportUtil.checkDailyExerciseStatus(context)) {
            if (dayGoal == 0) {
                dayGoal = 8000;
            }
            // Builds label + goal + unit text; for example, a goal of 0 becomes 8000 and is placed
            // between the homepage_main_sport_target and homepage_main_sport_step strings.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(getResources().getString(R.string.homepage_main_sport_target)).append(dayGoal)
                    .append(getResources().getString(R.string.homepage_main_sport_step));
            tvStepTarget.setText(stringBuffer);
        } else {
            tvStepTarget.setText(R.string.homepage_main_sport_forbid);
        }
    }

    private void updateSportStep(int todaySteps) {
        // This is the same status check as in updateSportTarget, so the digit row and the target
        // text switch on and off together.
        if (FunSupportUtil.checkDailyExerciseStatus(context)) {
            if (llSportStep.getVisibility() != VISIBLE) {
                llSportStep.setVisibility(VISIBLE);
            }
            // Example: 123456 exceeds 99999, so every digit shows 9 and the plus image follows;
            // the unit image is never hidden in either branch.
            if (todaySteps > MAX_STEP_NUMBER) {
                ivStepNumberTenThousand.setVisibility(View.VISIBLE);
                ivStepNumberTenThousand.setBackgroundResource(getStepResIdByNumber(9));
                ivStepNumberThousand.setVisibility(View.VISIBLE);
                ivStepNumberThousand.setBackgroundResource(getStepResIdByNumber(9));
                ivStepNumberHundred.setVisibility(View.VISIBLE);
                ivStepNumberHundred.setBackgroundResource(getStepResIdByNumber(9));
                ivStepNumberTen.setVisibility(View.VISIBLE);
                ivStepNumberTen.setBackgroundResource(getStepResIdByNumber(9));
                ivStepNumberUnit.setBackgroundResource(getStepResIdByNumber(9));
                ivStepNumberPlus.setVisibility(View.VISIBLE);
            } else {
                ivStepNumberPlus.setVisibility(View.GONE);
                // Splits the count into five decimal digits; for 3050 this gives 0, 3, 0, 5, 0.
                int tenTThousand = todaySteps / 10000;
                int thousand = (todaySteps % 10000) / 1000;
                int hundred = (todaySteps % 1000) / 100;
                int ten =  (todaySteps % 100) / 10;
                // Each higher digit is hidden only while it and every digit above it are 0, so
                // leading zeros disappear but inner zeros stay. 3050 shows 3, 0, 5, 0 without the
                // ten-thousands image, and 7 shows only the unit image.
                int unit = todaySteps % 10;

                // 万位处理，如果是0则隐藏
                if (tenTThousand != 0) {
                    ivStepNumberTenThousand.setVisibility(View.VISIBLE);
                    ivStepNumberTenThousand.setBackgroundResource(getStepResIdByNumber(tenTThousand));
                } else {
                    ivStepNumberTenThousand.setVisibility(View.GONE);
                }

                // 千位处理，如果是0则隐藏
                if (tenTThousand == 0 && thousand == 0) {
                    ivStepNumberThousand.setVisibility(View.GONE);
                } else {
                    ivStepNumberThousand.setVisibility(View.VISIBLE);
                    ivStepNumberThousand.setBackgroundResource(getStepResIdByNumber(thousand));
                }

                // 百位处理，如果是0则隐藏
                if (tenTThousand == 0 && thousand == 0 && hundred == 0) {
                    ivStepNumberHundred.setVisibility(View.GONE);
                } else {
                    ivStepNumberHundred.setVisibility(View.VISIBLE);
                    ivStepNumberHundred.setBackgroundResource(getStepResIdByNumber(hundred));
                }

                // 十位处理，如果是0则隐藏
                if (tenTThousand == 0 && thousand == 0 && hundred == 0 && ten == 0) {
                    ivStepNumberTen.setVisibility(View.GONE);
                } else {
                    ivStepNumberTen.setVisibility(View.VISIBLE);
                    ivStepNumberTen.setBackgroundResource(getStepResIdByNumber(ten));
                }

                ivStepNumberUnit.setBackgroundResource(getStepResIdByNumber(unit));

            }
        } else {
            // With daily exercise off, the digit images keep their last drawables, but the whole
            // row is hidden.
            if (llSportStep.getVisibility() != GONE) {
                llSportStep.setVisibility(GONE);
            }
        }
    }

    /**
     * Called on resume, on watch change and by setRefreshMode with 101. Only isSupportY03Motion
     * watches fetch, and only when more than NET_TIME_INTERVAL (5) minutes have passed since the
     * last successful request for the current watchId.
     */
    private void netWork() {
        if (FunSupportUtil.isSupportY03Motion(context)) {
            if (isOverDemandMinutesForY03(NET_TIME_INTERVAL, watchId)) {
                getDailyExerciseNetData();
            }
        }
    }

    /**
     * The fetched CurStep is not drawn directly. A successful response records the request time
     * for the watch and then rereads local storage through updateSportData, so the card shows what
     * storage holds afterwards.
     */
    private void getDailyExerciseNetData() {
        DailyExerciseServiceImpl.getInstance(context)
                .getDailyExerciseDatasByWatchIdAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<CurStep>() {
                    @Override
                    public void onNext(CurStep lastWeekDatas) {
                        super.onNext(lastWeekDatas);
                        // watchId is read again because the selected watch may have changed while
                        // the request was running; with no watch, neither the timestamp nor the
                        // card is updated.
                        initAccountInfo();
                        if (watchId != null) {
                            long curTime = System.currentTimeMillis();
                            // isOverDemandMinutesForY03 reads this same key, so saving it here
                            // starts the next five-minute wait; failed requests save nothing, so
                            // the next resume retries.
                            SharedTool.getInstance(context).saveLong("daily_exercise_last_requesttime" + watchId, curTime);
                            LogUtil.d("--suc---lastWeekDatas--" + lastWeekDatas);
                            updateSportData();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The view reacts only when it carries the id sport_view_homepage_main; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.sport_view_homepage_main:
                // The click is counted through countBigData before the daily exercise screen is
                // opened.
                HomePageBehavior.countBigData(context, true, 2, v.getId());
                ActivityStarter.startDailyExercise(context);
                break;
            default:
                break;
        }
    }

    /**
     * 判断Y03运动数据请求时间是否超过指定的分钟数
     *
     * @param timeMinutes 分钟为单位，比如35分钟，则为35
     */
    public boolean isOverDemandMinutesForY03(int timeMinutes, String watchId) {
        // A watch with no saved time reads 0, so its first check always returns true.
        long lastTime = SharedTool.getInstance(context).getLong("daily_exercise_last_requesttime" + watchId, 0L);
        long curTime = System.currentTimeMillis();
        // With timeMinutes 5 the threshold is 300000 ms; a request saved 4 minutes ago gives
        // 240000, which is not greater, so the result is false. The product is computed in int, so
        // it stays exact only up to 35791 minutes.
        if (curTime - lastTime > timeMinutes * 60 * 1000) {
            return true;
        }
        return false;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        // In any mode other than 101, bus updates are dropped and the card reloads only through
        // onRefreshView.
        if (refreshMode != 101) {
            return ;
        }
        switch (eventBusData.getType()) {
            // Type 20 carries SportData. It is applied only when its watch id matches the current
            // one, after initAccountInfo has refreshed watchId.
            case 20:
                initAccountInfo();
                SportData sportData = (SportData) eventBusData.getData();
                if (sportData != null && sportData.getWatchId().equals(watchId)) {
                    LogUtil.d("--onEvent--sportData--" + sportData);
                    // Y03 watches take both steps and goal straight from the event without
                    // touching storage; V1 watches ignore the event.
                    if (FunSupportUtil.isSupportY03Motion(context)) {
                        updateY03SportData(sportData.getTodaySteps());
                        updateSportTarget(sportData.getDayGoal());
                    }else if(FunSupportUtil.isV1(context)) {
                        LogUtil.d("--is V1 watch--");
                        return ;
                    }
                }
                break;
            case 26:
                FunctionSwitchBean functionSwitchBean = (FunctionSwitchBean) eventBusData.getData();
                // Only function switch 300 reloads the card from storage; other switch ids are
                // ignored.
                if (functionSwitchBean != null && functionSwitchBean.getSwitchId() == 300) {
                    updateSportData();
                }
                break;
            default:
                LogUtil.d("<-- Do not care this event -->");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseEvent(DailyExerciseEvent event) {
        switch (event.getAction()) {
            case 1:
                LogUtil.d("--onEvent--TYPE_SYNC_DATA-->");
                // Action 1 with a non-Y03 watch has no break before default, so control falls into
                // the default branch and only logs.
                if (FunSupportUtil.isSupportY03Motion(context)) {
                    DailyExerciseData dailyExerciseData = event.getDailyExerciseData();
                    if (dailyExerciseData != null) {
                        // The digits update at once from the event; the local store is written
                        // only when DailyExerciseActivity is not the top activity.
                        updateSportStep(dailyExerciseData.getCurTotalSteps());
                        if (!AppUtil.isTopActivity(context, DailyExerciseActivity.class)) {
                            updateY03ExerciseData(dailyExerciseData);
                        }
                    }
                    break;
                }
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseTargetEvent(DailyExerciseTargetEvent event) {
        switch (event.getAction()) {
            case 101:
                DailyExerciseTarget dual = event.getDailyExerciseTarget();
                if (dual != null) {
                    // Action 101 saves the new goal locally through the application context and
                    // then shows it right away.
                    DailyExerciseServiceImpl.getInstance(getContext().getApplicationContext()).createOrUpdateLocalGoal(dual);
                    updateSportTarget(dual.getDayGoal());
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    private void updateY03ExerciseData(final DailyExerciseData dailyExerciseData) {
        // The new total, and a CurStep stamped with the current date, are built on the calling
        // thread; the storage writes below run on an io thread.
        curStep = dailyExerciseData.getCurTotalSteps();
        netCurStep = new CurStep(watchId, curStep, SystemDateUtil.getCurrentDate().getTime());

        Observable.just((Void) null).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DailyExerciseService dailyExerciseService = DailyExerciseServiceImpl.getInstance(context);
                        // The week list is rewritten only after the current step is saved, and
                        // only when the new total is nonzero and more than six entries exist.
                        if (dailyExerciseService.updateLocalStep(netCurStep)) {
                            List<LastWeekData> lastWeekDatas = dailyExerciseService.searchWeekData(watchId);
                            if (curStep != 0 && lastWeekDatas != null && lastWeekDatas.size() > 6) {
                                // Entry index 6, the seventh entry, takes the new total and the
                                // event's creation time. All stored rows for the watch are then
                                // deleted and every entry is recreated with recordTime set to now,
                                // so storage holds the list exactly as patched.
                                lastWeekDatas.get(6).setCreateTime(dailyExerciseData.getCreateTime());
                                lastWeekDatas.get(6).setCurStep(curStep);
                                dailyExerciseService.deleteLocalAllExerciseData(watchId);
                                for (int i = 0; i < lastWeekDatas.size(); i++) {
                                    LastWeekData lastWeekData = lastWeekDatas.get(i);
                                    lastWeekData.setRecordTime(System.currentTimeMillis());
                                    dailyExerciseService.createLocalExerciseData(lastWeekData);
                                }
                            }
                        } else {
                            LogUtil.e("--updateLocalStep fail--");
                        }
                    }
                });
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    //                              以下方法不重要
    //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {
    }

    @Override
    public boolean onRefreshView() {
        // Mode 101 does nothing here and reports false; any other mode reloads the account and the
        // card and reports true.
        if (refreshMode == 101) {
            return false;
        } else {
            initData();
            return true;
        }
    }

    @Override
    public void destroyView() {
    }

    @Override
    public void onResume() {
        LogUtil.d("--SportView--onResume--");
        netWork();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setRefreshMode(int mode, Context context) {
        // The context passed here replaces the one from construction for all later lookups and
        // service calls.
        refreshMode = mode;
        this.context = context;
        // Entering mode 101 loads the card at once and may start the time-limited network fetch.
        if (refreshMode == 101) {
            initData();
            netWork();
        }
    }

    @Override
    public void onChangeWatch() {
        // initData reads watchId again first, so the time check in netWork uses the new watch's
        // last request time.
        initData();
        netWork();
    }

    /**
     * Maps a digit from 0 to 9 to its image; any other value falls back to the 0 image.
     */
    private int getStepResIdByNumber(int number) {
        int resId = R.drawable.ic_main_sport_number_0;
        switch (number) {
            case 0:
                break;
            case 1:
                resId = R.drawable.ic_main_sport_number_1;
                break;
            case 2:
                resId = R.drawable.ic_main_sport_number_2;
                break;
            case 3:
                resId = R.drawable.ic_main_sport_number_3;
                break;
            case 4:
                resId = R.drawable.ic_main_sport_number_4;
                break;
            case 5:
                resId = R.drawable.ic_main_sport_number_5;
                break;
            case 6:
                resId = R.drawable.ic_main_sport_number_6;
                break;
            case 7:
                resId = R.drawable.ic_main_sport_number_7;
                break;
            case 8:
                resId = R.drawable.ic_main_sport_number_8;
                break;
            case 9:
                resId = R.drawable.ic_main_sport_number_9;
                break;
            default:
                break;
        }
        return resId;
    }


    /**
     * Table changes are handled only in mode 101. A change to the DbGoal or DbCurStep table,
     * matched by its extracted table name, reruns initData, so the card reloads both steps and
     * goal.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (refreshMode == 101) {
                LogUtil.d("--tableName-->" + tableName);
                if (EncryptDatabaseUtil.extractTableName(DbGoal.class).equals(tableName)
                        || EncryptDatabaseUtil.extractTableName(DbCurStep.class).equals(tableName)) {
                    LogUtil.d("--onDataChanged---initData--");
                    initData();
                }
            }
        }
    };
}
