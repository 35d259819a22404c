/*
 * Shows running statistics as a bar chart with week, month and year tabs. In onCreate, ButterKnife
 * binds the views first, then the watch id and state manager are loaded, then the current watch
 * account, then the dialog and chart view. Only after that is the chart filled from the fixed
 * values array and animated. Tab clicks restyle the three tabs and report a behaviour event.
 * onResume reloads the account so it follows watch changes made while the screen was hidden.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.running.RunningBeh;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.BarChartView;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.Tooltip;
import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.animation.ElasticEase;
import com.brirevan.watch.view.widget.sportview.listener.OnEntryClickListener;
import com.brirevan.watch.view.widget.sportview.model.BarSet;

/**
 * 跑步数据统计页面
 */
public class RunningStatisticsActivity extends BaseActivity {

    @Bind(R.id.rl_week)
    RelativeLayout weekLayout;

    @Bind(R.id.rl_month)
    RelativeLayout monthLayout;

    @Bind(R.id.rl_year)
    RelativeLayout yearLayout;

    @Bind(R.id.tv_week)
    TextView weekText;

    @Bind(R.id.tv_month)
    TextView monthText;

    @Bind(R.id.tv_year)
    TextView yearText;

    @Bind(R.id.tv_total_mileage)
    TextView totalMileageText;

    @Bind(R.id.tv_statistics_date)
    TextView statisticsDateText;

    @Bind(R.id.tv_cumulative_length)
    TextView cumulativeLengthText;

    @Bind(R.id.tv_calories)
    TextView caloriesText;

    @Bind(R.id.tv_speed)
    TextView speedText;

    /**
     * Read from StateManager in initState and not used again in this class.
     */
    private String watchId;
    private StateManager stateManager;
    /**
     * Set by loadAccount in onCreate and refreshed on every onResume.
     */
    private WatchAccount watchAccount;

    private BarChartView barChart;

    /**
     * One empty label per bar, 24 in all, to match the 24 entries in values. X labels are hidden
     * in setupChart anyway.
     */
    private final String[] labels = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "" };
    /**
     * Bar heights drawn against the 0 to maxValue range set in setupChart. With maxValue 1000, the
     * 1000 entry fills the chart's height and 500 fills half.
     */
    private float[] values = { 250f, 350f, 400f, 80f, 450f, 500f, 500f, 700f,1000f,140f,120f,600f,700f,800f,900f,800f,
            900f,800f,700f,600f,500f,400f,300f,200f };
    private int maxValue =1000;

    private DialogBuilder loadingDialog;

    /**
     * Must run before loadAccount, because loadAccount calls through the stateManager field
     * assigned here.
     */
    private void initState(){
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
        ToastUtil.init(this);
    }

    /**
     * Has to run before setupChart, which dereferences barChart. The dialog created here is
     * dismissed in onDestroy.
     */
    private void initViews(){
        loadingDialog = new DialogBuilder(this);
        loadingDialog.setTipText(getResources().getString(R.string.saferecord_submit_data));
        loadingDialog.setCancelable(true);

        barChart = (BarChartView) findViewById(R.id.barchart);
    }

    private void loadAccount(){
        watchAccount = stateManager.getCurrentWatch(this);
    }

    /**
     * Handles back, week, month and year. Each tab case restyles the tabs and logs a RunningBeh
     * event with its own code. The week case restyles before logging, while month and year log
     * first.
     */
    @OnClick({R.id.rl_statistics_back, R.id.rl_week, R.id.rl_month, R.id.rl_year})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_statistics_back:
                finish();
                break;
            case R.id.rl_week:
                selectWeekTab();
                RunningBeh.changeStatusEvent(RunningStatisticsActivity.this, 6, null);
                break;
            case R.id.rl_month:
                RunningBeh.changeStatusEvent(RunningStatisticsActivity.this, 7, null);
                selectMonthTab();
                break;
            case R.id.rl_year:
                RunningBeh.changeStatusEvent(RunningStatisticsActivity.this, 8, null);
                selectYearTab();
                break;
        }
    }

    /**
     * Each select method sets all three tabs at once: the picked one gets its click background and
     * the #13acf5 text colour, the other two their normal backgrounds and white text. So the
     * result never depends on which tab was active before.
     */
    private void selectWeekTab() {
        weekLayout.setBackgroundResource(R.drawable.running_week_click_bg);
        weekText.setTextColor(Color.parseColor("#13acf5"));
        monthLayout.setBackgroundResource(R.drawable.running_month_bg);
        monthText.setTextColor(Color.parseColor("#ffffff"));
        yearLayout.setBackgroundResource(R.drawable.running_year_bg);
        yearText.setTextColor(Color.parseColor("#ffffff"));
    }

    private void selectMonthTab() {
        weekLayout.setBackgroundResource(R.drawable.running_week_bg);
        weekText.setTextColor(Color.parseColor("#ffffff"));
        monthLayout.setBackgroundResource(R.drawable.running_month_click_bg);
        monthText.setTextColor(Color.parseColor("#13acf5"));
        yearLayout.setBackgroundResource(R.drawable.running_year_bg);
        yearText.setTextColor(Color.parseColor("#ffffff"));
    }

    private void selectYearTab() {
        weekLayout.setBackgroundResource(R.drawable.running_week_bg);
        weekText.setTextColor(Color.parseColor("#ffffff"));
        monthLayout.setBackgroundResource(R.drawable.running_month_bg);
        monthText.setTextColor(Color.parseColor("#ffffff"));
        yearLayout.setBackgroundResource(R.drawable.running_year_click_bg);
        yearText.setTextColor(Color.parseColor("#13acf5"));
    }

    /**
     * Call order matters here. ButterKnife.bind needs the content view. loadAccount needs
     * initState. setupChart needs the barChart from initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.running_statistics_activity);
        ButterKnife.bind(this);
        initState();
        loadAccount();
        initViews();
        setupChart(delayedStarter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingDialog is always created in onCreate before this can run, so it is non-null here.
        loadingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccount();
    }

    private void showDialog() {
        loadingDialog.show();
    }

    /**
     * Passed as the chart animation's end action in onCreate. When the animation ends, it
     * schedules its inner runnable on a new Handler 50 ms later.
     */
    private final Runnable delayedStarter = new Runnable() {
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
     * startAction runs once the chart's elastic show animation completes. Axes and labels on both
     * axes are turned off, so only the blue bars and the tooltip are visible.
     */
    public void setupChart(Runnable startAction) {

        Tooltip tip = new Tooltip(this);
        tip.setBackgroundColor(Color.parseColor("#ffffff"));

        // Fade in and fade out, each 150 ms, on API 14 and above. On older versions the tooltip is
        // set without these animations.
        if (Build.VERSION.SDK_INT >= 14) {
            tip.setShowAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1)).setDuration(150);
            tip.setDismissAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0)).setDuration(150);
        }

        barChart.setTooltips(tip);

        barChart.setOnEntryClickListener(new OnEntryClickListener() {

            @Override
            public void onClick(int setIndex, int entryIndex, int barIndex, Rect rect) {
            }

        });

        // Builds the single data set from the 24 labels and values. Its colour is set before
        // addData.
        BarSet barSet = new BarSet(labels, values);
        barSet.setColor(Color.parseColor("#5ad3ff"));
        barChart.addData(barSet);

        barChart.setBarSpacing(Tools.toPx(12f));
        barChart.setRoundCorners(Tools.toPx(0f));

        barChart.setXLabels(AxisController.LabelPosition.NONE)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false)
                .setYAxis(false)
                .setYAxisBounds(0, maxValue);

        Animation anim = new Animation()
                .setEasing(new ElasticEase())
                .setEndAction(startAction);

        barChart.show(anim);
    }
}
