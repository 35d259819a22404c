/*
 * Shows a seven-day step summary that ends today, with a bar strip, a smooth line chart, day
 * labels and the detail list for the selected day. onCreate reads today's values from the
 * launching Intent and queries the sport service once per day into stepValues, where index 0 is
 * six days ago and index 6 is today. That array drives the bar heights, the step labels and the
 * chart points. Tapping a day row or a chart point turns a "days ago" key into a chart index (6
 * minus the key). The tap then reloads that day's activity list and header and moves the chart
 * highlight. Shared state is stepValues, maxSteps and selectedIndex, and initViews must run before
 * initChart because the chart and tooltip are created there.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailysport.adapter.DailySportAdapter;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportState;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.view.dailysport.view.DailySportWeekView;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.Tooltip;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.sportview.model.Point;

import java.util.ArrayList;
import java.util.List;

/**
 *  功    能：周运动
 */
public class DailySportWeekActivity extends BaseActivity {

    /**
     * An expandable list that shows the per-period activity entries of the selected day through
     * adapter.
     */
    @Bind(R.id.daily_sport_weeklist) DailySportWeekView sportList;
    private DailySportAdapter adapter;
    /**
     * Replaced, not refilled, on each loadSportData call, so code holding an older reference must
     * not assume it stays current.
     */
    private List<SportState> sportStates = new ArrayList<>();

    private DailySportService sportService;
    private String accountId;
    private DailySportHelper sportHelper;

    private DialogBuilder dialogBuilder;

    @Bind({R.id.tv_cur_week}) TextView tvCurWeek;
    @Bind({R.id.tv_step1}) TextView tvStep1;
    @Bind({R.id.tv_step2}) TextView tvStep2;
    @Bind({R.id.tv_step3}) TextView tvStep3;
    @Bind({R.id.tv_step4}) TextView tvStep4;
    @Bind({R.id.tv_step5}) TextView tvStep5;
    @Bind({R.id.tv_step6}) TextView tvStep6;
    @Bind({R.id.tv_step_today}) TextView tvWeekToday;//今天

    @Bind({R.id.tv_sport_week1}) TextView txtWeek1;
    @Bind({R.id.tv_sport_week2}) TextView txtWeek2;
    @Bind({R.id.tv_sport_week3}) TextView txtWeek3;
    @Bind({R.id.tv_sport_week4}) TextView txtWeek4;
    @Bind({R.id.tv_sport_week5}) TextView txtWeek5;
    @Bind({R.id.tv_sport_week6}) TextView txtWeek6;
    @Bind({R.id.tv_sport_week_today}) TextView txtWeekToday;

    @Bind(R.id.tv_sport_calories) TextView tvCalories;
    @Bind(R.id.tv_sport_step) TextView tvStep;

    @Bind({R.id.tv_step_date}) TextView tvStepDate;

    /**
     * Raw Intent extras shown in the header whenever today is selected or loaded, with no parsing.
     */
    private String today_step;
    private String today_calerios;

    @Bind({R.id.rl_sport_week_not_data}) RelativeLayout rlSportDataNull;
    @Bind({R.id.img_sport_week_not_data}) ImageView imgSportDataNull;

    @Bind({R.id.tv_sport_day7}) TextView tvSportDay7;
    @Bind({R.id.tv_sport_day6}) TextView tvSportDay6;
    @Bind({R.id.tv_sport_day5}) TextView tvSportDay5;
    @Bind({R.id.tv_sport_day4}) TextView tvSportDay4;
    @Bind({R.id.tv_sport_day3}) TextView tvSportDay3;
    @Bind({R.id.tv_sport_day2}) TextView tvSportDay2;
    @Bind({R.id.tv_sport_day1}) TextView tvSportDay1;

    /**
     * 数据视图
     */
    private LineChartView chartView;

    private Tooltip tooltip;
    /**
     * Filled from stepValues in loadInitialData. It scales both the bar heights and the chart's
     * upper bound.
     */
    private int maxSteps; // the maximum value of the steps.
    /**
     * Chart index of the highlighted point: 0 is six days ago and 6 is today, so today is
     * highlighted by default.
     */
    private int selectedIndex = 6;

    /**
     * Seven empty labels, so the chart draws no x text. The array's length also sets how many
     * points refreshChart styles.
     */
    private final String[] entryLabels = {"", "", "", "", "", "", ""};
    /**
     * The initial numbers are placeholders. loadInitialData overwrites all seven entries before
     * the chart is built from this array.
     */
    private float[] stepValues = {10, 20, 70, 20, 50, 30, 80};

    private LineSet lineSet;

    public List<String> weekLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_sport_week);
        ButterKnife.bind(this);
        // initData must come first because it creates the service and the adapter. loadInitialData
        // then fills stepValues before initChart builds the line from it.
        initData();
        loadInitialData();
        initViews();
        initChart(refreshRunnable);
    }
    
    /**
     * accountId keys every service lookup in this screen, and the adapter starts out on the
     * current sportStates list.
     */
    private void initData() {
        accountId = StateManager.getStateManager().getCurrentMobileId(this);
        ToastUtil.init(this);
        sportHelper = new DailySportHelper(this);
        sportService = DailySportServiceImpl.getInstance(getApplicationContext());
        adapter = new DailySportAdapter(this, this,sportStates);
    }

    /**
     * dateKey counts days back from today, where 0 is today and 6 is six days ago. The list for
     * that day is fetched, ordered by start time and split into periods. It then replaces the
     * adapter's data and toggles the empty-state view.
     */
    private void loadSportData(int dateKey) {
        if(sportStates != null){
            sportStates.clear();
        }
        sportStates = sportService.getSportStateList(accountId, DailySportHelper.getDateKeyDaysAgo(dateKey));

        // Sorting and period assignment are skipped for a null, empty or single-entry list, since
        // the result would be unchanged.
        if (sportStates != null && sportStates.size() > 1) {
            sportStates = DailySportHelper.sortByStartTime(sportStates);
            sportStates = DailySportHelper.assignTimePeriods(sportStates);
        }

        // Runs before the adapter update so the empty placeholder also shows when the service
        // returned null.
        refreshEmptyState(sportStates);
        adapter.setSportStates(sportStates);
        adapter.notifyDataSetChanged();
        adapter.refresh();
    }

    /**
     * Uses the shared image cache, so repeated empty-state displays do not decode the drawable
     * again.
     */
    private void loadImage(int resId, ImageView imgContainer) {
        Bitmap bm = ImageCacheUtil.getInstance().getBitmap(this, resId);
        imgContainer.setImageBitmap(bm);
    }

    /**
     * 初始化图表
     */
    private void initChart(Runnable refreshRunnable) {
        // The tooltip is 45 by 20 dp and is aligned from its bottom edge, so it sits above the
        // selected point.
        tooltip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        tooltip.setDimensions((int) Tools.fromDpToPx(45.0f), (int) Tools.fromDpToPx(20.0f));

        // Property animations on the tooltip view need API level 14. On older devices it appears
        // and disappears without animation.
        if (Build.VERSION.SDK_INT >= 14) {
            tooltip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

            tooltip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);

            // Pivot at the bottom centre, so the scale animation grows and shrinks toward the
            // point below the tooltip.
            tooltip.setPivotX(Tools.fromDpToPx(45.0f) / 2);
            tooltip.setPivotY(Tools.fromDpToPx(20.0f));
        }
        chartView.setTooltips(tooltip);
        chartView.setOnEntryClickListener(new OnEntryClickListener() {

            @Override
            public void onClick(int setIndex, int entryIndex, int valueIndex, Rect rect) {
                // Chart entries run from oldest to newest while date keys count backward. For
                // example, entry 2 becomes indexKey 4, which is four days ago.
                int indexKey = 6 - entryIndex;//顺序反转
                loadSportData(indexKey);
                showDayDetail(indexKey);
                selectedIndex = entryIndex;
                selectDay(entryIndex);
            }
        });
        // Built with stepValues, so those values are read here and must already be loaded.
        lineSet = new LineSet(entryLabels, stepValues);

        lineSet.setColor(Color.parseColor("#73adff"))
                .setThickness(Tools.fromDpToPx(3))
                .setSmooth(true)
                .beginAt(0)
                .endAt(7);
        chartView.addData(lineSet);
        refreshChart(refreshRunnable);

    }

    /**
     * A null list counts as empty. In that case the cached empty image is loaded and the container
     * is shown; otherwise the container is hidden.
     */
    private void refreshEmptyState(List<SportState> sportStates) {
        if(sportStates == null || sportStates.size() == 0){
            loadImage(R.drawable.daily_sport_data_null, imgSportDataNull);
            rlSportDataNull.setVisibility(View.VISIBLE);
        } else {
            rlSportDataNull.setVisibility(View.GONE);
        }
    }

    /**
     * The group list is attached to the adapter that initData created. tooltip and chartView are
     * created here, which initChart depends on.
     */
    private void initViews() {
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.update_data));
        dialogBuilder.setCancelable(true);
        setupGroupList();

        tooltip = new Tooltip(this, R.layout.daily_sport_linechart, R.id.sport_value);
        chartView = (LineChartView) findViewById(R.id.week_chartview);
        tvCurWeek.setText(DailySportHelper.getLastWeekRangeLabel());
    }

    /**
     * Fills the header for dateKey days ago. Calories that are empty or the literal text "null"
     * show as 0. A zero createTime falls back to a date computed from dateKey.
     */
    private void showDayDetail(int dateKey){
        SportData sportDataByKey = sportService.getSportData(accountId, DailySportHelper.getDateKeyDaysAgo(dateKey));
        // A day without data is shown as 0 steps and 0 calories, as in loadInitialData; today
        // keeps the Intent header values.
        if(sportDataByKey == null){
            if (dateKey == 0) {
                updateHeader();
                return;
            }
            tvCalories.setText(""  + "0");
            tvStep.setText("" + 0);
            tvStepDate.setText(DailySportHelper.getDateStringDaysAgo(dateKey));
            return;
        }
        if(TextUtils.isEmpty(sportDataByKey.getTodayCalerios()) || sportDataByKey.getTodayCalerios().equals("null")){
            tvCalories.setText(""  + "0");
        }else{
            tvCalories.setText("" + sportDataByKey.getTodayCalerios());
        }
        tvStep.setText("" + sportDataByKey.getTodaySteps());

        if(sportDataByKey.getCreateTime() == 0){
            tvStepDate.setText(DailySportHelper.getDateStringDaysAgo(dateKey));
        }else{
            tvStepDate.setText(DailySportHelper.formatDate(sportDataByKey.getCreateTime()));
        }
    }

    /**
     * Restyles all seven points on every call, so the previous highlight is cleared before only
     * selectedIndex is drawn in the strong colour with a thicker border.
     */
    private void refreshChart(Runnable refreshRunnable) {
        for (int index = 0; index < entryLabels.length; index++) {
            Point point = lineSet.getEntry(index);

            point.setColor(Color.parseColor("#F0F6FF"));
            point.setRadius(Tools.fromDpToPx(5));
            point.setStrokeColor(Color.parseColor("#dceaff"));
            point.setStrokeThickness(1.0f);

            if (index == selectedIndex) {
                point.setColor(Color.parseColor("#5c9ffa"));
                point.setStrokeColor(Color.parseColor("#F0F6FF"));
                point.setStrokeThickness(Tools.fromDpToPx(2));
            }
        }

        // The top of the axis is 10 percent above the largest day, using integer math. For
        // example, maxSteps 8000 gives 8800, and maxSteps 15 gives 1650 / 100 = 16.
        chartView.setBorderSpacing(Tools.fromDpToPx(0))
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setAxisBorderValues(0, maxSteps * 110 / 100);

        // The tooltip is anchored at the selected entry's drawn area and shows that day's value
        // from stepValues. Any tooltip already shown is dismissed first.
        final Runnable showToolTip = new Runnable() {
            @Override
            public void run() {
                chartView.dismissAllTooltips();
                tooltip.prepare(chartView.getEntriesArea(0)
                        .get(selectedIndex), stepValues[selectedIndex], selectedIndex);
                chartView.showTooltip(tooltip,true);
            }
        };
        // Update and refresh the chart.
        chartView.show();
        // The tooltip is shown right after show, so it uses the entry areas of the chart just
        // displayed.
        showToolTip.run();

    }

    /**
     * Intent extras "todayStep" and "todayCalerios" feed the header for today. The week's step
     * totals come from the service by date key.
     */
    private void loadInitialData() {
        Intent intent = getIntent();
        today_step = intent.getStringExtra("todayStep");
        today_calerios = intent.getStringExtra("todayCalerios");

        // updateWeekLabels sets the seven day labels only when this returns at least seven
        // entries.
        weekLabels = sportHelper.buildDateLabels();
        updateWeekLabels();
        updateHeader();

        // The results of these two range calls are not used. Only the per-day getSportData lookups
        // below fill stepValues.
        sportService.getSportDataListByDate(accountId, DailySportHelper.getDateKeyDaysAgo(6));
        sportService.getSportDataList(accountId, DailySportHelper.getDateKeyDaysAgo(6), DailySportHelper.getDateKeyDaysAgo(0));
        // Day i is 6 - i days ago, so i 0 holds the oldest day and i 6 holds today. A day with no
        // record counts as 0 steps.
        for (int i = 0; i < 7; i++) {
            SportData sportDataByKey = sportService.getSportData(accountId, DailySportHelper.getDateKeyDaysAgo(6 - i));
            if (sportDataByKey != null) {
                stepValues[i] = sportDataByKey.getTodaySteps();  //把步数提出来
            } else {
                stepValues[i] = 0;
            }
        }
        maxSteps = DailySportHelper.getMaxValueOrDefault(stepValues);
        // Both the bars and the labels read stepValues and maxSteps, so they run only after both
        // are set.
        updateBarHeights();
        updateStepLabels();
        // Today is shown first: the header and the list both use key 0, which matches the default
        // selectedIndex of 6.
        showDayDetail(0);
        loadSportData(0);
    }

    /**
     * Each bar is its day's steps as a fraction of maxSteps times 180 dp. For example, 4000 of
     * 8000 steps gives 90 dp. tvSportDay7 is today (index 6) and tvSportDay1 is six days ago
     * (index 0).
     */
    private void updateBarHeights() {
        RelativeLayout.LayoutParams tvsport1LP =
                (RelativeLayout.LayoutParams) tvSportDay7.getLayoutParams();
        // stepValues is float, so the division keeps the fraction and is not truncated to 0 the
        // way integer division would be.
        tvsport1LP.height = DailySportHelper.dpToPx(this, stepValues[6] / maxSteps * 180.0f);
        tvSportDay7.setLayoutParams(tvsport1LP);

        RelativeLayout.LayoutParams tvsport2LP =
                (RelativeLayout.LayoutParams) tvSportDay6.getLayoutParams();
        tvsport2LP.height = DailySportHelper.dpToPx(this, stepValues[5] / maxSteps * 180.0f);
        tvSportDay6.setLayoutParams(tvsport2LP);

        RelativeLayout.LayoutParams tvsport3LP =
                (RelativeLayout.LayoutParams) tvSportDay5.getLayoutParams();
        tvsport3LP.height = DailySportHelper.dpToPx(this, stepValues[4] / maxSteps * 180.0f);
        tvSportDay5.setLayoutParams(tvsport3LP);

        RelativeLayout.LayoutParams tvsport4LP =
                (RelativeLayout.LayoutParams) tvSportDay4.getLayoutParams();
        tvsport4LP.height = DailySportHelper.dpToPx(this, stepValues[3] / maxSteps * 180.0f);
        tvSportDay4.setLayoutParams(tvsport4LP);

        RelativeLayout.LayoutParams tvsport5LP =
                (RelativeLayout.LayoutParams) tvSportDay3.getLayoutParams();
        tvsport5LP.height = DailySportHelper.dpToPx(this, stepValues[2] / maxSteps * 180.0f);
        tvSportDay3.setLayoutParams(tvsport5LP);

        RelativeLayout.LayoutParams tvsport6LP =
                (RelativeLayout.LayoutParams) tvSportDay2.getLayoutParams();
        tvsport6LP.height = DailySportHelper.dpToPx(this, stepValues[1] / maxSteps * 180.0f);
        tvSportDay2.setLayoutParams(tvsport6LP);

        RelativeLayout.LayoutParams tvsport7LP =
                (RelativeLayout.LayoutParams) tvSportDay1.getLayoutParams();
        tvsport7LP.height = DailySportHelper.dpToPx(this, stepValues[0] / maxSteps * 180.0f);
        tvSportDay1.setLayoutParams(tvsport7LP);
    }

    /**
     * The float step counts are shown as whole numbers, with any fraction dropped. For example,
     * 1234.0 shows as "1234".
     */
    private void updateStepLabels() {
        tvStep1.setText("" + new Double(stepValues[0]).intValue());
        tvStep2.setText("" + new Double(stepValues[1]).intValue());
        tvStep3.setText("" + new Double(stepValues[2]).intValue());
        tvStep4.setText("" + new Double(stepValues[3]).intValue());
        tvStep5.setText("" + new Double(stepValues[4]).intValue());
        tvStep6.setText("" + new Double(stepValues[5]).intValue());
        tvWeekToday.setText("" + new Double(stepValues[6]).intValue());
    }

    /**
     * Shows the Intent values as given with today's date. It is used at start-up and when today
     * has no stored record.
     */
    private void updateHeader() {
        tvCalories.setText(today_calerios);
        tvStep.setText(today_step);
        tvStepDate.setText(DailySportHelper.formatDate( SystemDateUtil.getCurrentDate().getTime()));
    }

    /**
     * Labels run from six days ago (txtWeek1) to today (txtWeekToday), in the same order as
     * stepValues.
     */
    private void updateWeekLabels()  {
        if(weekLabels!=null&&weekLabels.size()>6){
            txtWeek1.setText(weekLabels.get(0));
            txtWeek2.setText(weekLabels.get(1));
            txtWeek3.setText(weekLabels.get(2));
            txtWeek4.setText(weekLabels.get(3));
            txtWeek5.setText(weekLabels.get(4));
            txtWeek6.setText(weekLabels.get(5));
            txtWeekToday.setText(weekLabels.get(6));
        }
    }

    /**
     * Returning false from the group click listener leaves expand and collapse to the list's
     * default handling.
     */
    private void setupGroupList() {
        sportList.setFocusable(false);
        sportList.setGroupIndicator(null);
        sportList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sportList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return false;
            }
        });
    }

    /**
     * Greys every day label, so the caller can then colour just the tapped one.
     */
    private void resetWeekColors() {
        txtWeek1.setTextColor(Color.parseColor("#999999"));
        txtWeek2.setTextColor(Color.parseColor("#999999"));
        txtWeek3.setTextColor(Color.parseColor("#999999"));
        txtWeek4.setTextColor(Color.parseColor("#999999"));
        txtWeek5.setTextColor(Color.parseColor("#999999"));
        txtWeek6.setTextColor(Color.parseColor("#999999"));
        txtWeekToday.setTextColor(Color.parseColor("#999999"));
    }


    /**
     * Stores the chart index and redraws the points and tooltip. The tooltip is dismissed first so
     * the old one does not stay over the previous point.
     */
    private void selectDay(int dateKey){
        chartView.dismissAllTooltips();
        selectedIndex = dateKey;
        refreshChart(refreshRunnable);
    }

    @OnClick({
            R.id.rl_sport_week_back,
            R.id.rl_sport_week1,
            R.id.rl_sport_week2,
            R.id.rl_sport_week3,
            R.id.rl_sport_week4,
            R.id.rl_sport_week5,
            R.id.rl_sport_week6,
            R.id.rl_sport_today })
    public void onClick(View view){
        // Each day row maps to a pair of values: week1 is six days ago and chart index 0, and so
        // on up to today, which is key 0 and index 6. Only these row taps recolour the day labels;
        // chart point taps do not.
        switch (view.getId()) {
            case R.id.rl_sport_week_back:
                finish();
                break;
            case R.id.rl_sport_week1: {
                resetWeekColors();
                txtWeek1.setTextColor(Color.parseColor("#5ba9ff"));
                int indexKey = 6;
                loadSportData(indexKey);
                showDayDetail(indexKey);
                selectDay(0);
                break;
            }
            case R.id.rl_sport_week2: {
                resetWeekColors();
                txtWeek2.setTextColor(Color.parseColor("#5ba9ff"));
                int indexKey = 5;
                loadSportData(indexKey);
                showDayDetail(indexKey);
                selectDay(1);
                break;
            }
            case R.id.rl_sport_week3: {
                resetWeekColors();
                txtWeek3.setTextColor(Color.parseColor("#5ba9ff"));
                int indexKey = 4;
                loadSportData(indexKey);
                showDayDetail(indexKey);
                selectDay(2);
                break;
            }
            case R.id.rl_sport_week4: {
                resetWeekColors();
                txtWeek4.setTextColor(Color.parseColor("#5ba9ff"));
                int indexKey = 3;
                loadSportData(indexKey);
                showDayDetail(indexKey);
                selectDay(3);
                break;
            }
            case R.id.rl_sport_week5: {
                resetWeekColors();
                txtWeek5.setTextColor(Color.parseColor("#5ba9ff"));
                int indexKey = 2;
                loadSportData(indexKey);
                showDayDetail(indexKey);
                selectDay(4);
                break;
            }
            case R.id.rl_sport_week6: {
                resetWeekColors();
                txtWeek6.setTextColor(Color.parseColor("#5ba9ff"));
                int indexKey = 1;
                loadSportData(indexKey);
                showDayDetail(indexKey);
                selectDay(5);
                break;
            }
            case R.id.rl_sport_today: {//今天
                resetWeekColors();
                txtWeekToday.setTextColor(Color.parseColor("#5ba9ff"));

                int indexKey = 0;
                loadSportData(indexKey);
                showDayDetail(indexKey);

                selectDay(6);
                break;
            }
            default:
                break;
        }
    }

    private final Runnable refreshRunnable = new Runnable() {
        public void run() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {//延迟
                public void run() {
                }
            }, 50);
        };
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog built in initViews so it is not left attached when the Activity is
        // destroyed.
        dialogBuilder.dismiss(); //销毁
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
