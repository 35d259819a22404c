/*
 * Drives a daily-exercise screen with a top circle, a praise status, and a seven-day step line
 * chart whose points can be tapped to show a step-count bubble. onCreate inflates and binds the
 * layout, reads the watch and account ids, and sizes the panels from the screen height. It then
 * loads praise and today's step count asynchronously, reads the week's step records synchronously,
 * fills the axis labels and builds the chart. Finally it chooses between the line chart and the
 * "today" panel. chartLineTip (the highlighted point), showBarView (which blocks point taps) and
 * curStep (the step count shown for the rightmost point) are shared by the click and styling
 * paths. init must run first, because the helper and curWatchId are used by every later step.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.umeng.socialize.UMShareAPI;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.dailyexercise.bean.DbThumbUp;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;
import com.brirevan.watchappmanager.FunctionForbidActivity;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.ShadowFrameLayout;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.sportview.model.Point;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 日常锻炼页面
 */

public class DailyExerciseCloseActivity extends BaseActivity {
    /**
     * Registered as the current activity tag while this screen is resumed, and cleared on pause.
     */
    public static final String TAG = "DailyExerciseCloseActivity";
    /**
     * Read once in init. Only updateCurStepTxt checks it for null; the praise and week-data
     * queries receive it as is.
     */
    private String curWatchId;
    private String currentMobileId;                 //当前登录的账号
    /**
     * Filled asynchronously by updateCurStepTxt and 0 until then. It is 0 when the stored record
     * is missing or not from the current day, and is shown in the right-hand tip when entry 6 is
     * tapped.
     */
    private int curStep;                          //当前步数


    @Bind(R.id.tv_titleBar_title)
    TextView tvTitleBar;                    //标题标签
    @Bind(R.id.shadow_frame)
    ShadowFrameLayout shadowFram;
    @Bind(R.id.rl_top_circle)
    RelativeLayout rlTopCircle;
    @Bind(R.id.iv_exercise_bg_close_shadow)
    ImageView ivCloseShadow;                            //中间圆区域的阴影
    @Bind(R.id.iv_praise)
    ImageView ivPraise;                             //点赞图标
    @Bind(R.id.tv_praise)
    TextView tvPraise;                              //点赞状态标签

    @Bind(R.id.rl_chart)
    RelativeLayout rlChart;
    @Bind(R.id.tv_chart_title_today)
    TextView tvChartTitleToday;                    //图表面板标题
    @Bind(R.id.tv_chart_title_week)
    TextView tvChartTitleWeek;                     //图表面板标题
    @Bind(R.id.underline_chart_title_today)
    View underlineChartTitleToday;                  //标题下方的下划线
    @Bind(R.id.underline_chart_title_week)
    View underlineChartTitleWeek;                   //标题下方的下划线
    @Bind(R.id.ll_chart_vertical_values)
    LinearLayout llChartVertValues;                 //图表纵坐标区域
    @Bind(R.id.tv_chart_vertical_value0)
    TextView tvChartVertValue0;                    //图表纵坐标指示值
    @Bind(R.id.tv_chart_vertical_value1)
    TextView tvChartVertValue1;                    //图表纵坐标指示值
    @Bind(R.id.tv_chart_vertical_value2)
    TextView tvChartVertValue2;                    //图表纵坐标指示值
    @Bind(R.id.tv_chart_vertical_value3)
    TextView tvChartVertValue3;                    //图表纵坐标指示值
    @Bind(R.id.ll_chart_horizontal_lables)
    LinearLayout llChartHoriLables;                 //图表横坐标区域
    @Bind(R.id.ll_chart_horizontal_values)
    LinearLayout llChartHoriValues;                 //图表横坐标区域
    @Bind(R.id.tv_chart_horizontal_value0)
    TextView tvChartHoriValue0;                    //图表横坐标指示值
    @Bind(R.id.tv_chart_horizontal_value1)
    TextView tvChartHoriValue1;                    //图表横坐标指示值
    @Bind(R.id.tv_chart_horizontal_value2)
    TextView tvChartHoriValue2;                    //图表横坐标指示值
    @Bind(R.id.tv_chart_horizontal_value3)
    TextView tvChartHoriValue3;                    //图表横坐标指示值
    @Bind(R.id.tv_chart_horizontal_value4)
    TextView tvChartHoriValue4;                    //图表横坐标指示值
    @Bind(R.id.tv_chart_horizontal_value5)
    TextView tvChartHoriValue5;                    //图表横坐标指示值
    @Bind(R.id.tv_chart_horizontal_value6)
    TextView tvChartHoriValue6;                    //图表横坐标指示值
    @Bind(R.id.rl_chart_title)
    RelativeLayout rlChartTitle;
    @Bind(R.id.tv_chart_title_z3)
    TextView tvChartTitleZ3;                        //图表标题
    @Bind(R.id.point_value0)
    View pointValue0;                              //折线图拐点位置
    @Bind(R.id.point_value1)
    View pointValue1;                              //折线图拐点位置
    @Bind(R.id.point_value2)
    View pointValue2;                              //折线图拐点位置
    @Bind(R.id.point_value3)
    View pointValue3;                              //折线图拐点位置
    @Bind(R.id.point_value4)
    View pointValue4;                              //折线图拐点位置
    @Bind(R.id.point_value5)
    View pointValue5;                              //折线图拐点位置
    @Bind(R.id.point_value6)
    View pointValue6;                              //折线图拐点位置
    @Bind(R.id.rl_step_count_tip)
    RelativeLayout rlStepCountTip;                      //步数提示信息
    @Bind(R.id.tv_step_count_tip)
    TextView tvStepCountTip;                            //步数标签
    @Bind(R.id.rl_step_count_tip_right)
    RelativeLayout rlStepCountTipRight;                 //步数提示信息
    @Bind(R.id.tv_step_count_tip_right)
    TextView tvStepCountTipRight;                       //步数标签
    @Bind(R.id.rl_step_count_tip_foot_right)
    RelativeLayout rlStepTipFootRight;
    @Bind(R.id.iv_zero_stemp)
    ImageView ivZeroStemp;
    @Bind(R.id.tv_zero_stemp)
    TextView tvZeroStemp;
    @Bind(R.id.line_chart_view)
    LineChartView lineChartView;


    /**
     * Index of the highlighted chart point. It starts at 6, the rightmost point, and is changed
     * only through setCurrentLineChartTip.
     */
    private int chartLineTip = 6;
    /**
     * After updatePraiseView runs, this is 1 if any thumb-up record came from currentMobileId and
     * 0 otherwise, whatever the list size.
     */
    private int thumbUpCount = 0;                   //当前账号今日是否已点赞
    /**
     * Starts at 100 but is replaced by helper.maxStepValue(weekDatas) in both initData and
     * initLineChartStyle.
     */
    private int maxStepValue = 100;                 //七日内的数据中最大步数
    private List<String> sevenDays = new ArrayList<>();
    /**
     * The x-axis text is drawn by the seven tvChartHoriValue views, so the chart's own labels are
     * left empty. The array length of 7 still sets how many points initLineChartStyle styles.
     */
    private final String[] lineChartLabels = {"", "", "", "", "", "", ""}; //折线图横坐标标签
    /**
     * Replaced in initData by the helper's seven values before the chart is built, so these zeros
     * are only the starting contents.
     */
    private float[] lineChartValues = {0, 0, 0, 0, 0, 0, 0}; //折线图所显示的数据
    private LineSet lineData;
    private LoadingDialog loadingDialog;
    /**
     * A new set is created for every tip animation; only the most recent one is kept here.
     */
    private AnimatorSet animatorSet;
    private List<String> lineChartVeriticalValues;        //纵坐标的轴指示值
    private List<LastWeekData> weekDatas;

    private DailyExerciseHelper helper;

    /**
     * Reused buffer for getLocationOnScreen: index 0 is x and index 1 is y, in screen pixels.
     */
    private int[] location = new int[2];
    /**
     * true while the "today" panel is shown; clickLineCharArea ignores point taps in that state.
     */
    private boolean showBarView = false;            //是否显示今日图表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_exercise_close);
        // Binding must follow setContentView, since the generated binder throws if any required
        // view is not yet in the hierarchy.
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy; onEventBusData receives posts only between the
        // two.
        EventBus.getDefault().register(this);

        // 初始化账号信息
        init();
        // 初始化View状态
        initView();
        // initData builds the chart first, and checkIsSupportI11 then decides which panel is
        // visible over it.
        initData();
        checkIsSupportI11();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the foreground one so other code can check it; onPause clears it
        // again.
        ActivityUtil.setCurrentActivityTag(TAG);
    }


    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the activity window.
        DialogUtil.dismissDialog(loadingDialog);
        EventBus.getDefault().unregister(this);
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * Reads the ids and builds the helper that initData and initLineChartStyle depend on, so it
     * must run before both.
     */
    private void init() {
        curWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        currentMobileId = AccountUtil.getMobileId(getApplicationContext());
        helper = new DailyExerciseHelper(this);
    }


    /*
        初始化界面
     */
    private void initView() {
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        shadowFram.setShadowWidth(4, 3);
        tvTitleBar.setTypeface(Typeface.DEFAULT_BOLD);              //设置为加粗
        // The panel sizes are fractions of the full display height. For example, a height of 1920
        // px gives a 768×768 circle and a 710 px chart (1920 × 0.37 = 710.4, truncated). At
        // density 3 the shadow frame is 710 + 60 = 770 px, 20dp taller than the chart.
        int screenHeight = getScreenHeight();
        ViewGroup.MarginLayoutParams rTopCircle = (ViewGroup.MarginLayoutParams) rlTopCircle.getLayoutParams();
        ViewGroup.MarginLayoutParams clChart = (ViewGroup.MarginLayoutParams) rlChart.getLayoutParams();
        ViewGroup.MarginLayoutParams shadow = (ViewGroup.MarginLayoutParams) shadowFram.getLayoutParams();
        rTopCircle.height = (int) (screenHeight * 0.4);
        rTopCircle.width = (int) (screenHeight * 0.4);
        clChart.height = (int) (screenHeight * 0.37);
        shadow.height = (int) (screenHeight * 0.37) + dp2Px(20);
        rlTopCircle.setLayoutParams(rTopCircle);
        rlChart.setLayoutParams(clChart);
        shadowFram.setLayoutParams(shadow);
        shadowFram.setShadowWidth(4, 3);
        // The left and right padding (44dp and 21dp) leave room for the vertical labels and the
        // right edge. The bottom padding is one tenth of the chart height minus 1dp; a 710 px
        // chart at density 3 gives 71 − 3 = 68 px.
        lineChartView.setPadding(dp2Px(44), 0, dp2Px(21), (int) (screenHeight * 0.37) / 10 - dp2Px(1));
        // A radial gradient from about 10% black to transparent, 120dp in radius, draws the soft
        // shadow under the centre circle.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x1A000000, 0x1A000000, 0x00000000}); //代码定义实际也可以XML定义
        gd.setGradientRadius(dp2Px(120));
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        ivCloseShadow.setBackgroundDrawable(gd);
    }


    /**
     * 初始化数据：点赞状态、7天日期、7天步数及纵坐标指示值，并显示折线图
     */
    private void initData() {
        // Asynchronous: the praise icon and text update later, when the local query delivers on
        // the main thread.
        getLocalPraise();
        //获取7天的日期
        sevenDays = helper.getSevenDays();
        setLineChartHoriValues();
        // Synchronous read of the stored week records. The same list feeds the chart values, the
        // maximum, and the per-day numbers in showLineChartTip.
        weekDatas = DailyExerciseServiceImpl.getInstance(getApplicationContext()).searchWeekData(curWatchId);
        // Also asynchronous, so curStep may still be 0 if the rightmost point is tapped before the
        // query returns.
        updateCurStepTxt();
        lineChartValues = helper.getSevenValues(weekDatas);          //获取7天的步计值
        //获取最大步数
        maxStepValue = helper.maxStepValue(weekDatas);
        //根据实际值，显示纵坐标的指示值
        lineChartVeriticalValues = helper.getHoursRange(maxStepValue);
        setChartVerticalValue(lineChartVeriticalValues);
        showLineChart();
    }

    private void checkIsSupportI11() {
        showViewOfVersion(FunSupportUtil.isI11(this));
    }


    /**
     * 根据是否为i11切换图表标题及图表类型
     */
    private void showViewOfVersion(boolean support) {
        // On devices that support I11, the week line chart is shown under a single title
        // (tvChartTitleZ3) and the tab bar is hidden. Otherwise the tabs are shown and the "today"
        // panel is chosen first.
        if (support) {
            tvChartTitleZ3.setVisibility(View.VISIBLE);
            rlChartTitle.setVisibility(View.INVISIBLE);
            switchChartBarToLine();
        } else {
            tvChartTitleZ3.setVisibility(View.GONE);
            rlChartTitle.setVisibility(View.VISIBLE);
            switchChartLineToBar();
        }
    }


    private void updateCurStepTxt() {
        // Without a watch id no step query is made, and curStep keeps its 0 default.
        if (curWatchId == null) {
            LogUtil.e(TAG, "curWatchId==null");
        } else {
            DailyExerciseServiceImpl.getInstance(getApplicationContext()).getLocalCurStepAsync(curWatchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<CurStep>() {
                        @Override
                        public void onNext(CurStep curStep) {
                            super.onNext(curStep);
                            // Only a record created on the current day counts; an older record or
                            // a null result resets the count to 0.
                            if (curStep != null
                                    && DailyExerciseHelper.isCurrentDay(curStep.getCreateTime())) {
                                DailyExerciseCloseActivity.this.curStep = curStep.getCurStep();
                            } else {
                                DailyExerciseCloseActivity.this.curStep = 0;
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                        }
                    });
        }
    }


    private void getLocalPraise() {
        // Queries thumb-up records for this watch and the current day; the result drives
        // updatePraiseView on the main thread.
        DailyExerciseServiceImpl.getInstance(this).getLocalThumbUpAsync(curWatchId, DailyExerciseHelper.getCurrentDay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DbThumbUp>>() {
                    @Override
                    public void onNext(List<DbThumbUp> thumbUps) {
                        super.onNext(thumbUps);
                        LogUtil.d("----getLocalThumbUpAsync---dbThumbUps-------->" + thumbUps);
                        updatePraiseView(thumbUps);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * 刷新点赞状态
     */
    private void updatePraiseView(List<DbThumbUp> thumbUps) {
        //先判断当前账号是否已点赞
        if (thumbUps != null && thumbUps.size() > 0) {
            // The loop overwrites this size: the first record from currentMobileId sets 1 and
            // stops the loop, and any other record sets 0. For example, records from accounts A
            // and B with currentMobileId B end at 1.
            thumbUpCount = thumbUps.size();
            for (int i = 0; i < thumbUps.size(); i++) {
                DbThumbUp thumbUp = thumbUps.get(i);
                if (thumbUp.getOperatedAccountId() != null && thumbUp.getOperatedAccountId().equals(currentMobileId)) {
                    thumbUpCount = 1;
                    break;
                } else {
                    thumbUpCount = 0;
                }
            }
        } else {
            thumbUpCount = 0;
        }
        //再设置状态
        if (thumbUpCount == 0) {
            tvPraise.setText(getString(R.string.daily_exercise_praise));
            ivPraise.setImageResource(R.drawable.exercise_ic_praise_normal);
        } else {
            tvPraise.setText(getString(R.string.daily_exercise_praised));
            ivPraise.setImageResource(R.drawable.exercise_ic_praise_pressed);
        }
    }

    /*===============================================================================
     =================================   Eventbus   =================================
     ==============================================================================*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        // Only type 20 is recognised, and it is just logged; no data is reloaded on that event.
        switch (data.getType()) {
            case 20: {
                LogUtil.d("<<-- DAILY_SPORT_DATA_CHANGE -->>");
                break;
            }

            default: {
                LogUtil.i("undefined type");
                break;
            }
        }
    }


    /**
     * Shows the "today" panel. It hides the line chart, its labels and both step tips, shows the
     * zero-step image and text, and emphasises the today tab. It also sets showBarView, so point
     * taps are ignored.
     */
    private void switchChartLineToBar() {
        setChartVisiable(View.INVISIBLE);
        rlStepCountTip.setVisibility(View.INVISIBLE);
        rlStepCountTipRight.setVisibility(View.INVISIBLE);
        ivZeroStemp.setVisibility(View.VISIBLE);
        tvZeroStemp.setVisibility(View.VISIBLE);
        tvChartTitleToday.setAlpha(1f);
        tvChartTitleWeek.setAlpha(0.2f);
        underlineChartTitleWeek.setVisibility(View.INVISIBLE);
        underlineChartTitleToday.setVisibility(View.VISIBLE);
        showBarView = true;
    }

    /**
     * Returns to the week line chart. The tips are not made visible again; one reappears only on
     * the next point tap.
     */
    private void switchChartBarToLine() {
        setChartVisiable(View.VISIBLE);
        ivZeroStemp.setVisibility(View.INVISIBLE);
        tvZeroStemp.setVisibility(View.INVISIBLE);
        tvChartTitleToday.setAlpha(0.2f);
        tvChartTitleWeek.setAlpha(1f);
        underlineChartTitleToday.setVisibility(View.INVISIBLE);
        underlineChartTitleWeek.setVisibility(View.VISIBLE);
        showBarView = false;
    }

    /**
     * 控制图表的可见性
     */
    private void setChartVisiable(int visiable) {
        lineChartView.setVisibility(visiable);
        llChartVertValues.setVisibility(visiable);
        llChartHoriLables.setVisibility(visiable);
        llChartHoriValues.setVisibility(visiable);
    }

    /**
     * 显示折线图
     */
    private void showLineChart() {
        // Each of the seven values is paired with an empty label. beginAt(0) and endAt(7) draw all
        // seven entries, indexes 0 to 6.
        lineData = new LineSet(lineChartLabels, lineChartValues);
        lineData.setColor(Color.parseColor("#ffaa22"))
                .setThickness(Tools.fromDpToPx(1.5f))
                .setSmooth(false)
                .setGradientFill(new int[]{Color.parseColor("#FFfff6ed"), Color.parseColor("#00fff6ed")}, new float[]{0f, 1f})//折线底部的色值
                .setDotsColor(Color.parseColor("#ffaa22"))//拐点颜色
                .beginAt(0)
                .endAt(7);
        lineChartView.addData(lineData);
        // A tap on a chart point passes the x position the chart reports to the tip. The same
        // point's date label is highlighted and the point is restyled.
        lineChartView.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, int x, Rect rect) {
                showLineChartTip(entryIndex, x);
                setLineChartHoriValueColor(entryIndex);
            }
        });
        // Styling and display happen in initLineChartStyle, which setCurrentLineChartTip calls
        // again on every selection. addData, by contrast, runs only once here.
        initLineChartStyle();
    }

    /**
     * 设置折线图的样式
     */
    private void initLineChartStyle() {
        // Each point gets the default small orange dot. The point at chartLineTip is then
        // overridden with a larger white dot and a thicker, darker stroke.
        for (int i = 0; i < lineChartLabels.length; i++) {
            Point point = lineData.getEntry(i);
            point.setColor(Color.parseColor("#ffaa22"));
            point.setRadius(Tools.fromDpToPx(2.5f));
            point.setStrokeColor(Color.parseColor("#ffaa22"));
            point.setStrokeThickness(1);
            if (i == chartLineTip) {
                point.setRadius(Tools.fromDpToPx(3f));
                point.setColor(Color.parseColor("#ffffff"));
                point.setStrokeColor(Color.parseColor("#ff7700"));
                point.setStrokeThickness(Tools.fromDpToPx(2f));
            }
        }
        maxStepValue = helper.maxStepValue(weekDatas);
        LogUtil.e("-------maxStepValue---------" + maxStepValue);
        // The axis top is derived in integer arithmetic: the helper's range maximum divided by 10,
        // then multiplied by 1.25. For example, a range maximum of 1234 gives 123 and then 123 ×
        // 125 / 100 = 153.
        int maxWeekValue = helper.getWeeksRangeMaxStep(maxStepValue) / 10;
        LogUtil.e("-------maxWeekValue---------" + maxWeekValue);
        LogUtil.e("-------fianal value---------" + maxWeekValue * 125 / 100);
        lineChartView.setBorderSpacing(Tools.fromDpToPx(0))
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, maxWeekValue * 125 / 100);
        // Redraws the chart; because initLineChartStyle runs on every selection, each highlight
        // change triggers a redraw.
        lineChartView.show();
    }


    /**
     * Used for taps on the overlay click areas rather than on the chart itself. The tip's x is the
     * matching point view's screen x minus 10dp, and nothing happens while the today panel is
     * shown.
     */
    private void clickLineCharArea(int curPosition, View pointView) {
        if (!showBarView) {
            pointView.getLocationOnScreen(location);
            showLineChartTip(curPosition, location[0] - dp2Px(10));
            setLineChartHoriValueColor(curPosition);
        }
    }


    /**
     * 设置纵坐标指示
     */
    private void setChartVerticalValue(List<String> labels) {
        tvChartVertValue0.setText(labels.get(0));
        tvChartVertValue1.setText(labels.get(1));
        tvChartVertValue2.setText(labels.get(2));
        tvChartVertValue3.setText(labels.get(3));
    }


    /**
     * 设置横坐标的日期指示值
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
     * 重置横坐标的字体颜色
     */
    private void resetChartHoriValueColor() {
        tvChartHoriValue0.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue1.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue2.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue3.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue4.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue5.setTextColor(Color.parseColor("#999999"));
        tvChartHoriValue6.setTextColor(Color.parseColor("#999999"));
    }


    /**
     * Indexes 0 to 5 select their own label, and any other value, including 6, a negative or
     * anything above 6, falls through to entry 6. Each branch also moves the highlighted point.
     */
    private void setLineChartHoriValueColor(int entryIndex) {
        resetChartHoriValueColor();
        if (entryIndex == 0) {
            setCurrentLineChartTip(0);
            tvChartHoriValue0.setTextColor(Color.parseColor("#ff7700"));
        } else if (entryIndex == 1) {
            setCurrentLineChartTip(1);
            tvChartHoriValue1.setTextColor(Color.parseColor("#ff7700"));
        } else if (entryIndex == 2) {
            setCurrentLineChartTip(2);
            tvChartHoriValue2.setTextColor(Color.parseColor("#ff7700"));
        } else if (entryIndex == 3) {
            setCurrentLineChartTip(3);
            tvChartHoriValue3.setTextColor(Color.parseColor("#ff7700"));
        } else if (entryIndex == 4) {
            setCurrentLineChartTip(4);
            tvChartHoriValue4.setTextColor(Color.parseColor("#ff7700"));
        } else if (entryIndex == 5) {
            setCurrentLineChartTip(5);
            tvChartHoriValue5.setTextColor(Color.parseColor("#ff7700"));
        } else {
            setCurrentLineChartTip(6);
            tvChartHoriValue6.setTextColor(Color.parseColor("#ff7700"));
        }
    }

    /**
     * Updates the shared highlight index and then restyles and redraws the chart so the new point
     * stands out.
     */
    private void setCurrentLineChartTip(int mChartLineTip) {
        chartLineTip = mChartLineTip;
        initLineChartStyle();
    }


    /**
     * 显示选中日期的步数提示
     */
    private void showLineChartTip(int entryIndex, int x) {

        // The per-day numbers need at least seven week records. Entry 6 shows the live curStep
        // instead of weekDatas.get(6), while entries 0 to 5 read the stored record. With fewer
        // records, both tips show "0".
        if (weekDatas != null && weekDatas.size() > 6) {
            if (entryIndex == 6) {
                tvStepCountTipRight.setText(String.valueOf(curStep));
            } else {
                tvStepCountTip.setText(String.valueOf(weekDatas.get(entryIndex).getCurStep()));
            }
        } else {
            tvStepCountTip.setText("0");
            tvStepCountTipRight.setText("0");
        }
        // Entries 0 to 5 use the left-anchored tip, positioned and animated directly. Entry 6 uses
        // the right-side tip: its foot view is positioned while the enclosing layout is animated.
        if (entryIndex < 6) {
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

    private void initChartTip(View chartTip, int locX) {
        // Measures with UNSPECIFIED in both directions to get the tip's natural width before it
        // has been laid out.
        chartTip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int chartTipWidth = chartTip.getMeasuredWidth();
        // One fourteenth of the screen width minus 60dp, which is half of one of seven columns.
        // For example, 1080 px at density 3 gives (1080 − 180) / 14 = 64 px.
        int baseline = (AndroidUtil.getScreenWidthInPx(this) - AndroidUtil.dpToPx(this, 60)) / 14;   //左右共扣除60dp边距
        // If measuring gives 0, half a column is used; otherwise half the tip's width is used, so
        // that the tip is centred on locX.
        if (chartTipWidth == 0) {
            chartTipWidth = baseline;
        } else {
            chartTipWidth = chartTipWidth / 2;
        }
        chartTip.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chartTip.getLayoutParams();
        // For example, locX 500 and a measured width of 120 give a left margin of 440. The cast
        // requires the tip's parent to be a RelativeLayout.
        int leftMargin = locX - chartTipWidth;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = 0;
        chartTip.setLayoutParams(layoutParams);
    }

    private void setChartTipAnim(RelativeLayout paoLayout) {
        // The tip slides up from 100dp below into place while fading from 0.1 to full opacity.
        // Both animations run together over 50 ms at a constant rate.
        int offset = SizeConvertUtil.dpTopx(this, 100);
        animatorSet = new AnimatorSet();
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(paoLayout, "translationY", offset, 0);
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(paoLayout, "alpha", 0.1f, 1.0f);
        translationY2.setRepeatCount(0);
        animatorSet.setDuration(50);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translationY1, translationY2);
        animatorSet.start();
    }


    @OnClick({R.id.rl_share, R.id.rl_praise, R.id.rl_chart_title_today, R.id.rl_chart_title_week, R.id.click_area_value0, R.id.click_area_value1,
            R.id.click_area_value2, R.id.click_area_value3, R.id.click_area_value4, R.id.click_area_value5, R.id.click_area_value6,
            R.id.rl_circle_inside, R.id.tv_titleBarView_right})
    public void onClick(View v) {
        // The clicks arrive through the debounced listeners set by the generated binder, one case
        // per bound id.
        switch (v.getId()) {
            // Opens FunctionForbidActivity with the extra openFromDailyExercise set to 1, then
            // finishes this screen so back navigation does not return here.
            case R.id.rl_circle_inside:
                // 跳转到功能禁用页面
                Intent intent = new Intent(this, FunctionForbidActivity.class);
                intent.putExtra("openFromDailyExercise", 1);
                startActivity(intent);
                finish();
                break;

            // Share, praise and the title-bar right button all show the same not-allowed toast.
            case R.id.rl_share:
                ToastUtil.toastNormal(getResources().getString(R.string.daily_exercise_not_allow_share), 0);
                break;
            case R.id.rl_praise:
                ToastUtil.toastNormal(getResources().getString(R.string.daily_exercise_not_allow_share), 0);
                break;
            // The two tab titles switch between the today panel and the week line chart.
            case R.id.rl_chart_title_today:
                switchChartLineToBar();
                break;
            case R.id.rl_chart_title_week:
                switchChartBarToLine();
                break;
            // Each click area passes its entry index together with the point view whose screen
            // position anchors the tip.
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
                ToastUtil.toastNormal(getResources().getString(R.string.daily_exercise_not_allow_share), 0);
        }
    }


    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(loadingDialog);
        loadingDialog = null;
    }


    /**
     * dp转为px
     */
    private int dp2Px(float dp) {
        // Rounds half away from zero: 1dp at density 1.5 gives 1.5 + 0.5 = 2 px, and −1dp gives −2
        // px.
        return (int) (dp * getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private int getScreenHeight() {
        // Returns the default display's full height in pixels, which initView uses as the basis
        // for its proportional panel sizes.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


}
