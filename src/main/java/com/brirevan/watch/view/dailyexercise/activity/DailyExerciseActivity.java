/*
 * Shows one watch's step data: today's count as five digit images, an arc of progress toward the
 * daily goal, a seven-day line chart and, unless FunSupportUtil reports an I11 or I12 watch, a
 * 24-hour bar chart with a Today/Week switch. onCreate binds views, picks single or dual view, and
 * runs initData to read locally stored week and hourly data through DailyExerciseService. It
 * requests network data only when this watch's last successful request is more than three minutes
 * old; pull-to-refresh forces one. EventBus events for new steps, a changed watch or a changed
 * goal re-run initData and updateData, which rebuild the shared fields weekDatas, curStep,
 * goalStep, the value arrays and the axis maxima. The page also sends a thumb-up and builds an
 * image for sharing through UMShareAPI.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.dailyexercise.bean.DbThumbUp;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.util.TimeUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.dailyexercise.bean.SportThumbUp;
import com.brirevan.dailyexercise.bean.SportThumbUpDetail;
import com.brirevan.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseEvent;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.view.helper.CreateImage;
import com.brirevan.dailyexercise.view.activity.MovingTargetActivity;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseTargetEvent;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;
import com.brirevan.watch.view.dailyexercise.helper.ImageShareUmengSocialUtil;
import com.brirevan.holiday.utils.BusinessUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.BarChartView;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.PullRefreshFrameLayout;
import com.brirevan.watch.view.widget.sportview.ShadowColorProgress;
import com.brirevan.watch.view.widget.sportview.ShadowFrameLayout;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.Tooltip;
import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.animation.ElasticEase;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryTouchListener;
import com.brirevan.watch.view.widget.sportview.model.BarSet;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.sportview.model.Point;
import com.brirevan.widget.common.ptrrefresh.header.checker.GroupRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * description: 运动主页面
 */
public class DailyExerciseActivity extends BaseActivity {
    /**
     * Besides the foreground tag set in onResume, this is the RxLifeManager key. Every
     * subscription binds with it and "on_destroy", and onDestroy cancels them with the same pair.
     */
    public static final String TAG = "DailyExerciseActivity";
    /**
     * isOverDemandMinutes turns this into milliseconds as interval * 60 * 1000, so 3 becomes
     * 180000 ms.
     */
    private static final int MIN_NETWORK_TIME_INTERVAL = 3; //分钟
    /**
     * Five digit images are available, so setStepCountTxt shows 99999 for any count above this
     * value.
     */
    private static final int MAX_STEP_NUMBER = 99999;   //步数的最大值
    /**
     * Passed to the service as the request type; NETWORK_TYPE_MANUAL also makes a successful
     * response select the seventh point when the line chart is showing.
     */
    private static final int NETWORK_TYPE_AUTO = 1; //自动刷新
    private static final int NETWORK_TYPE_MANUAL = 2;   //手动刷新


    @Bind(R.id.rl_chart_title)
    RelativeLayout rlChartTitle;
    @Bind(R.id.line_chart_view)
    LineChartView lineChartView;
    @Bind(R.id.bar_chart_view)
    BarChartView barChartView;
    @Bind(R.id.tv_step_count_tip)
    TextView tvStepCountTip;
    @Bind(R.id.tv_step_count_tip_left)
    TextView tvStepCountTipLeft;
    @Bind(R.id.tv_step_count_tip_right)
    TextView tvStepCountTipRight;
    @Bind(R.id.chart_tip_color_line)
    View chartTipColorLine;
    @Bind(R.id.ll_click_area)
    LinearLayout llClickArea;
    @Bind(R.id.ll_chart_vertical_values)
    LinearLayout llChartVertValues;
    @Bind(R.id.ll_chart_horizontal_lables)
    LinearLayout llChartHoriLables;
    @Bind(R.id.ll_chart_horizontal_values)
    LinearLayout llChartHoriValues;
    @Bind(R.id.tv_chart_horizontal_value0)
    TextView tvChartHoriValue0;
    @Bind(R.id.tv_chart_horizontal_value1)
    TextView tvChartHoriValue1;
    @Bind(R.id.tv_chart_horizontal_value2)
    TextView tvChartHoriValue2;
    @Bind(R.id.tv_chart_horizontal_value3)
    TextView tvChartHoriValue3;
    @Bind(R.id.tv_chart_horizontal_value4)
    TextView tvChartHoriValue4;
    @Bind(R.id.tv_chart_horizontal_value5)
    TextView tvChartHoriValue5;
    @Bind(R.id.tv_chart_horizontal_value6)
    TextView tvChartHoriValue6;
    @Bind(R.id.tv_chart_vertical_value0)
    TextView tvChartVertValue0;
    @Bind(R.id.tv_chart_vertical_value1)
    TextView tvChartVertValue1;
    @Bind(R.id.tv_chart_vertical_value2)
    TextView tvChartVertValue2;
    @Bind(R.id.tv_chart_vertical_value3)
    TextView tvChartVertValue3;
    @Bind(R.id.refresh_frame)
    PullRefreshFrameLayout pullRefreshLayout;
    @Bind(R.id.tv_zero_stemp)
    TextView tvZeroStemp;
    @Bind(R.id.iv_zero_stemp)
    ImageView ivZeroStemp;
    @Bind(R.id.tv_top_update_time)
    TextView tvUpdateTime;
    @Bind(R.id.rl_chart_horizontal_lable1)
    RelativeLayout rlChartHoriLable1;
    @Bind(R.id.rl_chart_horizontal_lable0)
    RelativeLayout rlChartHoriLable0;
    @Bind(R.id.tv_chart_title_z3)
    TextView tvChartTitleZ3;
    /**
     * Receives a percentage from completedProgress, always clamped to at most 100.
     */
    @Bind(R.id.shadow_color_progress_bar)
    ShadowColorProgress arcProgressBar;
    @Bind(R.id.shadow_frame)
    ShadowFrameLayout shadowFram;
    /**
     * The five digit images hold, in order, ten-thousands, thousands, hundreds, tens and ones;
     * setStepCountTxt hides leading zeros in the first four.
     */
    @Bind(R.id.iv_step_number_one)
    ImageView ivStepNumberOne;
    @Bind(R.id.iv_step_number_two)
    ImageView ivStepNumberTwo;
    @Bind(R.id.iv_step_number_three)
    ImageView ivStepNumberThree;
    @Bind(R.id.iv_step_number_four)
    ImageView ivStepNumberFour;
    @Bind(R.id.iv_step_number_five)
    ImageView ivStepNumberFive;
    @Bind(R.id.tv_titleBar_title)
    TextView tvTitleBar;
    @Bind(R.id.tv_top_goal_step)
    TextView tvGoalStep;
    @Bind(R.id.tv_chart_title_today)
    TextView tvChartTitleToday;
    @Bind(R.id.tv_chart_title_week)
    TextView tvChartTitleWeek;
    @Bind(R.id.underline_chart_title_today)
    View underlineChartTitleToday;
    @Bind(R.id.underline_chart_title_week)
    View underlineChartTitleWeek;
    @Bind(R.id.iv_praise)
    ImageView ivPraise;
    @Bind(R.id.tv_praise)
    TextView tvPraise;
    @Bind(R.id.rl_chart)
    RelativeLayout rlChart;
    @Bind(R.id.rl_step_count_tip_foot_left)
    RelativeLayout rlStepTipFootLeft;
    @Bind(R.id.rl_step_count_tip_foot_right)
    RelativeLayout rlStepTipFootRight;
    @Bind(R.id.rl_step_count_tip)
    RelativeLayout rlStepCountTip;
    @Bind(R.id.rl_step_count_tip_left)
    RelativeLayout rlStepCountTipLeft;
    @Bind(R.id.rl_step_count_tip_right)
    RelativeLayout rlStepCountTipRight;
    //折线图各点击区域对应的坐标点
    @Bind(R.id.point_value0)
    View pointValue0;
    @Bind(R.id.point_value1)
    View pointValue1;
    @Bind(R.id.point_value2)
    View pointValue2;
    @Bind(R.id.point_value3)
    View pointValue3;
    @Bind(R.id.point_value4)
    View pointValue4;
    @Bind(R.id.point_value5)
    View pointValue5;
    @Bind(R.id.point_value6)
    View pointValue6;
    private LoadingDialog loadingDialog;
    /**
     * Set once by checkIsSupportI11 in onCreate. initData and updateData unbox it with !isI11, so
     * it must be assigned before either runs or a NullPointerException follows.
     */
    private Boolean isI11;
    /**
     * Stays null until showLineChart builds the set. initData uses the null check to choose
     * between building both charts and pushing new values into them, and initLineChartStyle reads
     * points from it.
     */
    private LineSet lineData;
    private AnimatorSet animatorSet;
    private List<String> barChartVeriticalValues; //柱形图
    private List<String> lineChartVeriticalValues;//折线图
    /**
     * The code treats entry 6 as today and entries 0–5 as the previous days; every read checks
     * size() > 6 first.
     */
    private List<LastWeekData> weekDatas;
    private String curWatchId;
    /**
     * Today's count, written by the local read in updateCurStepTxt, by a network response and by
     * the step event. completedProgress, the zero-step check and the index-6 tip all read it.
     */
    private int curStep;
    /**
     * A value of 0 is shown as is by the goal event, but completedProgress then divides by 8000
     * instead.
     */
    private int goalStep;
    /**
     * On watches that are not I11 or I12, showViewOfVersion sets this to true during onCreate, so
     * those users first see the bar chart.
     */
    private Boolean showBarView = false;  //默认显示的是7日折线图。
    /**
     * Index 0–6 of the highlighted line chart point; initLineChartStyle draws it larger with a
     * white fill and a thicker orange stroke.
     */
    private int chartLineTip = 6;   // 当前折线图默认选中点 (第七天)
    private int maxStepValue = 100;
    /**
     * showBarChartTip shows nothing while this is 0 or less, so taps on an empty day's bars do
     * nothing.
     */
    private int maxHourStepValue = 100;
    /**
     * Though named a count, after any update path other than the empty-list case in
     * checkShareViewFromNetwork it holds 1 when the current phone has already praised and 0
     * otherwise. onClick only sends a praise when it is 0.
     */
    private int thumbUpCount; //赞的数量
    private String currentMobileId;
    /**
     * Day labels from the helper; setLineChartHoriValues only uses them when there are at least
     * seven.
     */
    private List<String> sevenDays = new ArrayList<>();
    /**
     * The chart draws no axis labels (both set to LabelPosition.NONE), so these stay empty; the
     * visible labels are the separate TextViews.
     */
    private final String[] lineChartLabels = {"", "", "", "", "", "", ""};
    /**
     * The LineSet is built from the array present when showLineChart runs; later arrays reach the
     * chart through updateValues.
     */
    private float[] lineChartValues = {0, 0, 0, 0, 0, 0, 0};
    private final String[] barChartLabels = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * One entry per hour, 0 to 23, indexed directly by the tapped entry in showBarChartTip.
     */
    private float[] barChartValues = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * generate() writes the share image file that createImageByte then reads back, so the two
     * calls must stay in that order.
     */
    private CreateImage createPicture;
    private DailyExerciseHelper helper;
    /**
     * Held so onDestroy can unsubscribe the share timer if it is still pending.
     */
    private Subscription timeCountSubscribe;
    private ImageShareUmengSocialUtil umengSocialUtil;

    /**
     * Reused output buffer for getLocationOnScreen; only element 0, the x position, is read.
     */
    private int[] location = new int[2];
    /**
     * 创建分享时的run方法
     */
    private Runnable createExercisePictureRunnable = new Runnable() {
        @Override
        public void run() {
            createPicture.generate();
            createImageByte();
        }
    };

    /**
     * Handed to the bar chart as the end action of every show animation.
     */
    private final Runnable showAction = new Runnable() {
        @Override
        public void run() {
            timeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5);

        }
    };

    /**
     * Delayed work goes through this handler (the refresh timeout and the share picture runnable).
     * onDestroy removes all its callbacks and messages so none of them runs after the page is
     * gone.
     */
    private Handler timeHandler = new DailyExerciseHandler(this);

    /**
     * The order in onCreate matters: the layout must be set before init binds views, init creates
     * helper before sevenDays is read, and checkIsSupportI11 must set isI11 before initData
     * unboxes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_exercise);
        SystemDateUtil.init(this);

        Config.DEBUG = true;
        UMShareAPI.get(this);
        init();
        initView();
        DailyExerciseBeh.changeStatusEvent(this, 1, null);
        sevenDays = helper.getSevenDays();
        checkIsSupportI11();
        initData();
        //判断请求网络
        if (isOverDemandMinutes(MIN_NETWORK_TIME_INTERVAL)) {
            getNetDataByAutoOrManualRefresh(NETWORK_TYPE_AUTO);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the stored goal on every resume lets a goal changed in MovingTargetActivity,
        // opened from onClick, show up on return.
        ActivityUtil.setCurrentActivityTag(TAG);
        updateGoalStepTxt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in init, so no event reaches a destroyed
        // page.
        super.onDestroy();
        DialogUtil.dismissDialog(loadingDialog);
        EventBus.getDefault().unregister(this);
        timeHandler.removeCallbacksAndMessages(null);
        UMShareAPI.get(this).release();
        //取消Rx订阅。
        if (timeCountSubscribe != null && !timeCountSubscribe.isUnsubscribed()) {
            timeCountSubscribe.unsubscribe();
        }
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }


    /**
     * ButterKnife.bind has to run before initView touches any bound view, and the helper must
     * exist before onCreate calls getSevenDays.
     */
    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        currentMobileId = AccountUtil.getMobileId(getApplicationContext());
        helper = new DailyExerciseHelper(this);
        createPicture = new CreateImage(this);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The chart area is sized from the screen height. Example: height 1920 px gives rlChart 710
     * px, and at density 3 the shadow frame is 710 + 60 = 770 px. The line chart bottom padding is
     * then 71 - 3 = 68 px, and its left padding is 132 px.
     */
    private void initView() {
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        pullRefreshLayout.setPullToRefreshEnable(true);
        pullRefreshLayout.setCheckRefHelper(new GroupRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                // Without a network the refresh ends at once with a toast. Otherwise a manual
                // request starts and the spinner is closed after 1500 ms whatever the response;
                // the request callbacks also call refreshComplete.
                if (!BusinessUtil.isConnectToNet(getApplicationContext())) {
                    pullRefreshLayout.refreshComplete(false);
                    ToastUtil.toastFail(getResources().getString(R.string.phone_no_internet), 0);
                } else {
                    getNetDataByAutoOrManualRefresh(NETWORK_TYPE_MANUAL);
                    timeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullRefreshLayout.refreshComplete(false);
                            LogUtil.d(TAG, "--refreshComplete--");
                        }
                    }, 1500);
                }
            }
        });
        tvTitleBar.setTypeface(Typeface.DEFAULT_BOLD);

        int screenHeight = getScreenHeight();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rlChart.getLayoutParams();
        ViewGroup.MarginLayoutParams marginShadow = (ViewGroup.MarginLayoutParams) shadowFram.getLayoutParams();
        marginLayoutParams.height = (int) (screenHeight * 0.37);
        marginShadow.height = marginLayoutParams.height + dp2px(20);
        rlChart.setLayoutParams(marginLayoutParams);
        shadowFram.setLayoutParams(marginShadow);
        shadowFram.setShadowWidth(4, 3);
        lineChartView.setPadding(dp2px(44), 0, dp2px(21), marginLayoutParams.height / 10 - dp2px(1));
        barChartView.setPadding(0, 0, dp2px(21), marginLayoutParams.height / 10 - dp2px(5));
    }


    /**
     * 初始化数据。柱形图或者折线图 数据
     */
    private void initData() {
        DailyExerciseService exerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
        weekDatas = exerciseService.searchWeekData(curWatchId);
        updateCurStepTxt();
        updateGoalStepTxt();
        getLocalPraise();

        lineChartValues = helper.getSevenValues(weekDatas);
        maxStepValue = helper.maxStepValue(weekDatas);
        // The charts are built once. Later calls only put the new values into the existing sets.
        boolean chartsShown = lineData != null;
        if (chartsShown) {
            lineChartView.updateValues(0, lineChartValues);
            initLineChartStyle();
        } else {
            showLineChart();       //显示折线图
        }
        // The same helper range function serves both charts; its first entry is also the base that
        // showBarChartAnim uses for the bar axis.
        lineChartVeriticalValues = helper.getHoursRange(maxStepValue);
        // In dual view, today's hourly data is looked up by the date formatted as yyyyMMdd and
        // parsed to an int. The vertical labels are then taken from the bar ranges whatever chart
        // is showing.
        if (!isI11) {
            String todayStr = DateFormatUtil.transferLongToDate("yyyyMMdd",SystemDateUtil.getCurrentDate().getTime());
            String perHouresDatas = exerciseService.getLocalPerHouresDatas(curWatchId, Integer.parseInt(todayStr));
            barChartValues = helper.getHoursValues(perHouresDatas);
            maxHourStepValue = helper.getMaxHoursStepValue(barChartValues);
            barChartVeriticalValues = helper.getHoursRange(maxHourStepValue);
            setChartVerticalValue(barChartVeriticalValues);
            if (chartsShown) {
                barChartView.updateValues(0, barChartValues);
                showBarChartAnim(showAction);
            } else {
                showBarChart(showAction);
            }
        } else {
            // Single view has only the line chart, so its ranges label the Y axis.
            setChartVerticalValue(lineChartVeriticalValues);
        }
    }

    /**
     * 检查分享布局是否显示赞，若是，是否已赞。
     */
    private void checkShareViewFromNetwork() {
        DailyExerciseServiceImpl.getInstance(getApplicationContext()).getSportThumbupAsync(curWatchId)
                .compose(RxLifeManager.getInstance().<SportThumbUpInfo>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SportThumbUpInfo>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "checkShareViewFromNetwork onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, throwable);
                    }

                    @Override
                    public void onNext(SportThumbUpInfo sportThumbUpInfo) {
                        if (sportThumbUpInfo == null) {
                            LogUtil.e(TAG, "sportThumbUpInfo==null");
                        } else {
                            thumbUpCount = sportThumbUpInfo.getThumbupCount();
                            List<SportThumbUpDetail> thumbupInfo = sportThumbUpInfo.getThumbupInfo();
                            if (thumbupInfo == null || thumbupInfo.isEmpty()) {
                                LogUtil.e(TAG, "thumbupInfo == null||thumbupInfo.isEmpty()");
                                return;
                            }
                            // Each non-matching entry sets 0 and a match sets 1 and stops, so the
                            // result is 1 only when the current phone's id appears. Example:
                            // accounts [A, B] with current B gives 0, then 1.
                            for (SportThumbUpDetail item : thumbupInfo) {
                                if (item.getAccountId() != null && item.getAccountId().equals(currentMobileId)) {
                                    thumbUpCount = 1;   //当前手机的ID是否包含在内。
                                    break;
                                } else {
                                    thumbUpCount = 0;
                                }
                            }
                            updatePraiseView();
                        }
                    }
                });

    }

    private void updatePraiseView() {
        // Any non-zero value shows the praised text and icon.
        if (thumbUpCount == 0) {
            tvPraise.setText(getString(R.string.daily_exercise_praise));
            ivPraise.setImageResource(R.drawable.exercise_ic_praise_normal);
        } else {
            tvPraise.setText(getString(R.string.daily_exercise_praised));
            ivPraise.setImageResource(R.drawable.exercise_ic_praise_pressed);
        }
    }
//-----------------------------事件管理---------------------------------------------

    /**
     * 广播 DailyExerciseData,用于填充今日行走的步数圈
     */
    private void sendEventBusToMain() {
        SportData sportData = new SportData();
        sportData.setDayGoal(goalStep);
        sportData.setWatchId(curWatchId);
        sportData.setTodaySteps(curStep);

        EventBusData data = new EventBusData();
        data.setType(20);
        data.setData(sportData);
        EventBus.getDefault().post(data);
    }

    /**
     * 接收广播，目标步数变化
     * 1.更新本地目标值
     * 2.更新内部步数圆圈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseTargetEvent(DailyExerciseTargetEvent dailyExerciseTargetEvent) {
        // Only action 101 is handled. The new goal is stored locally before the text changes, and
        // showProgress then recomputes the arc with the current curStep.
        switch (dailyExerciseTargetEvent.getAction()) {
            case 101:  //目标
                if (dailyExerciseTargetEvent.getDailyExerciseTarget() != null) {
                    DailyExerciseService exerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
                    exerciseService.createOrUpdateLocalGoal(dailyExerciseTargetEvent.getDailyExerciseTarget());
                    goalStep = dailyExerciseTargetEvent.getDailyExerciseTarget().getDayGoal();
                    String dayGoal = getString(R.string.daily_exercise_today_goal) + goalStep;
                    tvGoalStep.setText(dayGoal);
                    showProgress();
                }
                break;

            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 步数变化或 watchId 改变时，更新整个运动界面，包括柱形图，折线图等
     * 1. 更新cur step  refresh view
     * 2. 更新goal step   refresh view
     * 3. 更新 local thumbupview
     * 4. 更新thumb view
     * 5. 获取7天图例
     * 6. 获取7天折线图数值
     * 7. 获取0:00 - 23 折线图数值
     * 8. 折线图
     * 9. 柱状图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseEvent(DailyExerciseEvent dailyExerciseEvent) {
        int action = dailyExerciseEvent.getAction();
        switch (action) {
            case 1:    //步数
                LogUtil.d("-DailyExerciseEvent--event.getDailyExerciseData()->" + dailyExerciseEvent.getDailyExerciseData());
                DailyExerciseService exerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
                //今日行走的步数
                int totalStep = 0;
                long createTime = 0;
                // Without event data the step and time stay 0, so today's row and the stored step
                // are reset to zero.
                if (dailyExerciseEvent.getDailyExerciseData() != null) {
                    totalStep = dailyExerciseEvent.getDailyExerciseData().getCurTotalSteps();
                    createTime = dailyExerciseEvent.getDailyExerciseData().getCreateTime();
                    LogUtil.d("-event.getDailyExerciseData()--time-" + TimeUtils.formatFromDesignTime("yyyy-MM-dd HH:mm:ss", dailyExerciseEvent.getDailyExerciseData().getCreateTime()));
                    //获取时间
                    String tempString = helper.getFormatTime(dailyExerciseEvent.getDailyExerciseData().getCreateTime()) + getResources().getString(R.string.daily_exercise_time_update);
                    tvUpdateTime.setText(tempString);
                }

                CurStep curStep = new CurStep(curWatchId, totalStep, createTime);
                this.curStep = totalStep;   //更新当前步数
                if (weekDatas != null && weekDatas.size() > 6) {
                    LastWeekData todayWeekData = weekDatas.get(6);
                    todayWeekData.setCreateTime(curStep.getCreateTime());
                    todayWeekData.setCurStep(curStep.getCurStep());
                }
                //步数变更
                if (exerciseService.updateLocalStep(curStep)) {
                    checkCurDayStepIsZero(curStep.getCurStep());
                    if (totalStep != 0) {
                        if (weekDatas != null && weekDatas.size() > 6) {
                            exerciseService.deleteLocalAllExerciseData(curWatchId);
                            for (int i = 0; i < weekDatas.size(); i++) {
                                LastWeekData weekData = weekDatas.get(i);
                                weekData.setRecordTime(System.currentTimeMillis());
                                exerciseService.createLocalExerciseData(weekData);
                            }
                        }

                    }
                    initData();
                    updateData();
                }
                break;
            case 2: //当前手表的ID
                curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
                initData();
                getLocalPraise();
                getNetDataByAutoOrManualRefresh(NETWORK_TYPE_AUTO);
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    // ******************************** Exercise data **************************************/

    /**
     * 判断时间是否超过一定的 分钟
     *
     * @param interval 分钟
     */
    public boolean isOverDemandMinutes(int interval) {
        long lastRequestTime = SharedTool.getInstance(getApplicationContext()).getLong("daily_exercise_last_requesttime" + curWatchId, 0);
        long compareTime = System.currentTimeMillis() - lastRequestTime;
        return compareTime > interval * 60 * 1000;
    }

    /**
     * 请求网络，更新远程数据。
     * type 类型 自动刷新、手动刷新
     */
    private void getNetDataByAutoOrManualRefresh(final int type) {
        DailyExerciseService exerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
        exerciseService.getDailyExerciseDatasByWatchIdAsyncAuto(curWatchId, type)
                .compose(RxLifeManager.getInstance().<List<LastWeekData>>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<LastWeekData>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        String error = getResources().getString(R.string.daily_exercise_fail) + "(" + code.code + ")";
                        ToastUtil.toastNormal(error, 0);
                        pullRefreshLayout.refreshComplete(false);

                    }

                    @Override
                    public void onNext(List<LastWeekData> item) {
                        super.onNext(item);
                        LogUtil.d(TAG, "-----netWeekData----" + item);
                        pullRefreshLayout.refreshComplete(true);

                        if (item != null && item.get(6) != null) {
                            curStep = item.get(6).getCurStep(); //当前步数
                            setStepCountTxt(curStep);   //设置当前步数。
                            //获取时间
                            String tempString = helper.getFormatTime(item.get(6).getCreateTime()) + getResources().getString(R.string.daily_exercise_time_update);
                            tvUpdateTime.setText(tempString); //设置更新时间
                            checkCurDayStepIsZero(curStep);
                            lineChartValues = helper.getSevenValues(item);
                            weekDatas = item;
                        }
                        long requestTime = System.currentTimeMillis();
                        //更新请求时间
                        SharedTool.getInstance(getApplicationContext()).saveLong("daily_exercise_last_requesttime" + curWatchId, requestTime);
                        updateGoalStepTxt();
                        showProgress();
                        sendEventBusToMain();
                        //手动刷新时滑动到第七天，
                        if ((type == NETWORK_TYPE_MANUAL) && barChartView.getVisibility() != View.VISIBLE) {
                            clickLineCharArea(6, pointValue6);
                        }
                        updateData();

                    }
                });
    }

    /**
     * 常规数据更新。
     * 远程网络数据的更新需要刷新折线图等
     */
    private void updateData() {
        lineChartValues = helper.getSevenValues(weekDatas);
        maxStepValue = helper.maxStepValue(weekDatas);
        lineChartVeriticalValues = helper.getHoursRange(maxStepValue);
        lineChartUpdate();
        //双视图
        if (!isI11) {
            String todayStr = DateFormatUtil.transferLongToDate("yyyyMMdd",SystemDateUtil.getCurrentDate().getTime());
            String perHouresDatas = DailyExerciseServiceImpl.getInstance(getApplicationContext()).getLocalPerHouresDatas(curWatchId, Integer.parseInt(todayStr));
            barChartValues = helper.getHoursValues(perHouresDatas);
            maxHourStepValue = helper.getMaxHoursStepValue(barChartValues);
            barChartVeriticalValues = helper.getHoursRange(maxHourStepValue);

            if (showBarView) {
                setChartVerticalValue(barChartVeriticalValues);
                showBarChartAnim(showAction);
            } else {
                setChartVerticalValue(lineChartVeriticalValues);
            }
            barChartUpdate();
        } else {
            //单视图
            setChartVerticalValue(lineChartVeriticalValues);
        }
        // While the line chart is visible, the right-hand tip text is refreshed for today with the
        // new curStep.
        if (barChartView.getVisibility() != View.VISIBLE) {
            setTipStepText(6);
        }
    }

    /**
     * 折线图更新
     */
    private void lineChartUpdate() {
        // Open tooltips are dismissed first, since they belong to the old values.
        lineChartView.dismissAllTooltips();
        lineChartView.updateValues(0, lineChartValues);
        lineChartView.notifyDataUpdate();
    }

    /**
     * 今日走势图更新
     */
    private void barChartUpdate() {
        barChartView.dismissAllTooltips();
        barChartView.updateValues(0, barChartValues);
        barChartView.notifyDataUpdate();
    }

    /**
     * 对手表进行兼容
     * i11 或者i12 为单视图
     * 其他一概显示双视图。
     */
    private void checkIsSupportI11() {
        // Either model counts as single view: the bar chart and chart title row are hidden and
        // only the seven-day line is shown.
        isI11 = FunSupportUtil.isI11(this) || FunSupportUtil.isI12(this);
        showViewOfVersion(isI11);
    }

    /**
     * 根据当前表的版本进行UI显示。
     */
    private void showViewOfVersion(boolean isI11) {
        // Dual view hides tvChartTitleZ3 and starts in bar mode, which also fills the hour labels.
        if (isI11) {
            rlChartTitle.setVisibility(View.INVISIBLE);
            barChartView.setVisibility(View.GONE);
            setLineChartHoriValues();
        } else {
            tvChartTitleZ3.setVisibility(View.GONE);
            showBarView = true;
            showChartBarOrLine(true);
        }
    }

    /**
     * 检查当天的步数是否为零
     * 需要隐藏掉Y轴
     */
    private void checkCurDayStepIsZero(int curStep) {
        // The zero-step image replaces the axes only in bar mode; in line mode the axes stay
        // visible even when today is 0.
        if (curStep == 0 && showBarView) {
            showZeroStepImage(View.INVISIBLE);
            ivZeroStemp.setVisibility(View.VISIBLE);
            tvZeroStemp.setVisibility(View.VISIBLE);
        } else {
            showZeroStepImage(View.VISIBLE);
            ivZeroStemp.setVisibility(View.GONE);
            tvZeroStemp.setVisibility(View.GONE);
        }

    }

    /**
     * 显示或隐藏Y轴
     */
    private void showZeroStepImage(int visibility) {
        llChartVertValues.setVisibility(visibility);
        llChartHoriLables.setVisibility(visibility);
        llChartHoriValues.setVisibility(visibility);
    }

    /**
     * 显示折线图 或 柱形图
     */
    private void showChartBarOrLine(boolean show) {
        // In bar mode the tap areas of the line chart are hidden so they cannot catch touches over
        // the bars.
        if (show) //显示柱状图
        {
            llClickArea.setVisibility(View.INVISIBLE);
            barChartView.setVisibility(View.VISIBLE);
            lineChartView.setVisibility(View.INVISIBLE);
            showChartHorizontal(View.GONE);
            setBarChartHoriValues();
        } else {//显示折线图
            barChartView.setVisibility(View.INVISIBLE);
            lineChartView.setVisibility(View.VISIBLE);
            showChartHorizontal(View.VISIBLE);
            setLineChartHoriValues();
        }
    }

    /**
     * 显示X轴坐标值
     */
    private void showChartHorizontal(int value) {
        // Reading the current visibility makes each move into bar mode scroll the labels once.
        // Switching to bar mode while already in it skips the scroll, and switchChartBarToLine
        // scrolls them back.
        if (rlChartHoriLable0.getVisibility() != View.GONE) {
            moveBarChartHoriPoint();
        }
        rlChartHoriLable0.setVisibility(value);
        rlChartHoriLable1.setVisibility(value);
        tvChartHoriValue0.setVisibility(value);
        tvChartHoriValue1.setVisibility(value);
    }

    /**
     * A stored count whose time is not today is shown as 0. An error keeps the current curStep,
     * and the stored update time is shown even when the count was reset.
     */
    private void updateCurStepTxt() {
        if (curWatchId == null) {
            LogUtil.e(TAG, "curWatchId==null");
        } else {
            DailyExerciseService exerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
            exerciseService.getLocalCurStepAsync(curWatchId)
                    .compose(RxLifeManager.getInstance().<CurStep>bindLifeEvent(TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<CurStep>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper code) {
                            super.onHttpError(e, code);
                            setStepCountTxt(curStep);
                            checkCurDayStepIsZero(curStep);
                        }

                        @Override
                        public void onNext(CurStep item) {
                            super.onNext(item);
                            if (item != null && DailyExerciseHelper.isCurrentDay(item.getCreateTime())) {
                                //是当天数据
                                curStep = item.getCurStep();
                            } else {
                                curStep = 0;
                            }

                            if (item != null) {
                                //时间
                                String tempString = helper.getFormatTime(item.getCreateTime()) + getResources().getString(R.string.daily_exercise_time_update);
                                tvUpdateTime.setText(tempString);
                            }
                            checkCurDayStepIsZero(curStep);
                            setStepCountTxt(curStep);
                            showProgress();
                        }
                    });
        }
    }


    /**
     * 今日步数的目标
     */
    private void updateGoalStepTxt() {
        DailyExerciseService exerciseService = DailyExerciseServiceImpl.getInstance(getApplicationContext());
        exerciseService.getLocalGoalAsync(curWatchId)
                .compose(RxLifeManager.getInstance().<DailyExerciseTarget>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DailyExerciseTarget>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        String error = getResources().getString(R.string.daily_exercise_fail) + "(" + code.code + ")";
                        ToastUtil.toastNormal(error, 0);
                        goalStep = 8000;
                        String dayGoal = getString(R.string.daily_exercise_today_goal) + goalStep;
                        tvGoalStep.setText(dayGoal);
                    }

                    @Override
                    public void onNext(DailyExerciseTarget item) {
                        super.onNext(item);
                        if (item != null) {
                            goalStep = item.getDayGoal();
                        }
                        if (item != null && item.getDayGoal() != 0) {
                            goalStep = item.getDayGoal();
                        } else {
                            goalStep = 8000;
                        }
                        String dayGoal = getString(R.string.daily_exercise_today_goal) + goalStep;
                        tvGoalStep.setText(dayGoal);
                        showProgress();

                    }
                });

    }

    private void showProgress() {
        float births = completedProgress();
        arcProgressBar.setCurrentValues(births);
    }

    /**
     * Example: 4000 of 8000 gives 50. 12000 gives 150, clamped to 100. 10 steps give 0.125, raised
     * to 0.2 so any non-zero count shows on the arc, while 0 steps stay at 0.
     */
    private float completedProgress() {
        float progress;
        if (goalStep != 0) {
            progress = (curStep * 100.0f / goalStep);
        } else {
            progress = (curStep * 100.0f / 8000);
        }
        if (progress > 100) {
            progress = 100;
        }

        if (progress < 0.2 && curStep != 0) {
            progress = (float) 0.2;
        }
        return progress;
    }

    /**
     * 设置当前步数
     *
     * @param totalSteps 当前走的步数
     */
    private void setStepCountTxt(int totalSteps) {
        if (totalSteps > MAX_STEP_NUMBER) {
            ivStepNumberOne.setVisibility(View.VISIBLE);
            ivStepNumberOne.setImageResource(getStepResIdByNumber(9));
            ivStepNumberTwo.setVisibility(View.VISIBLE);
            ivStepNumberTwo.setImageResource(getStepResIdByNumber(9));
            ivStepNumberThree.setVisibility(View.VISIBLE);
            ivStepNumberThree.setImageResource(getStepResIdByNumber(9));
            ivStepNumberFour.setVisibility(View.VISIBLE);
            ivStepNumberFour.setImageResource(getStepResIdByNumber(9));
            ivStepNumberFive.setImageResource(getStepResIdByNumber(9));
        } else {
            int big = totalSteps / 10000;
            int bignum = totalSteps % 10000 / 1000;
            int midnum = totalSteps % 1000 / 100;
            int midsmall = totalSteps % 100 / 10;
            int small = totalSteps % 10;
            if (big != 0) {
                ivStepNumberOne.setVisibility(View.VISIBLE);
                ivStepNumberOne.setImageResource(getStepResIdByNumber(big));
            } else {
                ivStepNumberOne.setVisibility(View.GONE);

            }
            if (big == 0 && bignum == 0) {
                ivStepNumberTwo.setVisibility(View.GONE);
            } else {
                ivStepNumberTwo.setVisibility(View.VISIBLE);
                ivStepNumberTwo.setImageResource(getStepResIdByNumber(bignum));
            }
            if (big == 0 && bignum == 0 && midnum == 0) {
                ivStepNumberThree.setVisibility(View.GONE);
            } else {
                ivStepNumberThree.setVisibility(View.VISIBLE);
                ivStepNumberThree.setImageResource(getStepResIdByNumber(midnum));
            }

            if (big == 0 && bignum == 0 && midnum == 0 && midsmall == 0) {
                ivStepNumberFour.setVisibility(View.GONE);
            } else {
                ivStepNumberFour.setVisibility(View.VISIBLE);
                ivStepNumberFour.setImageResource(getStepResIdByNumber(midsmall));
            }

            ivStepNumberFive.setImageResource(getStepResIdByNumber(small));
        }

    }

    /**
     * Digits outside 0–9 fall back to the 0 image.
     */
    private int getStepResIdByNumber(int number) {
        int imResId = R.drawable.exercise_ic_number_0;
        switch (number) {
            case 0:
                imResId = R.drawable.exercise_ic_number_0;
                break;
            case 1:
                imResId = R.drawable.exercise_ic_number_1;
                break;
            case 2:
                imResId = R.drawable.exercise_ic_number_2;
                break;
            case 3:
                imResId = R.drawable.exercise_ic_number_3;
                break;
            case 4:
                imResId = R.drawable.exercise_ic_number_4;
                break;
            case 5:
                imResId = R.drawable.exercise_ic_number_5;
                break;
            case 6:
                imResId = R.drawable.exercise_ic_number_6;
                break;
            case 7:
                imResId = R.drawable.exercise_ic_number_7;
                break;
            case 8:
                imResId = R.drawable.exercise_ic_number_8;
                break;
            case 9:
                imResId = R.drawable.exercise_ic_number_9;
                break;

            default:
                break;
        }
        return imResId;
    }

    /**
     * 设置网格列表中的图例数值
     * 7天折线图图例和数值
     */
    private void setLineChartHoriValues() {
        if (sevenDays != null && sevenDays.size() > 6) {
            tvChartHoriValue0.setText(sevenDays.get(0));
            tvChartHoriValue1.setText(sevenDays.get(1));
            tvChartHoriValue2.setText(sevenDays.get(2));
            tvChartHoriValue3.setText(sevenDays.get(3));
            tvChartHoriValue4.setText(sevenDays.get(4));
            tvChartHoriValue5.setText(sevenDays.get(5));
            tvChartHoriValue6.setText(sevenDays.get(6));
        }
    }

    /**
     * 设置网格列表中的图例数值
     * 24 小时柱状图图例
     */
    private void setBarChartHoriValues() {
        tvChartHoriValue2.setText(getString(R.string.daily_exercise_value_0));
        tvChartHoriValue3.setText(getString(R.string.daily_exercise_value_6));
        tvChartHoriValue4.setText(getString(R.string.daily_exercise_value_12));
        tvChartHoriValue5.setText(getString(R.string.daily_exercise_value_18));
        tvChartHoriValue6.setText(getString(R.string.daily_exercise_value_24));
    }

    /**
     * 网格Y轴上 步数列表范围
     */
    private void setChartVerticalValue(List<String> geoLineValues) {
        String oneStep = geoLineValues.get(0);
        String secondStep = geoLineValues.get(1);
        String thirdStep = geoLineValues.get(2);
        String fourthStep = geoLineValues.get(3);
        tvChartVertValue0.setText(DailyExerciseHelper.getStepRangeStr(Integer.parseInt(oneStep)));
        tvChartVertValue1.setText(DailyExerciseHelper.getStepRangeStr(Integer.parseInt(secondStep)));
        tvChartVertValue2.setText(DailyExerciseHelper.getStepRangeStr(Integer.parseInt(thirdStep)));
        tvChartVertValue3.setText(DailyExerciseHelper.getStepRangeStr(Integer.parseInt(fourthStep)));
    }

    /**
     * 移动坐标图
     */
    private void moveBarChartHoriPoint() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pointValue1.getLayoutParams();
        layoutParams.leftMargin = dp2px(11);
        pointValue2.setLayoutParams(layoutParams);

        llChartHoriLables.scrollBy(dp2px(6), 0);
        llChartHoriLables.postInvalidate();
    }

    private void resetBarChartHoriPoint() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pointValue1.getLayoutParams();
        layoutParams.leftMargin = 0;
        pointValue2.setLayoutParams(layoutParams);

        llChartHoriLables.scrollBy(-dp2px(6), 0);
        llChartHoriLables.postInvalidate();
    }

    /**
     * 显示 时间柱形图
     */
    public void showBarChart(Runnable action) {
        Tooltip tip = new Tooltip(this);
        tip.setBackgroundColor(Color.parseColor("#ff803b"));
        tip.setBackgroundResource(R.drawable.daily_exercise_chart_bg);
        // View.ALPHA, used by the tooltip animations, is only available from API level 14; the
        // zero durations make the tip appear and vanish at once.
        if (Build.VERSION.SDK_INT >= 14) {
            tip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1)).setDuration(0);
            tip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0)).setDuration(0);
        }
        barChartView.setTooltips(tip);
        barChartView.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, int x, Rect entryRect) {
                showBarChartTip(entryIndex, x);// 获取点击坐标的位置。
            }
        });
        barChartView.setOnEntryTouchListener(new OnEntryTouchListener() {
            @Override
            public void onTouch(int action, int setIndex, int entryIndex, int x, Rect entryRect) {
                showBarChartTip(entryIndex, x);
            }
        });
        BarSet barSet = new BarSet(barChartLabels, barChartValues);
        barSet.setColor(Color.parseColor("#ffcb19"));
        barChartView.addData(barSet);
        BarSet barFull = new BarSet(barChartLabels, helper.getFullBarValues());
        barChartView.addFullData(barFull);
        barChartView.setBarSpacing(Tools.fromDpToPx(10));
        barChartView.setCahrtViewBarSpacing(Tools.fromDpToPx(10));
        barChartView.setRoundCorners(Tools.fromDpToPx(5));
        barChartView.setBarLineColor(Color.parseColor("#ffcb19"));
        showBarChartAnim(action);
    }

    /**
     * 显示折线图
     */
    private void showLineChart() {
        lineData = new LineSet(lineChartLabels, lineChartValues);
        lineData.setColor(Color.parseColor("#ffaa22"))
                .setThickness(Tools.fromDpToPx(1.5f))
                .setSmooth(false)
                .setGradientFill(new int[]{Color.parseColor("#ffffdebe"), Color.parseColor("#00ffdebe")},
                        new float[]{0f, 1f})
                .setDotsColor(Color.parseColor("#ffaa22")).beginAt(0).endAt(7);
        lineChartView.addData(lineData);
        lineChartView.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, int x, Rect rect) {
                showLineChartTip(entryIndex, x);
                setLineChartHoriValueColor(entryIndex);
            }
        });
        initLineChartStyle();
    }

    /**
     * 初始化折线图Style, 点击事件样式
     */
    private void initLineChartStyle() {
        for (int i = 0; i < lineChartLabels.length; i++) {
            Point tempEntry = lineData.getEntry(i);
            tempEntry.setColor(Color.parseColor("#ffaa22"));
            tempEntry.setRadius(Tools.fromDpToPx(2.5f));
            tempEntry.setStrokeColor(Color.parseColor("#ffaa22"));
            tempEntry.setStrokeThickness(1f);
            if (i == chartLineTip) {
                tempEntry.setRadius(Tools.fromDpToPx(3f));
                tempEntry.setColor(Color.parseColor("#ffffff"));
                tempEntry.setStrokeColor(Color.parseColor("#ff7700"));
                tempEntry.setStrokeThickness(Tools.fromDpToPx(2f));
            }
        }
        maxStepValue = helper.maxStepValue(weekDatas);
        int rangeMax = helper.getWeeksRangeMaxStep(maxStepValue) / 10;
        lineChartView.setBorderSpacing(Tools.fromDpToPx(0))
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, rangeMax * 125 / 100);
        lineChartView.show();
    }

    /**
     * The top of the axis is 1.2 times the first hourly range label. Example: a label of "2000"
     * gives 2000 * 120 / 100 = 2400. The end action runs when the elastic animation finishes.
     */
    private void showBarChartAnim(Runnable action) {
        String labelNumber = helper.getHoursRange(maxHourStepValue).get(0);
        int barRangeMax = Integer.parseInt(labelNumber);
        barChartView.setXLabels(AxisController.LabelPosition.NONE)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, barRangeMax * 120 / 100);
        Animation anim = new Animation().setEasing(new ElasticEase()).setEndAction(action);
        barChartView.show(anim);
    }

    /**
     * 折线图切换到柱状图
     */
    private void switchChartLineToBar() {
        showBarView = true;
        showChartBarOrLine(true);
        checkCurDayStepIsZero(curStep);
        setChartVerticalValue(barChartVeriticalValues);
        tvChartTitleToday.setAlpha(1.0f);
        tvChartTitleWeek.setAlpha(0.2f);
        llClickArea.setVisibility(View.INVISIBLE);
        rlStepCountTip.setVisibility(View.INVISIBLE);
        rlStepCountTipRight.setVisibility(View.INVISIBLE);
        underlineChartTitleToday.setVisibility(View.VISIBLE);
        underlineChartTitleWeek.setVisibility(View.INVISIBLE);
        resetChartHoriValueColor();
        DailyExerciseBeh.changeStatusEvent(this, 4, null);
    }

    /**
     * 柱状图切换到折线图。
     */
    private void switchChartBarToLine() {
        showBarView = false;
        showChartBarOrLine(false);
        checkCurDayStepIsZero(curStep);
        setChartVerticalValue(lineChartVeriticalValues);
        tvChartTitleToday.setAlpha(0.2f);
        tvChartTitleWeek.setAlpha(1.0f);
        chartTipColorLine.setVisibility(View.INVISIBLE);
        rlStepCountTip.setVisibility(View.INVISIBLE);
        rlStepCountTipRight.setVisibility(View.INVISIBLE);
        rlStepCountTipLeft.setVisibility(View.INVISIBLE);
        underlineChartTitleToday.setVisibility(View.INVISIBLE);
        llClickArea.setVisibility(View.VISIBLE);
        underlineChartTitleWeek.setVisibility(View.VISIBLE);
        resetBarChartHoriPoint();
        DailyExerciseBeh.changeStatusEvent(this, 5, null);
    }


//********************************************折线图点击事件***************************************************

    /**
     * 显示折线图 当前横坐标拐点的 状态
     */
    private void showLineChartTip(int index, int x) {
        setTipStepText(index);
        if (index < 6) {
            rlStepCountTipRight.setVisibility(View.INVISIBLE);
            initChartTip(rlStepCountTip, x);
            setChartTipAnim(rlStepCountTip);
        } else {
            rlStepCountTip.setVisibility(View.INVISIBLE);
            rlStepCountTipRight.setVisibility(View.VISIBLE);
            initChartTip(rlStepTipFootRight, x);
            setChartTipAnim(rlStepCountTipRight);
        }
    }

    /**
     * 设置图例的运动步数
     * 折线图和柱形图
     */
    private void setTipStepText(int index) {
        String tipStep;
        if (weekDatas != null && weekDatas.size() > 6) {
            if (index == 6) { //index的比较用int
                tipStep = curStep + getString(R.string.daily_exercise_spacing);
                tvStepCountTipRight.setText(tipStep);
            } else {
                tipStep = weekDatas.get(index).getCurStep() + getString(R.string.daily_exercise_spacing);
                tvStepCountTip.setText(tipStep);
            }
        } else {
            tvStepCountTip.setText(getString(R.string.daily_exercise_zero_step));
            tvStepCountTipRight.setText(getString(R.string.daily_exercise_zero_step));
        }
    }


    /**
     * 显示时间走势图 || 柱形图 当前坐标的 状态
     *
     * @param index 横坐标
     * @param x     点击位置的横向坐标
     */
    private void showBarChartTip(int index, int x) {
        if (maxHourStepValue <= 0)
            return;
        String value = Integer.toString((int) barChartValues[index]);
        String tipTime = index + getString(R.string.daily_exercise_hour1) + (index + 1) + getString(R.string.daily_exercise_hour2) + value;
        if (index == 0) {
            tvStepCountTipLeft.setText(tipTime);
            rlStepCountTip.setVisibility(View.INVISIBLE);
            rlStepCountTipRight.setVisibility(View.INVISIBLE);
            rlStepCountTipLeft.setVisibility(View.VISIBLE);
            initChartTip(rlStepTipFootLeft, x);
            setChartTipAnim(rlStepCountTipLeft);
        } else if (index < 20) {
            tvStepCountTip.setText(tipTime);
            rlStepCountTipRight.setVisibility(View.INVISIBLE);
            rlStepCountTipLeft.setVisibility(View.INVISIBLE);
            initChartTip(rlStepCountTip, x);
            setChartTipAnim(rlStepCountTip);
        } else {
            tvStepCountTipRight.setText(tipTime);
            rlStepCountTip.setVisibility(View.INVISIBLE);
            rlStepCountTipRight.setVisibility(View.VISIBLE);
            rlStepCountTipLeft.setVisibility(View.INVISIBLE);
            initChartTip(rlStepTipFootRight, x);
            setChartTipAnim(rlStepCountTipRight);
        }
        showAndMoveColorLine(x); //显示颜色
    }

    /**
     * 设置当前折线图拐点
     */
    private void setCurrentLineChartTip(int index) {
        // Storing the index before restyling is what moves the highlight, since initLineChartStyle
        // reads chartLineTip.
        chartLineTip = index;
        initLineChartStyle();
    }

    /**
     * 初始化折线图当前标识
     */
    private void initChartTip(View chartTip, int x) {
        chartTip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = chartTip.getMeasuredWidth();
        //总宽度为两个坐标中间的宽
        int cellWidth = (AndroidUtil.getScreenWidthInPx(this) - AndroidUtil.dpToPx(this, 60)) / 24;
        if (width != 0) cellWidth = width / 2;
        chartTip.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams chartTipLine = (RelativeLayout.LayoutParams) chartTip.getLayoutParams();
        if (showBarView) {
            chartTipLine.leftMargin = (x - cellWidth) + dp2px(44);
        } else {
            chartTipLine.leftMargin = (x - cellWidth);
        }
        chartTipLine.topMargin = 0;
        chartTip.setLayoutParams(chartTipLine);

    }

    /**
     * 折线图点击事件
     */
    private void setLineChartHoriValueColor(int index) {
        resetChartHoriValueColor();
        if (index == 0) {
            setCurrentLineChartTip(0);
            tvChartHoriValue0.setTextColor(Color.parseColor("#ff7700"));
        } else if (index == 1) {
            setCurrentLineChartTip(1);
            tvChartHoriValue1.setTextColor(Color.parseColor("#ff7700"));
        } else if (index == 2) {
            setCurrentLineChartTip(2);
            tvChartHoriValue2.setTextColor(Color.parseColor("#ff7700"));
        } else if (index == 3) {
            setCurrentLineChartTip(3);
            tvChartHoriValue3.setTextColor(Color.parseColor("#ff7700"));
        } else if (index == 4) {
            setCurrentLineChartTip(4);
            tvChartHoriValue4.setTextColor(Color.parseColor("#ff7700"));
        } else if (index == 5) {
            setCurrentLineChartTip(5);
            tvChartHoriValue5.setTextColor(Color.parseColor("#ff7700"));
        } else {
            setCurrentLineChartTip(6);
            tvChartHoriValue6.setTextColor(Color.parseColor("#ff7700"));
        }
    }

    /**
     * 重置时间走势图坐标状态为未选择
     * 主要是和折线图的选中状态做对比。
     */
    private void resetChartHoriValueColor() {
        tvChartHoriValue0.setTextColor(Color.parseColor("#999999")); //未选中颜色
        tvChartHoriValue1.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue2.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue3.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue4.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue5.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue6.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 图表的动画
     * 当前点 title 状态加载 和移除。
     */
    private void setChartTipAnim(RelativeLayout view) {
        int dY = SizeConvertUtil.dpTopx(this, 100);
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", dY, 0);//纵向位移
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1.0f);//透明度渐变
        animatorA.setRepeatCount(0);
        animatorSet.setDuration(50);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorY, animatorA);
        animatorSet.start();
    }

    /**
     * 显示颜色线并移动到点击位置。
     */
    private void showAndMoveColorLine(int x) {
        // The bar chart has no left padding, so a fixed 44 dp offset lines the colour line up with
        // bar x values.
        chartTipColorLine.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams chartTipLine = (RelativeLayout.LayoutParams) chartTipColorLine.getLayoutParams();
        chartTipLine.leftMargin = dp2px(44) + x;
        chartTipLine.topMargin = 0;
        chartTipColorLine.setLayoutParams(chartTipLine);
    }

    private void createImageByte() {
        Bitmap bm = null;
        try {
            // The share image is read from the file CreateImage has just written. When decoding
            // runs out of memory, the code retries once with a sample size of at least 2.
            bm = BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);
        } catch (OutOfMemoryError e) {
            //内存不足时降低采样率重新解码
            if (bm == null) {
                // Asks for garbage collection and finalization before the second, smaller decode
                // attempt.
                System.gc();
                System.runFinalization();

                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inJustDecodeBounds = true;

                int imgWidth = options.outWidth;

                int imgHeight = options.outHeight;

                Display display = this.getWindowManager().getDefaultDisplay();

                int screenWidth = display.getWidth();

                int screenHeight = display.getHeight();

                options.inSampleSize = 1;

                if (imgWidth > imgHeight) {
                    if (imgWidth > screenWidth)
                        options.inSampleSize = imgWidth / screenWidth;
                } else {
                    if (imgHeight > screenHeight)
                        options.inSampleSize = imgHeight / screenHeight;
                }

                if (options.inSampleSize < 2) {
                    options.inSampleSize = 2;
                }

                options.inJustDecodeBounds = false;

                try {
                    bm = BitmapFactory.decodeFile(PhoneFolderManager.getRootDir()
                            + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION, options);
                } catch (OutOfMemoryError oom) {
                    LogUtil.d(" share image decode failed");
                }
            }
        }
        // When no bitmap could be decoded, nothing is shared and the loading dialog stays up,
        // though onClick made it cancelable. Otherwise the image is compressed to JPEG at quality
        // 100 and recycled before the share pane opens with the bytes.
        if (bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            bm.recycle();
            DialogUtil.dismissDialog(loadingDialog);
            if (umengSocialUtil == null) {
                umengSocialUtil = new ImageShareUmengSocialUtil(this);
            }
            umengSocialUtil.showImageSocialSharePane(bytes, 1);
        }
    }

    /**
     * A 100 ms timer is followed by another 100 ms handler delay, so the picture is generated
     * about 200 ms after the tap while the loading dialog is already showing.
     */
    private void createShareImg() {

        //延迟后创建图片，进行分享
        timeCountSubscribe = Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().<Long>bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        timeHandler.postDelayed(createExercisePictureRunnable, 100);
                    }
                });
    }

    /**
     * 获取当前点赞的人数
     */
    private void getLocalPraise() {
        // Reads today's locally stored thumb-ups for this watch. updatePraiseView(list) then
        // starts the network check, which may overwrite the result.
        final int currentDay = DailyExerciseHelper.getCurrentDay();
        DailyExerciseServiceImpl.getInstance(getApplicationContext()).getLocalThumbUpAsync(curWatchId, currentDay)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifeManager.getInstance().<List<DbThumbUp>>bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new HttpSubscriber<List<DbThumbUp>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                    }

                    @Override
                    public void onNext(List<DbThumbUp> list) {
                        super.onNext(list);
                        LogUtil.d("--getLocalThumbUpAsync---dbThumbUps->" + list);
                        updatePraiseView(list);
                    }
                });

    }

    /**
     * The phone's account id is sent as the actor and the watch id as the target, with the
     * relation name from the current mobile watch. On success thumbUpCount becomes 1 so later taps
     * only toast, and the praise animation plays.
     */
    private void sendPraise() {
        MobileWatch currentMobileWatch = StateManager.getStateManager().getCurrentMobileWatch(this);
        SportThumbUp sportThumbUp = new SportThumbUp();
        sportThumbUp.setAccountId(currentMobileId);
        sportThumbUp.setOperatedAccountId(curWatchId);
        sportThumbUp.setOperateModel(1);
        sportThumbUp.setSalutation(currentMobileWatch.getRelation());
        DailyExerciseServiceImpl.getInstance(getApplicationContext()).sportThumbUpAsync(sportThumbUp, thumbUpCount)
                .compose(RxLifeManager.getInstance().<String>bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper cd) {
                        super.onHttpError(e, cd);
                        String error = getResources().getString(R.string.daily_exercise_praise_fail) + "(" + cd.code + ")";
                        ToastUtil.toastNormal(error, 0);
                        DialogUtil.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onNext(String item) {
                        super.onNext(item);
                        LogUtil.d("jdoe", "sendPraise onNext 异步方法调用");
                        ToastUtil.toastNormal(R.string.daily_exercise_praise_success, 0);
                        DialogUtil.dismissDialog(loadingDialog);
                        DailyExerciseBeh.changeStatusEvent(DailyExerciseActivity.this, 3, null);
                        thumbUpCount = 1;
                        tvPraise.setText(getString(R.string.daily_exercise_praised));
                        ivPraise.setImageResource(R.drawable.exercise_anim_parise);
                        ((AnimationDrawable) ivPraise.getDrawable()).start();
                    }
                });
    }

    /**
     * 更新点赞视图
     */
    private void updatePraiseView(List<DbThumbUp> list) {
        // The loop leaves 1 when any entry's operated account id equals this phone's id and 0
        // otherwise; an empty or null list gives 0.
        if (list != null && list.size() > 0) {
            thumbUpCount = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOperatedAccountId() != null && list.get(i).getOperatedAccountId().equals(currentMobileId)) {
                    thumbUpCount = 1;
                    break;
                } else {
                    thumbUpCount = 0;
                }
            }
        } else {
            thumbUpCount = 0;
        }
        updatePraiseView();
        checkShareViewFromNetwork();
    }

    @OnClick({R.id.rl_progress_inside, R.id.rl_share, R.id.rl_praise, R.id.rl_chart_title_today, R.id.rl_chart_title_week, R.id.tv_titleBarView_right,
            R.id.click_area_value0, R.id.click_area_value1, R.id.click_area_value2, R.id.click_area_value3, R.id.click_area_value4,
            R.id.click_area_value5, R.id.click_area_value6})
    public void onClick(View view) {
        // Both the progress area and the title bar's right button open MovingTargetActivity; the
        // seven tap areas pass their own marker view, whose screen position gives the tip's x.
        switch (view.getId()) {
            case R.id.rl_progress_inside:
                DailyExerciseBeh.changeStatusEvent(DailyExerciseActivity.this, 6, null);
                startActivity(new Intent(DailyExerciseActivity.this, MovingTargetActivity.class));
                break;
            case R.id.rl_share:
                // Taps within 500 ms of the last one are ignored, so the share flow does not start
                // twice.
                if (BusinessUtil.isFastDoubleClick(500)) {  //防止快速点击
                    return;
                }
                // A new share helper is made on each share tap, so createImageByte finds it ready.
                umengSocialUtil = new ImageShareUmengSocialUtil(this);
                umengSocialUtil.initShareData("i6_daily_exercise", AccountUtil.getCurrentWatchInnerModel(this));
                DailyExerciseBeh.changeStatusEvent(DailyExerciseActivity.this, 16, curStep);
                DailyExerciseBeh.changeStatusEvent(DailyExerciseActivity.this, 2, null);
                loadingDialog.setText(getResources().getString(R.string.daily_exercise_create_img));
                loadingDialog.setCancelable(true);
                DialogUtil.showDialog(loadingDialog);
                createShareImg();
                break;
            case R.id.rl_praise:
                if (thumbUpCount == 0) {
                    sendPraise();
                } else {
                    ToastUtil.toastNormal(R.string.daily_exercise_has_praised, 0);
                }
                break;
            case R.id.rl_chart_title_today:
                //点击折线图表切换到柱形图。
                switchChartLineToBar();
                break;
            case R.id.rl_chart_title_week:
                //点击柱形图切换到折线图表。
                switchChartBarToLine();
                break;
            case R.id.click_area_value0:
                clickLineCharArea(0, pointValue0);
                break;
            case R.id.click_area_value1:
                clickLineCharArea(1, pointValue1);
                break;
            case R.id.click_area_value2:
                clickLineCharArea(2, pointValue2);
                break;
            case R.id.click_area_value3:
                clickLineCharArea(3, pointValue3);
                break;
            case R.id.click_area_value4:
                clickLineCharArea(4, pointValue4);
                break;
            case R.id.click_area_value5:
                clickLineCharArea(5, pointValue5);
                break;
            case R.id.click_area_value6:
                clickLineCharArea(6, pointValue6);
                break;
            case R.id.tv_titleBarView_right:
                DailyExerciseBeh.changeStatusEvent(DailyExerciseActivity.this, 6, null);
                startActivity(new Intent(DailyExerciseActivity.this, MovingTargetActivity.class));
                break;
        }

    }

    /**
     * The marker's screen x minus 10 dp becomes the tip position; the same x drives the highlight
     * of the point and its label.
     */
    private void clickLineCharArea(int index, View view) {
        view.getLocationOnScreen(location);
        showLineChartTip(index, location[0] - dp2px(10));
        setLineChartHoriValueColor(index);
    }

    @Override
    protected void releaseDialogs(){
        // Nulling the dialog here matches the base activity's release step; onDestroy's dismiss
        // then receives null.
        DialogUtil.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page and the event is still passed on to the base handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can handle returns from the apps it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //获取屏幕高度
    private int getScreenHeight() {
        // Returns the default display's full height in pixels, used by initView to size the chart.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;


    }

    /**
     * Adds 0.5 away from zero before truncation, which rounds to the nearest pixel. Example: 11 dp
     * at density 1.5 gives 16.5 + 0.5 = 17; 20 dp at density 3 gives 60.5, truncated to 60.
     */
    private int dp2px(float dpValue) {
        int sign = dpValue >= 0 ? 1 : -1;
        return (int) ((dpValue * getResources().getDisplayMetrics().density) + sign * 0.5f);
    }

    /**
     * Holds the activity only through a WeakReference, so pending messages do not keep a finished
     * page in memory; handleMessage only logs when the activity is still reachable.
     */
    private static class DailyExerciseHandler extends Handler {

        private WeakReference<DailyExerciseActivity> mActivity;

        private DailyExerciseHandler(DailyExerciseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DailyExerciseActivity activity = mActivity.get();
            if (activity != null) {
                LogUtil.e(" activity is not null");
            }
        }
    }
}
