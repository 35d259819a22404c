/*
 * Connects DailyExerciseCloseActivity's layout to its view fields and its single click handler.
 * bind finds each required view by resource id in the source and casts it to the field's declared
 * type. It stores 42 such views on the target, then attaches a debounced click listener to 13
 * further ids. All 13 listeners forward to target.onClick(View), which tells the views apart by
 * id. unbind nulls the same 42 fields. bind only works after the layout is inflated, because every
 * lookup is required; the activity calls it right after setContentView.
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
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.ShadowFrameLayout;

public class DailyExerciseCloseActivity$$ViewBinder<T extends DailyExerciseCloseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches, which is the activity itself when the activity
     * calls ButterKnife.bind(this). A missing id makes findRequiredView throw, and a view of the
     * wrong class makes castView throw. Both messages quote the description string, such as "field
     * 'tvTitleBar'", so a layout edit that drops or retypes a view fails here at startup rather
     * than later with a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView locates the view, and castView converts it
        // to the field's type (TextView here), checking the type against the field.
        view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tvTitleBar'");
        target.tvTitleBar = finder.castView(view, R.id.tv_titleBar_title, "field 'tvTitleBar'");
        view = finder.findRequiredView(source, R.id.shadow_frame, "field 'shadowFram'");
        target.shadowFram = finder.castView(view, R.id.shadow_frame, "field 'shadowFram'");
        view = finder.findRequiredView(source, R.id.rl_top_circle, "field 'rlTopCircle'");
        target.rlTopCircle = finder.castView(view, R.id.rl_top_circle, "field 'rlTopCircle'");
        view = finder.findRequiredView(source, R.id.iv_exercise_bg_close_shadow, "field 'ivCloseShadow'");
        target.ivCloseShadow = finder.castView(view, R.id.iv_exercise_bg_close_shadow, "field 'ivCloseShadow'");
        view = finder.findRequiredView(source, R.id.iv_praise, "field 'ivPraise'");
        target.ivPraise = finder.castView(view, R.id.iv_praise, "field 'ivPraise'");
        view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
        target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
        view = finder.findRequiredView(source, R.id.rl_chart, "field 'rlChart'");
        target.rlChart = finder.castView(view, R.id.rl_chart, "field 'rlChart'");
        view = finder.findRequiredView(source, R.id.tv_chart_title_today, "field 'tvChartTitleToday'");
        target.tvChartTitleToday = finder.castView(view, R.id.tv_chart_title_today, "field 'tvChartTitleToday'");
        view = finder.findRequiredView(source, R.id.tv_chart_title_week, "field 'tvChartTitleWeek'");
        target.tvChartTitleWeek = finder.castView(view, R.id.tv_chart_title_week, "field 'tvChartTitleWeek'");
        // The two tab underlines are declared as plain View in the activity, so the found view is
        // assigned without a castView step.
        view = finder.findRequiredView(source, R.id.underline_chart_title_today, "field 'underlineChartTitleToday'");
        target.underlineChartTitleToday = view;
        view = finder.findRequiredView(source, R.id.underline_chart_title_week, "field 'underlineChartTitleWeek'");
        target.underlineChartTitleWeek = view;
        view = finder.findRequiredView(source, R.id.ll_chart_vertical_values, "field 'llChartVertValues'");
        target.llChartVertValues = finder.castView(view, R.id.ll_chart_vertical_values, "field 'llChartVertValues'");
        view = finder.findRequiredView(source, R.id.tv_chart_vertical_value0, "field 'tvChartVertValue0'");
        target.tvChartVertValue0 = finder.castView(view, R.id.tv_chart_vertical_value0, "field 'tvChartVertValue0'");
        view = finder.findRequiredView(source, R.id.tv_chart_vertical_value1, "field 'tvChartVertValue1'");
        target.tvChartVertValue1 = finder.castView(view, R.id.tv_chart_vertical_value1, "field 'tvChartVertValue1'");
        view = finder.findRequiredView(source, R.id.tv_chart_vertical_value2, "field 'tvChartVertValue2'");
        target.tvChartVertValue2 = finder.castView(view, R.id.tv_chart_vertical_value2, "field 'tvChartVertValue2'");
        view = finder.findRequiredView(source, R.id.tv_chart_vertical_value3, "field 'tvChartVertValue3'");
        target.tvChartVertValue3 = finder.castView(view, R.id.tv_chart_vertical_value3, "field 'tvChartVertValue3'");
        view = finder.findRequiredView(source, R.id.ll_chart_horizontal_lables, "field 'llChartHoriLables'");
        target.llChartHoriLables = finder.castView(view, R.id.ll_chart_horizontal_lables, "field 'llChartHoriLables'");
        view = finder.findRequiredView(source, R.id.ll_chart_horizontal_values, "field 'llChartHoriValues'");
        target.llChartHoriValues = finder.castView(view, R.id.ll_chart_horizontal_values, "field 'llChartHoriValues'");
        view = finder.findRequiredView(source, R.id.tv_chart_horizontal_value0, "field 'tvChartHoriValue0'");
        target.tvChartHoriValue0 = finder.castView(view, R.id.tv_chart_horizontal_value0, "field 'tvChartHoriValue0'");
        view = finder.findRequiredView(source, R.id.tv_chart_horizontal_value1, "field 'tvChartHoriValue1'");
        target.tvChartHoriValue1 = finder.castView(view, R.id.tv_chart_horizontal_value1, "field 'tvChartHoriValue1'");
        view = finder.findRequiredView(source, R.id.tv_chart_horizontal_value2, "field 'tvChartHoriValue2'");
        target.tvChartHoriValue2 = finder.castView(view, R.id.tv_chart_horizontal_value2, "field 'tvChartHoriValue2'");
        view = finder.findRequiredView(source, R.id.tv_chart_horizontal_value3, "field 'tvChartHoriValue3'");
        target.tvChartHoriValue3 = finder.castView(view, R.id.tv_chart_horizontal_value3, "field 'tvChartHoriValue3'");
        view = finder.findRequiredView(source, R.id.tv_chart_horizontal_value4, "field 'tvChartHoriValue4'");
        target.tvChartHoriValue4 = finder.castView(view, R.id.tv_chart_horizontal_value4, "field 'tvChartHoriValue4'");
        view = finder.findRequiredView(source, R.id.tv_chart_horizontal_value5, "field 'tvChartHoriValue5'");
        target.tvChartHoriValue5 = finder.castView(view, R.id.tv_chart_horizontal_value5, "field 'tvChartHoriValue5'");
        view = finder.findRequiredView(source, R.id.tv_chart_horizontal_value6, "field 'tvChartHoriValue6'");
        target.tvChartHoriValue6 = finder.castView(view, R.id.tv_chart_horizontal_value6, "field 'tvChartHoriValue6'");
        view = finder.findRequiredView(source, R.id.rl_chart_title, "field 'rlChartTitle'");
        target.rlChartTitle = finder.castView(view, R.id.rl_chart_title, "field 'rlChartTitle'");
        view = finder.findRequiredView(source, R.id.tv_chart_title_z3, "field 'tvChartTitleZ3'");
        target.tvChartTitleZ3 = finder.castView(view, R.id.tv_chart_title_z3, "field 'tvChartTitleZ3'");
        // The seven point views are also plain View fields. The activity reads their on-screen
        // position to place the step tip when a tap lands on the matching click area, so each of
        // point_value0 to point_value6 must exist in the layout.
        view = finder.findRequiredView(source, R.id.point_value0, "field 'pointValue0'");
        target.pointValue0 = view;
        view = finder.findRequiredView(source, R.id.point_value1, "field 'pointValue1'");
        target.pointValue1 = view;
        view = finder.findRequiredView(source, R.id.point_value2, "field 'pointValue2'");
        target.pointValue2 = view;
        view = finder.findRequiredView(source, R.id.point_value3, "field 'pointValue3'");
        target.pointValue3 = view;
        view = finder.findRequiredView(source, R.id.point_value4, "field 'pointValue4'");
        target.pointValue4 = view;
        view = finder.findRequiredView(source, R.id.point_value5, "field 'pointValue5'");
        target.pointValue5 = view;
        view = finder.findRequiredView(source, R.id.point_value6, "field 'pointValue6'");
        target.pointValue6 = view;
        view = finder.findRequiredView(source, R.id.rl_step_count_tip, "field 'rlStepCountTip'");
        target.rlStepCountTip = finder.castView(view, R.id.rl_step_count_tip, "field 'rlStepCountTip'");
        view = finder.findRequiredView(source, R.id.tv_step_count_tip, "field 'tvStepCountTip'");
        target.tvStepCountTip = finder.castView(view, R.id.tv_step_count_tip, "field 'tvStepCountTip'");
        view = finder.findRequiredView(source, R.id.rl_step_count_tip_right, "field 'rlStepCountTipRight'");
        target.rlStepCountTipRight = finder.castView(view, R.id.rl_step_count_tip_right, "field 'rlStepCountTipRight'");
        view = finder.findRequiredView(source, R.id.tv_step_count_tip_right, "field 'tvStepCountTipRight'");
        target.tvStepCountTipRight = finder.castView(view, R.id.tv_step_count_tip_right, "field 'tvStepCountTipRight'");
        view = finder.findRequiredView(source, R.id.rl_step_count_tip_foot_right, "field 'rlStepTipFootRight'");
        target.rlStepTipFootRight = finder.castView(view, R.id.rl_step_count_tip_foot_right, "field 'rlStepTipFootRight'");
        view = finder.findRequiredView(source, R.id.iv_zero_stemp, "field 'ivZeroStemp'");
        target.ivZeroStemp = finder.castView(view, R.id.iv_zero_stemp, "field 'ivZeroStemp'");
        view = finder.findRequiredView(source, R.id.tv_zero_stemp, "field 'tvZeroStemp'");
        target.tvZeroStemp = finder.castView(view, R.id.tv_zero_stemp, "field 'tvZeroStemp'");
        // lineChartView is the custom chart widget from the sportview package; castView fails if
        // the layout declares a different class under line_chart_view.
        view = finder.findRequiredView(source, R.id.line_chart_view, "field 'lineChartView'");
        target.lineChartView = finder.castView(view, R.id.line_chart_view, "field 'lineChartView'");
        // From here on, views are looked up only to attach click listeners, not stored on the
        // target. The description "method 'onClick'" is what a missing-id error reports, so each
        // of these 13 ids must be present in the layout.
        view = finder.findRequiredView(source, R.id.rl_chart_title_today, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Every listener calls the same target.onClick; the activity's switch on v.getId()
                // decides what the tap does, so a new clickable id needs a case there too.
                target.onClick(p0);
            }
            });
        // The week tab switches the activity back to the seven-day line chart.
        view = finder.findRequiredView(source, R.id.rl_chart_title_week, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        // Share, praise and the title-bar right button (bound below) each lead to a toast in the
        // activity's onClick.
        view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.rl_praise, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        // rl_circle_inside is the tap target inside the top circle; the activity opens another
        // screen and finishes itself on it.
        view = finder.findRequiredView(source, R.id.rl_circle_inside, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        // The seven click_area views sit over the seven chart columns; each forwards to onClick,
        // which maps the id to an entry index from 0 to 6 and the matching pointValue view.
        view = finder.findRequiredView(source, R.id.click_area_value0, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.click_area_value1, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.click_area_value2, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.click_area_value3, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.click_area_value4, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.click_area_value5, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
        view = finder.findRequiredView(source, R.id.click_area_value6, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
            });
    }

    /**
     * Nulls exactly the 42 fields assigned in bind, in the same order, so the activity no longer
     * references the views. The click listeners stay attached to the views themselves and are not
     * removed here.
     */
    @Override public void unbind(T target) {
        target.tvTitleBar = null;
        target.shadowFram = null;
        target.rlTopCircle = null;
        target.ivCloseShadow = null;
        target.ivPraise = null;
        target.tvPraise = null;
        target.rlChart = null;
        target.tvChartTitleToday = null;
        target.tvChartTitleWeek = null;
        target.underlineChartTitleToday = null;
        target.underlineChartTitleWeek = null;
        target.llChartVertValues = null;
        target.tvChartVertValue0 = null;
        target.tvChartVertValue1 = null;
        target.tvChartVertValue2 = null;
        target.tvChartVertValue3 = null;
        target.llChartHoriLables = null;
        target.llChartHoriValues = null;
        target.tvChartHoriValue0 = null;
        target.tvChartHoriValue1 = null;
        target.tvChartHoriValue2 = null;
        target.tvChartHoriValue3 = null;
        target.tvChartHoriValue4 = null;
        target.tvChartHoriValue5 = null;
        target.tvChartHoriValue6 = null;
        target.rlChartTitle = null;
        target.tvChartTitleZ3 = null;
        target.pointValue0 = null;
        target.pointValue1 = null;
        target.pointValue2 = null;
        target.pointValue3 = null;
        target.pointValue4 = null;
        target.pointValue5 = null;
        target.pointValue6 = null;
        target.rlStepCountTip = null;
        target.tvStepCountTip = null;
        target.rlStepCountTipRight = null;
        target.tvStepCountTipRight = null;
        target.rlStepTipFootRight = null;
        target.ivZeroStemp = null;
        target.tvZeroStemp = null;
        target.lineChartView = null;
    }
}
