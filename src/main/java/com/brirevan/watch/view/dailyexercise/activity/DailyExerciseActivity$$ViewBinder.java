/*
 * Wires a DailyExerciseActivity to its layout through ButterKnife. bind looks up each required
 * view by resource id, casts it to the field's type and stores it on the activity, then attaches
 * click listeners that forward to the activity's single onClick. unbind clears the same fields
 * afterwards. bind must run after the activity's views exist, because every lookup is required and
 * fails when an id is absent. The activity's onClick receives the clicked view and has to tell the
 * thirteen click targets apart by it.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.sportview.BarChartView;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.PullRefreshFrameLayout;
import com.brirevan.watch.view.widget.sportview.ShadowColorProgress;
import com.brirevan.watch.view.widget.sportview.ShadowFrameLayout;

public class DailyExerciseActivity$$ViewBinder<T extends DailyExerciseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Assigns every view field first and only then installs listeners, so by the time any click
     * can reach target.onClick, each field it might read is already set. source is whatever the
     * finder searches, such as the activity or a root view. The description passed with each id
     * appears in the error raised when that view is missing or of the wrong class, naming the
     * field or method to look for in the layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every field line follows this pattern. findRequiredView throws instead of returning null
        // when the id is absent, and castView checks the view against the field's class. A layout
        // that renames an id or swaps a widget type therefore breaks at bind time, not later with
        // a null or a cast error.
        target.tvTitleBar = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tvTitleBar'"), R.id.tv_titleBar_title, "field 'tvTitleBar'");
        target.pullRefreshLayout = (PullRefreshFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_frame, "field 'pullRefreshLayout'"), R.id.refresh_frame, "field 'pullRefreshLayout'");
        target.shadowFram = (ShadowFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.shadow_frame, "field 'shadowFram'"), R.id.shadow_frame, "field 'shadowFram'");
        target.arcProgressBar = (ShadowColorProgress) finder.castView((View) finder.findRequiredView(source, R.id.shadow_color_progress_bar, "field 'arcProgressBar'"), R.id.shadow_color_progress_bar, "field 'arcProgressBar'");
        target.tvUpdateTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_top_update_time, "field 'tvUpdateTime'"), R.id.tv_top_update_time, "field 'tvUpdateTime'");
        target.tvGoalStep = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_top_goal_step, "field 'tvGoalStep'"), R.id.tv_top_goal_step, "field 'tvGoalStep'");
        // The five step-number images are bound one field each, in order one to five. All five ids
        // are required, so the layout must contain every one of them.
        target.ivStepNumberOne = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_step_number_one, "field 'ivStepNumberOne'"), R.id.iv_step_number_one, "field 'ivStepNumberOne'");
        target.ivStepNumberTwo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_step_number_two, "field 'ivStepNumberTwo'"), R.id.iv_step_number_two, "field 'ivStepNumberTwo'");
        target.ivStepNumberThree = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_step_number_three, "field 'ivStepNumberThree'"), R.id.iv_step_number_three, "field 'ivStepNumberThree'");
        target.ivStepNumberFour = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_step_number_four, "field 'ivStepNumberFour'"), R.id.iv_step_number_four, "field 'ivStepNumberFour'");
        target.ivStepNumberFive = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_step_number_five, "field 'ivStepNumberFive'"), R.id.iv_step_number_five, "field 'ivStepNumberFive'");
        target.ivPraise = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_praise, "field 'ivPraise'"), R.id.iv_praise, "field 'ivPraise'");
        target.tvPraise = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'"), R.id.tv_praise, "field 'tvPraise'");
        target.rlChart = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_chart, "field 'rlChart'"), R.id.rl_chart, "field 'rlChart'");
        target.rlChartTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_chart_title, "field 'rlChartTitle'"), R.id.rl_chart_title, "field 'rlChartTitle'");
        target.tvChartTitleToday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_title_today, "field 'tvChartTitleToday'"), R.id.tv_chart_title_today, "field 'tvChartTitleToday'");
        target.tvChartTitleWeek = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_title_week, "field 'tvChartTitleWeek'"), R.id.tv_chart_title_week, "field 'tvChartTitleWeek'");
        // The underlines are stored as plain View, so no castView step is needed and any widget
        // class under this id satisfies the binding.
        target.underlineChartTitleToday = (View) finder.findRequiredView(source, R.id.underline_chart_title_today, "field 'underlineChartTitleToday'");
        target.underlineChartTitleWeek = (View) finder.findRequiredView(source, R.id.underline_chart_title_week, "field 'underlineChartTitleWeek'");
        target.tvChartTitleZ3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_title_z3, "field 'tvChartTitleZ3'"), R.id.tv_chart_title_z3, "field 'tvChartTitleZ3'");
        // The step-count tip has centre, right and left variants, each a RelativeLayout with its
        // own TextView, plus a foot container on each side. All of these ids are required.
        target.rlStepCountTip = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step_count_tip, "field 'rlStepCountTip'"), R.id.rl_step_count_tip, "field 'rlStepCountTip'");
        target.tvStepCountTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_count_tip, "field 'tvStepCountTip'"), R.id.tv_step_count_tip, "field 'tvStepCountTip'");
        target.rlStepCountTipRight = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step_count_tip_right, "field 'rlStepCountTipRight'"), R.id.rl_step_count_tip_right, "field 'rlStepCountTipRight'");
        target.tvStepCountTipRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_count_tip_right, "field 'tvStepCountTipRight'"), R.id.tv_step_count_tip_right, "field 'tvStepCountTipRight'");
        target.rlStepTipFootRight = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step_count_tip_foot_right, "field 'rlStepTipFootRight'"), R.id.rl_step_count_tip_foot_right, "field 'rlStepTipFootRight'");
        target.rlStepCountTipLeft = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step_count_tip_left, "field 'rlStepCountTipLeft'"), R.id.rl_step_count_tip_left, "field 'rlStepCountTipLeft'");
        target.tvStepCountTipLeft = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_count_tip_left, "field 'tvStepCountTipLeft'"), R.id.tv_step_count_tip_left, "field 'tvStepCountTipLeft'");
        target.rlStepTipFootLeft = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_step_count_tip_foot_left, "field 'rlStepTipFootLeft'"), R.id.rl_step_count_tip_foot_left, "field 'rlStepTipFootLeft'");
        target.chartTipColorLine = (View) finder.findRequiredView(source, R.id.chart_tip_color_line, "field 'chartTipColorLine'");
        target.llChartVertValues = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_chart_vertical_values, "field 'llChartVertValues'"), R.id.ll_chart_vertical_values, "field 'llChartVertValues'");
        // The four vertical value texts are indexed 0 to 3, and the index in each field name
        // matches the index in its id.
        target.tvChartVertValue0 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_vertical_value0, "field 'tvChartVertValue0'"), R.id.tv_chart_vertical_value0, "field 'tvChartVertValue0'");
        target.tvChartVertValue1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_vertical_value1, "field 'tvChartVertValue1'"), R.id.tv_chart_vertical_value1, "field 'tvChartVertValue1'");
        target.tvChartVertValue2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_vertical_value2, "field 'tvChartVertValue2'"), R.id.tv_chart_vertical_value2, "field 'tvChartVertValue2'");
        target.tvChartVertValue3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_vertical_value3, "field 'tvChartVertValue3'"), R.id.tv_chart_vertical_value3, "field 'tvChartVertValue3'");
        target.llChartHoriLables = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_chart_horizontal_lables, "field 'llChartHoriLables'"), R.id.ll_chart_horizontal_lables, "field 'llChartHoriLables'");
        target.llChartHoriValues = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_chart_horizontal_values, "field 'llChartHoriValues'"), R.id.ll_chart_horizontal_values, "field 'llChartHoriValues'");
        // Only two horizontal label containers, 0 and 1, are bound, while the horizontal value
        // texts below run from 0 to 6.
        target.rlChartHoriLable0 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_chart_horizontal_lable0, "field 'rlChartHoriLable0'"), R.id.rl_chart_horizontal_lable0, "field 'rlChartHoriLable0'");
        target.rlChartHoriLable1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_chart_horizontal_lable1, "field 'rlChartHoriLable1'"), R.id.rl_chart_horizontal_lable1, "field 'rlChartHoriLable1'");
        // Seven horizontal value texts, 0 to 6, share their indices with pointValue0 to
        // pointValue6 and with click_area_value0 to click_area_value6 further down. Changing the
        // count of one set means changing the matching ids and lines for the others.
        target.tvChartHoriValue0 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_horizontal_value0, "field 'tvChartHoriValue0'"), R.id.tv_chart_horizontal_value0, "field 'tvChartHoriValue0'");
        target.tvChartHoriValue1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_horizontal_value1, "field 'tvChartHoriValue1'"), R.id.tv_chart_horizontal_value1, "field 'tvChartHoriValue1'");
        target.tvChartHoriValue2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_horizontal_value2, "field 'tvChartHoriValue2'"), R.id.tv_chart_horizontal_value2, "field 'tvChartHoriValue2'");
        target.tvChartHoriValue3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_horizontal_value3, "field 'tvChartHoriValue3'"), R.id.tv_chart_horizontal_value3, "field 'tvChartHoriValue3'");
        target.tvChartHoriValue4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_horizontal_value4, "field 'tvChartHoriValue4'"), R.id.tv_chart_horizontal_value4, "field 'tvChartHoriValue4'");
        target.tvChartHoriValue5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_horizontal_value5, "field 'tvChartHoriValue5'"), R.id.tv_chart_horizontal_value5, "field 'tvChartHoriValue5'");
        target.tvChartHoriValue6 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chart_horizontal_value6, "field 'tvChartHoriValue6'"), R.id.tv_chart_horizontal_value6, "field 'tvChartHoriValue6'");
        target.llClickArea = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_click_area, "field 'llClickArea'"), R.id.ll_click_area, "field 'llClickArea'");
        // The seven point views are plain View fields like the underlines, so only the id must
        // exist. Their numbering matches the horizontal values above and the click areas below.
        target.pointValue0 = (View) finder.findRequiredView(source, R.id.point_value0, "field 'pointValue0'");
        target.pointValue1 = (View) finder.findRequiredView(source, R.id.point_value1, "field 'pointValue1'");
        target.pointValue2 = (View) finder.findRequiredView(source, R.id.point_value2, "field 'pointValue2'");
        target.pointValue3 = (View) finder.findRequiredView(source, R.id.point_value3, "field 'pointValue3'");
        target.pointValue4 = (View) finder.findRequiredView(source, R.id.point_value4, "field 'pointValue4'");
        target.pointValue5 = (View) finder.findRequiredView(source, R.id.point_value5, "field 'pointValue5'");
        target.pointValue6 = (View) finder.findRequiredView(source, R.id.point_value6, "field 'pointValue6'");
        target.ivZeroStemp = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_zero_stemp, "field 'ivZeroStemp'"), R.id.iv_zero_stemp, "field 'ivZeroStemp'");
        target.tvZeroStemp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zero_stemp, "field 'tvZeroStemp'"), R.id.tv_zero_stemp, "field 'tvZeroStemp'");
        // Both chart views are bound unconditionally, so the layout must hold a LineChartView and
        // a BarChartView under these ids.
        target.lineChartView = (LineChartView) finder.castView((View) finder.findRequiredView(source, R.id.line_chart_view, "field 'lineChartView'"), R.id.line_chart_view, "field 'lineChartView'");
        target.barChartView = (BarChartView) finder.castView((View) finder.findRequiredView(source, R.id.bar_chart_view, "field 'barChartView'"), R.id.bar_chart_view, "field 'barChartView'");
        // One local reference is reused for each click target. The listeners capture only the
        // final target, never this local, so reassigning it between blocks does not affect
        // listeners already installed.
        View view;
        // Click targets are looked up with a description naming the method rather than a field,
        // because these views are not stored on the activity; a missing id fails the same way. In
        // ButterKnife, a DebouncingOnClickListener drops a click on any debounced view until a
        // message it posts to the main thread has re-enabled clicks, and otherwise calls doClick.
        view = (View) finder.findRequiredView(source, R.id.rl_chart_title_today, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClick is handed the clicked view v, which is the only way it can tell which of
                // the targets fired.
                target.onClick(v);
            }
        });
        // The week tab calls the same target.onClick as the today tab, so onClick must branch on
        // the view's id to separate them.
        view = (View) finder.findRequiredView(source, R.id.rl_chart_title_week, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rl_share and rl_praise are not stored as fields and only get listeners, so unbind has
        // nothing to clear for them and onClick sees them only through v.
        view = (View) finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_praise, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rl_progress_inside is likewise click-only, with no field.
        view = (View) finder.findRequiredView(source, R.id.rl_progress_inside, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title bar's right-hand view gets a listener but, unlike tv_titleBar_title, is not
        // bound to a field.
        view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // click_area_value0 to click_area_value6 each get their own listener and no field, and all
        // reach the one onClick. Adding or removing a horizontal slot means adding or removing a
        // listener block here and the matching id in the layout.
        view = (View) finder.findRequiredView(source, R.id.click_area_value0, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.click_area_value1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.click_area_value2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.click_area_value3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.click_area_value4, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.click_area_value5, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Index 6 closes the set. If the layout lacks it, bind throws after every earlier field
        // and listener has already been assigned, leaving the activity partly bound.
        view = (View) finder.findRequiredView(source, R.id.click_area_value6, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Sets every field that bind assigned back to null, in the same order, so the activity stops
     * holding view references. It does not remove click listeners; those stay on the views and
     * keep referencing the target until the views themselves are released.
     */
    @Override
    public void unbind(T target) {
        target.tvTitleBar = null;
        target.pullRefreshLayout = null;
        target.shadowFram = null;
        target.arcProgressBar = null;
        target.tvUpdateTime = null;
        target.tvGoalStep = null;
        target.ivStepNumberOne = null;
        target.ivStepNumberTwo = null;
        target.ivStepNumberThree = null;
        target.ivStepNumberFour = null;
        target.ivStepNumberFive = null;
        target.ivPraise = null;
        target.tvPraise = null;
        target.rlChart = null;
        target.rlChartTitle = null;
        target.tvChartTitleToday = null;
        target.tvChartTitleWeek = null;
        target.underlineChartTitleToday = null;
        target.underlineChartTitleWeek = null;
        target.tvChartTitleZ3 = null;
        target.rlStepCountTip = null;
        target.tvStepCountTip = null;
        target.rlStepCountTipRight = null;
        target.tvStepCountTipRight = null;
        target.rlStepTipFootRight = null;
        target.rlStepCountTipLeft = null;
        target.tvStepCountTipLeft = null;
        target.rlStepTipFootLeft = null;
        target.chartTipColorLine = null;
        target.llChartVertValues = null;
        target.tvChartVertValue0 = null;
        target.tvChartVertValue1 = null;
        target.tvChartVertValue2 = null;
        target.tvChartVertValue3 = null;
        target.llChartHoriLables = null;
        target.llChartHoriValues = null;
        target.rlChartHoriLable0 = null;
        target.rlChartHoriLable1 = null;
        target.tvChartHoriValue0 = null;
        target.tvChartHoriValue1 = null;
        target.tvChartHoriValue2 = null;
        target.tvChartHoriValue3 = null;
        target.tvChartHoriValue4 = null;
        target.tvChartHoriValue5 = null;
        target.tvChartHoriValue6 = null;
        target.llClickArea = null;
        target.pointValue0 = null;
        target.pointValue1 = null;
        target.pointValue2 = null;
        target.pointValue3 = null;
        target.pointValue4 = null;
        target.pointValue5 = null;
        target.pointValue6 = null;
        target.ivZeroStemp = null;
        target.tvZeroStemp = null;
        // A field added to bind without a matching line here would keep its view referenced after
        // unbind, so the two lists must be kept in step.
        target.lineChartView = null;
        target.barChartView = null;
    }
}
