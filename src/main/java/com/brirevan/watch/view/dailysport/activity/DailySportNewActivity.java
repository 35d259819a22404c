/*
 * Shows one watch's daily step activity: today's steps, calories, goal and a progress ring, a
 * seven-day line chart with matching bar columns and step labels, and a praise toggle. onCreate
 * reads the current watch and account, sets up views, shows the locally stored praise state and
 * fetches from the server when the last successful fetch is over three minutes old. onResume
 * reloads today's and the week's figures from the local service and redraws the chart. Server
 * replies arrive on the main thread and write the same fields the local loaders use: sportData,
 * chartValues and praisedState. selectedIndex, 0 for six days ago up to 6 for today, drives point
 * style, tooltip and label highlight.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.dailysport.DbSportPraise;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.dailysport.DailySportBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailyexercise.helper.ImageShareUmengSocialUtil;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportPraise;
import com.brirevan.watch.view.dailysport.helper.CreateSportImage;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.view.runningcoach.pullView.PullToRefreshLayout;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.RoundProgressBar;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.Tooltip;
import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.sportview.model.Point;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 日常运动界面
 *
 */
public class DailySportNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /* 控件 */
    private ListView listView; //下拉刷新 listview
    /**
     * The activity is its refresh listener, so a pull gesture calls onRefresh.
     */
    private SwipeRefreshLayout swipeRefresh;
    private PullToRefreshLayout pullLayout;
    /**
     * The title is set in initData to one of two strings, chosen by the watch's system mode.
     */
    @Bind(R.id.txt_sport_title_new)
    TextView sportTitleText; //界面标题
    @Bind(R.id.tv_cur_week)
    TextView curWeekText;//当前星期范围
    @Bind(R.id.img_sport_share_new)
    ImageView shareImage;//分享按钮
    @Bind(R.id.txt_steps_number_new)
    TextView stepsNumberText;//今日步数
    @Bind(R.id.txt_target_new)
    TextView targetText; //运动目标
    @Bind(R.id.txt_update_time_new)
    TextView updateTimeText; //更新时间
    @Bind(R.id.tv_sport_calories_new)
    TextView caloriesText;//估算卡路里
    @Bind(R.id.img_sport_praise_new)
    ImageView praiseImage;//点赞图标
    @Bind(R.id.tv_sport_praise_new)
    TextView praiseText;//点赞或已点赞

    /* 进度条 */
    @Bind(R.id.sport_round_progress_bar)
    RoundProgressBar progressBar;

    /* 其他控件 */
    @Bind(R.id.tv_step1)
    TextView step1Text; //step1
    @Bind(R.id.tv_step2)
    TextView step2Text; //step2
    @Bind(R.id.tv_step3)
    TextView step3Text; //step3
    @Bind(R.id.tv_step4)
    TextView step4Text; //step4
    @Bind(R.id.tv_step5)
    TextView step5Text; //step5
    @Bind(R.id.tv_step6)
    TextView step6Text; //step6
    @Bind(R.id.tv_step_today)
    TextView stepTodayText; //今天

    /* 最近七天的星期文字，最后一个为今天 */
    @Bind(R.id.tv_sport_week1)
    TextView weekText1;
    @Bind(R.id.tv_sport_week2)
    TextView weekText2;
    @Bind(R.id.tv_sport_week3)
    TextView weekText3;
    @Bind(R.id.tv_sport_week4)
    TextView weekText4;
    @Bind(R.id.tv_sport_week5)
    TextView weekText5;
    @Bind(R.id.tv_sport_week6)
    TextView weekText6;
    @Bind(R.id.tv_sport_week_today)
    TextView weekTextToday; //今天
    /* 最近七天的柱子，dayText7 为今天 */
    @Bind(R.id.tv_sport_day7)
    TextView dayText7; //今天
    @Bind(R.id.tv_sport_day6)
    TextView dayText6;
    @Bind(R.id.tv_sport_day5)
    TextView dayText5;
    @Bind(R.id.tv_sport_day4)
    TextView dayText4;
    @Bind(R.id.tv_sport_day3)
    TextView dayText3;
    @Bind(R.id.tv_sport_day2)
    TextView dayText2;
    @Bind(R.id.tv_sport_day1)
    TextView dayText1;

    /**
     * Set from local records in onCreate, then possibly replaced by the server list from
     * loadPraiseInfo, and set to 1 after a successful upload. onClick only uploads a praise while
     * this is 0.
     */
    private int praisedState = 0;//0:未点赞，1:已点赞
    /**
     * Chart index of the highlighted day, 0 for six days ago through 6 for today. It starts on
     * today. styleChartPoints and the tooltip tasks index into chartValues and the chart entries
     * with it, so it must stay within 0 to 6.
     */
    private int selectedIndex = 6;//当前选取的日期索引
    /**
     * One dialog shared by the server fetch, the praise upload and the share flow. The share click
     * replaces its tip text with the image-creation message, and later shows display whichever
     * text was set last.
     */
    private DialogBuilder loadingDialog;
    private CreateSportImage sportImageCreator;
    /**
     * Created anew on every share click. createShareImage uses it, so that method only runs on the
     * path started by a share click.
     */
    private ImageShareUmengSocialUtil shareUtil;
    /**
     * Keys every service query and the stored last-request timestamp. It is read once in
     * initServices and not refreshed afterwards.
     */
    private String watchId;
    private String accountId;

    /**
     * Stored by showChart and read by the animation end action, which runs it before the tooltip
     * is placed.
     */
    private Runnable afterChartTask;//执行显示动画任务
    /**
     * Set by loadWeekSteps from chartValues. showChart sets the chart's Y axis top to 110 percent
     * of it with integer math, so 9000 steps gives 9000*110/100 = 9900. updateBarHeights scales
     * every bar against the same value.
     */
    private int chartMaxValue; //折线图Y轴最大值，表示数据中最大的（步数大小）
    /**
     * A single tooltip object reused for every selection. Each prepare call moves it to the point
     * and value of the newly selected day.
     */
    private Tooltip tooltip;
    /**
     * Rebuilt on every showChart call. styleChartPoints reads its entries, so it must not run
     * before the first showChart. onResume makes that first showChart call before any click can
     * select a day.
     */
    private LineSet lineSet;//线及数据点对象

    private LineChartView lineChart;
    /**
     * Seven empty labels give the chart seven x positions with no visible text. The array's length
     * is also the loop bound in styleChartPoints.
     */
    private final String[] chartLabels = { "", "", "", "", "", "", "" }; //七天数据 x轴的刻度
    /**
     * Overwritten in place by loadWeekSteps before showChart draws it, both in onResume and after
     * a fetch. Index 0 holds six days ago and index 6 holds today.
     */
    private float[] chartValues = { 10, 20, 70, 20, 50, 30, 80, }; //七天数据 折线图X轴对应的Y值(步数）

    /**
     * Filled by DailySportHelper.buildDateLabels in initData. updateWeekLabels applies it only
     * when it holds at least seven entries.
     */
    public List<String> weekLabels = new ArrayList<>();//七天的星期文字

    private final Runnable emptyDelayTask = new Runnable() {
        @Override
        public void run() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 50);
        }
    };
    /**
     * PNG bytes of the last share image, produced in createShareImage and passed to the share
     * pane.
     */
    private byte[] shareImageBytes;
    /**
     * Holds the activity only through a WeakReference, so a message still queued on this handler
     * does not keep a finished activity reachable. handleMessage only logs when the activity has
     * already been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DailySportNewActivity> activityRef;

        public MyHandler( DailySportNewActivity activity) {
            activityRef = new WeakReference<DailySportNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DailySportNewActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.debug(" activity is null");
            }
        }
    }
    /**
     * Created during field initialisation with the default Handler constructor, so it posts to the
     * thread that builds the activity, the main thread. The refresh timeout and the share delay
     * both post Runnables through it.
     */
    private Handler handler = new MyHandler(this); //延时用

    /**
     * Today's record, taken from the local service in loadTodaySport or from the server reply in
     * fetchNetData. computeProgress reads this field rather than any parameter, so it must be set
     * before showSportData runs.
     */
    private SportData sportData; //一天的运动数据
    /**
     * Raw goal from the stored target, written by computeProgress. It can be 0, in which case the
     * progress math uses 8000. The event posted in fetchNetData carries this raw value, including
     * a 0.
     */
    private int dayGoal;
    /* 业务类*/
    private DailySportHelper sportHelper;
    /**
     * Service singleton that serves local sport records, praise lists, targets and the server
     * calls.
     */
    private DailySportService sportService;

    private MobileAccount mobileAccount;
    private WatchAccount watchAccount;

    /**
     * 初始化业务类
     */
    private void initServices() {
        // Reads the current watch and account once. Every later query uses these cached values,
        // and initData and the praise code depend on watchAccount and mobileAccount being set
        // here.
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        accountId = AccountUtil.getMobileId(this.getApplicationContext());
        mobileAccount = StateManager.getStateManager().getCurrentUser(this);
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        sportImageCreator = new CreateSportImage(this); //分享对象
        ToastUtil.init(this);
        sportHelper = new DailySportHelper(this);//辅助类
        sportService = DailySportServiceImpl.getInstance(getApplicationContext());
    }

    /**
     * 展示及刷新显示数据（运动数据）
     *
     * @param data
     */
    private void showSportData(SportData data) {
        //今日运动数据
        stepsNumberText.setText(String.valueOf(data.getTodaySteps()));
        // TextUtils.isEmpty treats null and "" alike, so missing calorie text shows as 0 followed
        // by the unit string.
        if (TextUtils.isEmpty(data.getTodayCalerios())) {
            caloriesText.setText("0" + this.getResources().getString(R.string.daily_sport_consume_calories));//估算消耗卡路里
        } else {
            caloriesText.setText(data.getTodayCalerios()
                    + this.getResources().getString(R.string.daily_sport_consume_calories));//估算消耗卡路里
        }

        DailySportTarget target = sportService.getSportTarget(watchId);
        // A stored goal of 0 is shown as 8000, the same fallback divisor computeProgress uses. The
        // displayed target and the ring therefore agree.
        int goal = target.getDayGoal() == 0 ? 8000 : target.getDayGoal();
        targetText.setText(this.getResources().getString(
                R.string.daily_sport_target) + goal
                + this.getResources().getString(R.string.daily_sport_step_number));//运动目标
        //更新时间
        updateTimeText.setText(sportHelper.formatTimeAgo(data.getCreateTime())
                + this.getResources().getString(R.string.daily_sport_step_update));//更新时间

        // updateProgress reads the sportData field, not the data parameter. Both callers assign
        // that field before calling showSportData.
        updateProgress();
    }


    /**
     * 提交点赞数据到服务器
     *
     * @param praise
     */
    private void commitPraise(SportPraise praise) {
        // Uploads the praise with the current praisedState, which is 0 here because onClick only
        // calls this method while unpraised. The icon and text switch to praised only after the
        // server replies.
        sportService.uploadSportPraise(praise, praisedState).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.debug("lxs", "commitPraise onNext 方法调用");

                ToastUtil.showToast(DailySportNewActivity.this.getString(R.string.daily_sport_praise_suc));

                loadingDialog.dismiss();
                praiseText.setText(DailySportNewActivity.this.getString(R.string.daily_exercise_praised));
                praiseImage.setBackgroundResource(R.drawable.img_daily_sport_praised);
                // Set after the views change. A second tap now takes the already-praised branch in
                // onClick and shows a toast instead of uploading again.
                praisedState = 1;
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);

                loadingDialog.dismiss();
                // The server's description text is appended directly after the failure message.
                ToastUtil.showToast(getString(R.string.daily_sport_praise_fail) + wapper.desc);
            }
        });
    }

    /**
     * 显示图表数据
     * @param afterChartTask
     */
    private void showChart(Runnable afterChartTask) {
        //1. 构建tip
        tooltip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP); //tip 小红点显示样式
        // The tooltip is 45 by 20 dp. The pivot set below is (22.5 dp, 20 dp), its bottom centre,
        // so the scale animations grow from and shrink toward that point.
        tooltip.setDimensions((int) Tools.fromDpToPx(45), (int) Tools.fromDpToPx(20));//Tip view widget

        // The View.ALPHA and scale property objects exist from API 14. On older systems the
        // tooltip is shown and hidden without enter or exit animation.
        if (Build.VERSION.SDK_INT >= 14) {
            tooltip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

            tooltip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);

            tooltip.setPivotX(Tools.fromDpToPx(45) / 2);
            tooltip.setPivotY(Tools.fromDpToPx(20));
        }

        //小红点构建并添加到view对象中
        lineChart.setTooltips(tooltip);
        // A tapped point's entry index becomes both selectedIndex and the label index. Entry 6
        // highlights today, entry 0 highlights the first week label.
        lineChart.setOnEntryClickListener(new OnEntryClickListener() {

            @Override
            public void onClick(int setIndex, int entryIndex, int pointIndex, Rect rect) {

                // Receives 6 - entryIndex, the number of days back, so entry 6 passes 0 and entry
                // 0 passes 6.
                onDayIndexChanged(6 - entryIndex);
                selectedIndex = entryIndex;

                selectDay(selectedIndex);
                resetWeekColors();
                highlightDayLabel(entryIndex);
            }
        });

        lineChart.reset();
        //2. 构建线对象及数据点 设置样式
        lineSet = new LineSet(chartLabels, chartValues); //线标签和值
        // Drawn as a smooth 3 dp line over the seven values. The empty labels keep the x axis free
        // of text.
        lineSet.setColor(Color.parseColor("#73adff"))
                .setThickness(Tools.fromDpToPx(3)).setSmooth(true).beginAt(0).endAt(7);

        // The line is added before styleChartPoints runs, because that method styles the entries
        // of this new lineSet.
        lineChart.addData(lineSet);

        styleChartPoints(); //设置数据点样式

        //坐标轴样式：不显示标签和坐标轴
        lineChart.setBorderSpacing(Tools.fromDpToPx(0))
                .setXLabels(AxisController.LabelPosition.NONE)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, chartMaxValue * 110 / 100); //最大最小值

        // Stored in a field because the end action below runs after showChart has returned and
        // reads it from there.
        this.afterChartTask = afterChartTask;

        //3. 执行动画
        final Runnable showTask = new Runnable() {//执行动画 并显示小红点及大小气泡
            @Override
            public void run() {
                lineChart.dismissAllTooltips();
                DailySportNewActivity.this.afterChartTask.run();
                // Uses selectedIndex as it stands when the animation ends, not when showChart was
                // called. A tap during the animation therefore moves the final tooltip.
                tooltip.prepare(lineChart.getEntriesArea(0).get(selectedIndex), chartValues[selectedIndex], selectedIndex);
                lineChart.showTooltip(tooltip, true);
            }
        };
        // The end action runs only once the line animation has finished. The tooltip is placed
        // then on the entry areas the chart reports.
        Animation animation = new Animation().setEndAction(showTask);
        lineChart.show(animation);
        animation.start();
    }

    /**
     * 从服务器获取点赞记录并刷新点赞状态
     *
     * @param watchId
     */
    private void loadPraiseInfo(final String watchId) {
        // The server list replaces the praise state loaded locally in loadPraiseState. On an error
        // the local state stays on screen unchanged.
        sportService.fetchPraiseList(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<DbSportPraise>>() {

            @Override
            public void onNext(List<DbSportPraise> praise) {
                super.onNext(praise);
                LogUtil.debug("lxs", "getPraiseInfo onNext方法调用");
                //根据服务器的点赞记录判断指定手表下的手机客户端加载图标
                praisedState = DailySportHelper.hasPraiseFromMobile(praise, accountId);
                refreshPraiseView();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);

            }
        });
    }

    /**
     * 初始化控件，对象等
     */
    private void initViews() {
        listView = (ListView) this.findViewById(R.id.sport_listview);
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.sport_swipe_container);

        //运动类数据填充view
        View headerView = View.inflate(this, R.layout.daily_sport_head_view, null);
        // The header is added as non-selectable. With the empty adapter below, the list shows only
        // this header, which holds the sport views, inside the swipe container.
        listView.addHeaderView(headerView, null, false);

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.chat_refresh_1,
                R.color.chat_refresh_2, R.color.chat_refresh_1,
                R.color.chat_refresh_2);
        //下拉刷新的距离
        swipeRefresh.setDistanceToTriggerSync(500);

        // An empty adapter. Rows are never added, so the only visible content is the header.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);

        loadingDialog = new DialogBuilder(this);
        loadingDialog.setTipText(getResources().getString(R.string.update_data));
        loadingDialog.setCancelable(true); //可返回

        tooltip = new Tooltip(this, R.layout.daily_sport_linechart, R.id.sport_value);

        lineChart = (LineChartView) this.findViewById(R.id.seven_chartview);

    }

    /**
     * 刷新星期和日期显示 暂没用
     * @param dayIndex
     */
    private void onDayIndexChanged(int dayIndex) {

    }

    /**
     * 初始化运动数据
     */
    private void initData() {

        // Labels are built before updateWeekLabels runs, because that method leaves the texts
        // untouched when the list has fewer than seven entries.
        weekLabels = sportHelper.buildDateLabels();
        updateWeekLabels();

        // A null system mode falls to the children title. Only mode 1 uses the plain daily-sport
        // title.
        if ((watchAccount.getSystemMode() != null) && (watchAccount.getSystemMode() == 1)) {
            sportTitleText.setText(this.getString(R.string.daily_sport));
        } else {
            sportTitleText.setText(this.getString(R.string.daily_sport_children));
        }

        curWeekText.setText("(" + DailySportHelper.getLastWeekRangeLabel() + ")");//显示日期范围
    }

    /**
     * 根据每天索引选择哪一天
     * @param selectedIndex
     */
    private void selectDay(int selectedIndex) {
        lineChart.dismissAllTooltips();
        // Assigned before styling, so styleChartPoints and the tooltip task both see the new day.
        this.selectedIndex = selectedIndex;

        styleChartPoints();//设置样式

        final Runnable showTask = new Runnable() { //显示小红点及大小气泡框
            @Override
            public void run() {
                lineChart.dismissAllTooltips();
                // Reads the field, which was set from the parameter just above, to pick the point
                // area, the value and the index.
                tooltip.prepare(lineChart.getEntriesArea(0).get(DailySportNewActivity.this.selectedIndex),
                        chartValues[DailySportNewActivity.this.selectedIndex], DailySportNewActivity.this.selectedIndex);
                lineChart.showTooltip(tooltip, true);
            }
        };
        // Runs immediately, unlike showChart, where the same placement waits for the animation to
        // end.
        showTask.run();//执行显示
    }

    /**
     * 加载七天步数 写入折线图 及步数控件
     */
    private void loadWeekSteps() {
        for (int i = 0; i < 7; i++) {//动态获取所有对应日期数据
            // Loop index i asks for the record from 6 - i days ago, so i=0 is six days ago and i=6
            // is today. A day with no stored record counts as 0 steps.
            SportData data = sportService.getSportData(watchId, DailySportHelper.getDateKeyDaysAgo(6 - i));
            if (data != null) {
                chartValues[i] = data.getTodaySteps();//步数
            } else {
                chartValues[i] = 0;
            }
        }

        // Computed only after all seven values are in place, because both the bar heights and the
        // chart axis scale against it.
        chartMaxValue = DailySportHelper.getMaxValueOrDefault(chartValues);
        /*根据 chartValues 刷新步数和柱状图高度*/
        updateStepLabels();//刷新步数
        updateBarHeights();
    }

    /**
     * 高亮显示选中的星期文字
     *
     * @param dayIndex
     */
    private void highlightDayLabel(int dayIndex) {
        // Maps chart index to label: 6 to today, 5 through 1 to weekText6 through weekText2. Any
        // other value, 0 included, falls to weekText1.
        if (dayIndex == 6) {
            weekTextToday.setTextColor(Color.parseColor("#5ba9ff"));
        } else if (dayIndex == 5) {
            weekText6.setTextColor(Color.parseColor("#5ba9ff"));
        } else if (dayIndex == 4) {
            weekText5.setTextColor(Color.parseColor("#5ba9ff"));
        } else if (dayIndex == 3) {
            weekText4.setTextColor(Color.parseColor("#5ba9ff"));
        } else if (dayIndex == 2) {
            weekText3.setTextColor(Color.parseColor("#5ba9ff"));
        } else if (dayIndex == 1) {
            weekText2.setTextColor(Color.parseColor("#5ba9ff"));
        } else {
            weekText1.setTextColor(Color.parseColor("#5ba9ff"));
        }
    }

    /**
     * 更新百分比进度条的进度和数据
     */
    private void updateProgress() {
        // With a maximum of 100, the progress value is a whole percentage of the goal.
        progressBar.setMax(100);

        int progress = computeProgress();
        // The percentage is passed as computed, so 12000 steps against an 8000 goal passes 150.
        progressBar.setProgress(progress);
    }

    /**
     * 计算进度
     *
     * @return
     */
    private int computeProgress() {
        // Reads the goal from the service on every call, so a goal changed elsewhere applies the
        // next time progress is drawn.
        dayGoal = sportService.getSportTarget(watchId).getDayGoal();
        if (dayGoal != 0) {
            // Integer math truncates the result. For example, 5000 steps against an 8000 goal
            // gives 500000 / 8000 = 62.
            return (sportData.getTodaySteps() * 100) / (dayGoal);
        } else {
            return (sportData.getTodaySteps() * 100) / (8000);
        }
    }

    /**
     * 根据chartValues动态设置柱子高度
     */
    private void updateBarHeights() {
        //设置每天的柱子高度
        RelativeLayout.LayoutParams layoutParams;
        // Bar dayTextN shows chartValues[N-1], so dayText7 is today. Each height comes from
        // toProgressAngle of that day's steps against chartMaxValue, passed through
        // DailySportHelper.dpToPx.
        layoutParams = (RelativeLayout.LayoutParams) dayText7.getLayoutParams();
        layoutParams.height = DailySportHelper.dpToPx(this,
                DailySportHelper.toProgressAngle(chartValues[6], chartMaxValue));
        // setLayoutParams is what asks the view to lay itself out again. Changing the height field
        // alone would not redraw the bar.
        dayText7.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) dayText6.getLayoutParams();
        layoutParams.height = DailySportHelper.dpToPx(this,
                DailySportHelper.toProgressAngle(chartValues[5], chartMaxValue));
        dayText6.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) dayText5.getLayoutParams();
        layoutParams.height = DailySportHelper.dpToPx(this,
                DailySportHelper.toProgressAngle(chartValues[4], chartMaxValue));
        dayText5.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) dayText4.getLayoutParams();
        layoutParams.height = DailySportHelper.dpToPx(this,
                DailySportHelper.toProgressAngle(chartValues[3], chartMaxValue));
        dayText4.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) dayText3.getLayoutParams();
        layoutParams.height = DailySportHelper.dpToPx(this,
                DailySportHelper.toProgressAngle(chartValues[2], chartMaxValue));
        dayText3.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) dayText2.getLayoutParams();
        layoutParams.height = DailySportHelper.dpToPx(this,
                DailySportHelper.toProgressAngle(chartValues[1], chartMaxValue));
        dayText2.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) dayText1.getLayoutParams();
        layoutParams.height = DailySportHelper.dpToPx(this,
                DailySportHelper.toProgressAngle(chartValues[0], chartMaxValue));
        dayText1.setLayoutParams(layoutParams);
    }

    /**
     * 更新七天对应的星期/日期范围，即刷新控件上星期的文字内容
     */
    private void updateWeekLabels() {
        // Needs at least seven labels. With fewer, or with null, every week text keeps whatever
        // text it showed before.
        if (weekLabels != null && weekLabels.size() > 6) {
            weekText1.setText(weekLabels.get(0));
            weekText2.setText(weekLabels.get(1));
            weekText3.setText(weekLabels.get(2));
            weekText4.setText(weekLabels.get(3));
            weekText5.setText(weekLabels.get(4));
            weekText6.setText(weekLabels.get(5));
            weekTextToday.setText(weekLabels.get(6));
        }

    }

    /**
     * 更新步数控件显示文字
     */
    private void updateStepLabels() {
        // Float step counts are truncated to int through Double before display, so 8123.0 shows as
        // 8123.
        step1Text.setText("" + new Double(chartValues[0]).intValue());
        step2Text.setText("" + new Double(chartValues[1]).intValue());
        step3Text.setText("" + new Double(chartValues[2]).intValue());
        step4Text.setText("" + new Double(chartValues[3]).intValue());
        step5Text.setText("" + new Double(chartValues[4]).intValue());
        step6Text.setText("" + new Double(chartValues[5]).intValue());
        stepTodayText.setText("" + new Double(chartValues[6]).intValue());
    }

    /**
     * 重置所有星期的文字样式格式
     */
    private void resetWeekColors() {
        // Sets every week label to grey. Callers then color only the selected label blue, so this
        // reset must run before the highlight.
        weekText1.setTextColor(Color.parseColor("#999999"));
        weekText2.setTextColor(Color.parseColor("#999999"));
        weekText3.setTextColor(Color.parseColor("#999999"));
        weekText4.setTextColor(Color.parseColor("#999999"));
        weekText5.setTextColor(Color.parseColor("#999999"));
        weekText6.setTextColor(Color.parseColor("#999999"));
        weekTextToday.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 动态设置折线图数据点的样式（根据selectedIndex动态控制）
     */
    private void styleChartPoints() {
        // Every point first gets the base style and only the selected one is overridden. A point
        // that was selected before therefore returns to the normal look.
        for (int i = 0; i < chartLabels.length; i++) {
            Point point = lineSet.getEntry(i);
            point.setColor(Color.parseColor("#F0F6FF")); //小点颜色
            point.setRadius(Tools.fromDpToPx(5)); //直径大小
            point.setStrokeColor(Color.parseColor("#dceaff")); //小点边框颜色
            point.setStrokeThickness(1); //边框大小

            // 选中某天的点的样式
            if (i == selectedIndex) {
                point.setColor(Color.parseColor("#5c9ffa"));
                point.setStrokeColor(Color.parseColor("#F0F6FF"));
                point.setStrokeThickness(Tools.fromDpToPx(2));
            }
        }
    }

    /**
     * 加载当天运动数据并显示
     */
    private void loadTodaySport() {
        // getDateKeyDaysAgo(0) gives today's key. When no local record exists, the field becomes
        // null and the today figures and ring keep their previous values.
        sportData = sportService.getSportData(
                watchId,
                DailySportHelper.getDateKeyDaysAgo(0));
        //展示 更新
        if (sportData != null) {
            showSportData(sportData);
        }
    }

    /**
     * 加载当天手表上对应手机及管理员客户端点赞信息并显示
     */
    private void loadPraiseState() {
        // Reads today's local praise records for this watch. The server call in loadPraiseInfo may
        // later replace the resulting state.
        List<DbSportPraise> praises = sportService.getPraiseList(watchId, DailySportHelper.getTodayDateKey());
        //根据数据判断是否点赞
        praisedState = DailySportHelper.hasPraiseFromMobile(praises, accountId);
        refreshPraiseView();
    }

    /**
     * 服务器获取运动数据
     */
    private void fetchNetData() {
        // Shown on every fetch, including pull-to-refresh. Both the success and the error callback
        // dismiss it.
        loadingDialog.show();
        sportService.fetchSportData(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<SportData>() {

            @Override
            public void onNext(SportData sportData) {
                super.onNext(sportData);
                LogUtil.debug("lxs", "getNetData onNext 异步方法调用");

                ToastUtil.showToast(getResources().getString(R.string.daily_sport_net_suc));
                loadingDialog.dismiss();
                // The field is assigned before showSportData, because updateProgress reads the
                // field.
                DailySportNewActivity.this.sportData = sportData;//运动数据
                showSportData(sportData);
                // The seven days are reread from the local service rather than from this reply.
                // The chart then shows whatever the service holds once the reply has arrived.
                loadWeekSteps();
                // 显示图表
                showChart(emptyDelayTask);

                long timestamp = System.currentTimeMillis();
                // Saved under the same per-watch key that isRequestExpired reads, and only on
                // success. A successful fetch skips the automatic fetch in onCreate for the next
                // three minutes.
                SharedTool.getInstance(getApplicationContext()).saveLong(
                        "daily_Sport_last_requesttime" + watchId, timestamp);
                //把同步的数据广播其他界面，如首页
                SportData data = new SportData();
                // dayGoal was just set by computeProgress through showSportData, so the event
                // carries the current raw goal. The event is type 20, which this activity's own
                // handler accepts and ignores.
                data.setDayGoal(dayGoal);
                data.setWatchId(watchId);
                data.setTodaySteps(sportData.getTodaySteps());
                EventBusData busData = new EventBusData();
                busData.setType(20);
                busData.setData(data);
                EventBus.getDefault().post(busData);

                // Stops the pull-to-refresh spinner. The error path below does the same.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
                loadingDialog.dismiss();
                ToastUtil.showToast(getResources().getString(R.string.daily_exercise_fail));
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 获取服务器一周数据
     */
    private void fetchWeekData() {
        sportService.clearSportData(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                super.onHttpError(e, wapper);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                LogUtil.debug("lxs", "getNetWeekData onNext异步方法调用");
            }
        });
    }

    /**
     * 刷新点赞图标显示内容
     */
    private void refreshPraiseView() {
        // Any nonzero state shows as praised.
        if (praisedState == 0) {
            praiseText.setText(getString(R.string.daily_exercise_praise));
            praiseImage.setBackgroundResource(R.drawable.img_daily_sport_praise);
        } else {
            praiseText.setText(getString(R.string.daily_exercise_praised));
            praiseImage.setBackgroundResource(R.drawable.img_daily_sport_praised);
        }
    }

    /**
     * Runs on the main thread through the handler. The creator's createShareImage runs first, then
     * this activity's createShareImage decodes the image file and shares it.
     */
    private Runnable shareImageTask = new Runnable() {
        @Override
        public void run() {
            sportImageCreator.createShareImage();//生成分享图片
            createShareImage();
        }
    };

    /**
     * 开始定时器
     */
    private void scheduleShare() {
        // The TimerTask runs on the timer's own background thread after 100 ms. It then posts to
        // the main-thread handler for another 100 ms, so image creation starts on the main thread
        // about 200 ms after the tap.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.postDelayed(shareImageTask, 100);//再延时100毫秒后生成并分享
            }
        }, 100);
    }

    /**
     * 加载本地图片文件并分享
     */
    private void createShareImage() {
        Bitmap bitmap = null;

        try {
            // First tries a full-size decode. Only an OutOfMemoryError leads to the downsampled
            // retry below.
            bitmap = BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);

        } catch (OutOfMemoryError e) {
            BitmapFactory.Options options;
            if (bitmap == null) {
                System.gc();
                System.runFinalization();

                options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, this pass reads only the width and height and
                // allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION, options);

                int imageWidth = options.outWidth;      //原始宽度
                int imageHeight = options.outHeight;    //原始长度

                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                int screenWidth = display.getWidth();   //屏幕宽度
                int screenHeight = display.getHeight(); //屏幕长度
                options.inSampleSize = 1;
                // The sample size is the integer ratio of the longer image side to the matching
                // screen side. A 2160-wide landscape image on a 1080-wide screen gives 2160 / 1080
                // = 2.
                if (imageWidth > imageHeight) {
                    if (imageWidth > screenWidth) {
                        options.inSampleSize = imageWidth / screenWidth;
                    }
                } else {
                    if (imageHeight > screenHeight) {
                        options.inSampleSize = imageHeight / screenHeight;
                    }
                }
                // The sample size is at least 2, so the retry decodes at half size or smaller.
                if (options.inSampleSize < 2) {
                    options.inSampleSize = 2;
                }
                options.inJustDecodeBounds  = false;
                try {
                    bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                            .getPath() + "/share_image.png", options);
                } catch (OutOfMemoryError oom) {
                    LogUtil.d(" share image decode failed");
                }
            }
        }

        // When no bitmap could be decoded, nothing is encoded or shared.
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value does not change the encoded pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            shareImageBytes = baos.toByteArray();
            // Recycled once encoded. After this only the byte array is kept and passed on.
            bitmap.recycle();
            loadingDialog.dismiss();

            shareUtil.showImageSocialSharePane(shareImageBytes, 2);

            setFullscreenUi();//分享后重置ui状态
        }
    }

    /**
     * 分享后 重置ui状态
     */
    private void setFullscreenUi() {
        Window window = DailySportNewActivity.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the system bars. The assignment replaces any other visibility flags held in these
        // window attributes.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(lp);
    }

    /**
     * Returns true when more than the given number of minutes has passed since the timestamp saved
     * for this watch. With no saved value the default 0 makes it true. For example, minute 3 gives
     * 3*60*1000 = 180000 ms.
     */
    public boolean isRequestExpired(int minute) {
        long timestamp = SharedTool.getInstance(this.getApplicationContext()).getLong(
                "daily_Sport_last_requesttime"
                        + watchId, 0);
        long current = System.currentTimeMillis();
        return current - timestamp > minute * 60 * 1000;
    }

    /*------------------------------------------------------------生命周期区域------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, which is why the title bar request
        // sits on the line above.
        setContentView(R.layout.daily_sport_new_activity);
        LogUtil.info("activity 进入");

        // Order matters here. The services supply ids and accounts, ButterKnife.bind fills the
        // view fields, and only then do initData and loadPraiseState write to those views.
        initServices();//初始化各业务对象
        initViews();
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events stop reaching the activity once
        // it is destroyed.
        EventBus.getDefault().register(this);//注册事件接收

        initData();
        // The local praise state is shown first. The server answer from loadPraiseInfo may then
        // replace it.
        loadPraiseState();//根据当前手机获取记录，并显示点赞状态

        // Fetches from the server only when the last successful fetch for this watch is over three
        // minutes old. Otherwise the screen relies on the local data loaded in onResume.
        if (isRequestExpired(3)) {
            // 更新今日运动数据
            fetchNetData();
            // 获取一周数据
            fetchWeekData();
        }
        loadPraiseInfo(watchId);//从服务器获取点赞状态

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog window is not left attached to a destroyed activity.
        loadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
        // Releases the share library's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    //EventBus 事件回调
    public void onEventMainThread(EventBusData data) {
        // EventBus calls this on the main thread for each posted EventBusData. Type 20, which
        // fetchNetData posts, is accepted and does nothing here, and any other type is only
        // logged.
        int type = data.getType();
        LogUtil.debug("------data---------" + data);
        switch (type) {
            case 20:
                break;

            default:
                LogUtil.info("undefined type");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {//下拉刷新
        // 更新今日运动数据
        fetchNetData();
        // The spinner is also cleared after 5 seconds, so it stops even if neither fetch callback
        // has run by then.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the local service on every resume, in order: today's figures, the week
        // steps, then the chart. loadWeekSteps must come before showChart so chartValues and
        // chartMaxValue are current when the chart is drawn.
        loadTodaySport();
        loadWeekSteps();
        updateStepLabels();
        showChart(emptyDelayTask);

    }

    /**
     * 控件点击事件
     *
     * @param v
     */
    @OnClick( {
            R.id.rl_sport_back_new,
            R.id.iv_sport_setting_new,
            R.id.rl_sport_week1,
            R.id.rl_sport_week2,
            R.id.rl_sport_week3,
            R.id.rl_sport_week4,
            R.id.rl_sport_week5,
            R.id.rl_sport_week6,
            R.id.rl_sport_today,
            R.id.img_sport_share_new,
            R.id.tv_sport_praise_new,
            R.id.img_sport_praise_new,
            R.id.tv_sport_click_day1,
            R.id.tv_sport_click_day2,
            R.id.tv_sport_click_day3,
            R.id.tv_sport_click_day4,
            R.id.tv_sport_click_day5,
            R.id.tv_sport_click_day6,
            R.id.tv_sport_click_day7 })
    public void onClick(View v) {
        // Each day has two click targets, a week row and a day column, that share one case. Each
        // case resets the label colors, highlights its own label and calls selectDay with indices
        // 0 to 6, where 6 is today.
        switch (v.getId()) {
            //点击星期某一天
            case R.id.tv_sport_click_day1:
            case R.id.rl_sport_week1:
                resetWeekColors();
                weekText1.setTextColor(Color.parseColor("#5ba9ff"));
                onDayIndexChanged(6);
                selectDay(0);
                break;
            case R.id.tv_sport_click_day2:
            case R.id.rl_sport_week2:
                resetWeekColors();
                weekText2.setTextColor(Color.parseColor("#5ba9ff"));
                onDayIndexChanged(5);
                selectDay(1);
                break;
            case R.id.tv_sport_click_day3:
            case R.id.rl_sport_week3:
                resetWeekColors();
                weekText3.setTextColor(Color.parseColor("#5ba9ff"));
                onDayIndexChanged(4);
                selectDay(2);
                break;
            case R.id.tv_sport_click_day4:
            case R.id.rl_sport_week4:
                resetWeekColors();
                weekText4.setTextColor(Color.parseColor("#5ba9ff"));
                onDayIndexChanged(3);
                selectDay(3);
                break;
            case R.id.tv_sport_click_day5:
            case R.id.rl_sport_week5:
                resetWeekColors();
                weekText5.setTextColor(Color.parseColor("#5ba9ff"));
                onDayIndexChanged(2);
                selectDay(4);
                break;
            case R.id.tv_sport_click_day6:
            case R.id.rl_sport_week6:
                resetWeekColors();
                weekText6.setTextColor(Color.parseColor("#5ba9ff"));
                onDayIndexChanged(1);
                selectDay(5);
                break;
            case R.id.tv_sport_click_day7:
            case R.id.rl_sport_today:
                resetWeekColors();
                weekTextToday.setTextColor(Color.parseColor("#5ba9ff"));
                onDayIndexChanged(0);
                selectDay(6);
                break;
            //返回按钮
            case R.id.rl_sport_back_new:
                finish();
                break;
            //跳转设置界面
            case R.id.iv_sport_setting_new:
                DailySportBeh.changeStatusEvent(this, 4, null);
                Intent intent = new Intent(DailySportNewActivity.this, DailySportSettingActivity.class);
                startActivity(intent);
                break;
            //分享按钮
            case R.id.img_sport_share_new:
                // The share tool is rebuilt on every click. The dialog then stays up while
                // scheduleShare creates the image, and createShareImage dismisses it once the
                // bytes are encoded.
                shareUtil = new ImageShareUmengSocialUtil(this);
                shareUtil.initShareData("i3_daily_sport", AccountUtil.getCurrentWatchInnerModel(this));
                DailySportBeh.changeStatusEvent(this, 5, null);
                loadingDialog.setTipText(getResources().getString(R.string.daily_exercise_create_img));
                loadingDialog.show();
                // 延时执行生成图片任务
                scheduleShare();
                break;
            //点赞或已点赞
            case R.id.img_sport_praise_new:
            case R.id.tv_sport_praise_new:
                // Uploads only while unpraised. The praise records this phone's account as the
                // sender, the watch as the target, the watch name as the remark and the phone's
                // relation to the watch as the salutation.
                if (praisedState == 0) {
                    DailySportBeh.changeStatusEvent(this, 8, null);
                    MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(this);
                    SportPraise praise = new SportPraise();
                    praise.setAccountId(mobileAccount.getMobileId());
                    praise.setOperatedAccountId(watchId);
                    praise.setOperateModel(1);
                    praise.setRemark(watchAccount.getName());
                    praise.setSalutation(mobileWatch.getRelation());
                    praise.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
                    commitPraise(praise);
                } else {
                    ToastUtil.showToast(getResources().getString((R.string.daily_sport_praised)));
                }
                break;
            default:
                break;
        }
    }
}
