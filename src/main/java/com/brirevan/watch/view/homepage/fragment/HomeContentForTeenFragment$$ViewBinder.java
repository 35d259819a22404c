/*
 * Connects the fragment's layout to its fields and click handler. bind looks up each view by id in
 * source, casts it to the type of its field, and stores it on the target. It also attaches
 * debouncing click listeners to four views, and each listener forwards to target.onViewClicked.
 * unbind later clears every field that bind set. So the fragment may touch these fields only
 * between the two calls, and afterwards it finds them null.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.HomeCircleImageView;
import com.brirevan.watch.view.widget.DynamicWave;
import com.brirevan.watch.view.widget.sportview.ColorArcProgressBar;
import com.brirevan.watch.view.widget.sportview.LineChartView;

/**
 * The bound T lets one binder serve the fragment or any subclass. Fields are assigned directly
 * because the fragment declares them package-visible in the same package.
 */
public class HomeContentForTeenFragment$$ViewBinder<T extends HomeContentForTeenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from source. The quoted description names the
   * field or method in that failure message. castView then converts to the field's declared type,
   * so a layout whose view has a different type fails here, at bind time, rather than at first
   * use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. After each assignment it still holds the view that the
    // following setOnClickListener call, if any, targets.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_week1, "field 'tvWeek1'");
    // The description strings passed in are used only to build error text. They play no part in
    // which view is found or which field receives it.
    target.tvWeek1 = finder.castView(view,R.id.tv_week1, "field 'tvWeek1'");
    view = (View) finder.findRequiredView(source, R.id.tv_week2, "field 'tvWeek2'");
    target.tvWeek2 = finder.castView(view,R.id.tv_week2, "field 'tvWeek2'");
    view = (View) finder.findRequiredView(source, R.id.tv_week3, "field 'tvWeek3'");
    target.tvWeek3 = finder.castView(view,R.id.tv_week3, "field 'tvWeek3'");
    view = (View) finder.findRequiredView(source, R.id.tv_week4, "field 'tvWeek4'");
    target.tvWeek4 = finder.castView(view,R.id.tv_week4, "field 'tvWeek4'");
    view = (View) finder.findRequiredView(source, R.id.tv_week5, "field 'tvWeek5'");
    target.tvWeek5 = finder.castView(view,R.id.tv_week5, "field 'tvWeek5'");
    view = (View) finder.findRequiredView(source, R.id.tv_week6, "field 'tvWeek6'");
    target.tvWeek6 = finder.castView(view,R.id.tv_week6, "field 'tvWeek6'");
    view = (View) finder.findRequiredView(source, R.id.tv_week_today, "field 'tvWeekToday'");
    target.tvWeekToday = finder.castView(view,R.id.tv_week_today, "field 'tvWeekToday'");
    view = (View) finder.findRequiredView(source, R.id.tv_steps_number, "field 'tvStepNumber'");
    target.tvStepNumber = finder.castView(view,R.id.tv_steps_number, "field 'tvStepNumber'");
    view = (View) finder.findRequiredView(source, R.id.tv_curday_cal, "field 'tvCurCal'");
    target.tvCurCal = finder.castView(view,R.id.tv_curday_cal, "field 'tvCurCal'");
    view = (View) finder.findRequiredView(source, R.id.tv_curday_mil, "field 'tvCurMil'");
    target.tvCurMil = finder.castView(view,R.id.tv_curday_mil, "field 'tvCurMil'");
    view = (View) finder.findRequiredView(source, R.id.tv_goal, "field 'tvGoal'");
    target.tvGoal = finder.castView(view,R.id.tv_goal, "field 'tvGoal'");
    // The progress bar is both stored in a field and made clickable. The listener is attached to
    // the looked-up view rather than through the field.
    view = (View) finder.findRequiredView(source, R.id.sport_progress_bar, "field 'arcProgressBar' and method 'onClickEventHandle'");
    target.arcProgressBar = finder.castView(view,R.id.sport_progress_bar, "field 'arcProgressBar'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once and starts the daily sport screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.double_system_wave, "field 'Wave'");
    target.waveView = finder.castView(view,R.id.double_system_wave, "field 'Wave'");
    view = (View) finder.findRequiredView(source, R.id.chart_view_step, "field 'stepChart'");
    target.stepChart = finder.castView(view,R.id.chart_view_step, "field 'stepChart'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value1, "field 'tvDoubleValue1'");
    target.tvDoubleValue1 = finder.castView(view,R.id.tv_double_value1, "field 'tvDoubleValue1'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value2, "field 'tvDoubleValue2'");
    target.tvDoubleValue2 = finder.castView(view,R.id.tv_double_value2, "field 'tvDoubleValue2'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value3, "field 'tvDoubleValue3'");
    target.tvDoubleValue3 = finder.castView(view,R.id.tv_double_value3, "field 'tvDoubleValue3'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value4, "field 'tvDoubleValue4'");
    target.tvDoubleValue4 = finder.castView(view,R.id.tv_double_value4, "field 'tvDoubleValue4'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value5, "field 'tvDoubleValue5'");
    target.tvDoubleValue5 = finder.castView(view,R.id.tv_double_value5, "field 'tvDoubleValue5'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value6, "field 'tvDoubleValue6'");
    target.tvDoubleValue6 = finder.castView(view,R.id.tv_double_value6, "field 'tvDoubleValue6'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value7, "field 'tvDoubleValue7'");
    target.tvDoubleValue7 = finder.castView(view,R.id.tv_double_value7, "field 'tvDoubleValue7'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_value8, "field 'tvDoubleValue8'");
    target.tvDoubleValue8 = finder.castView(view,R.id.tv_double_value8, "field 'tvDoubleValue8'");
    view = (View) finder.findRequiredView(source, R.id.rl_double_system_target_line, "field 'rlTargetLine'");
    target.rlTargetLine = finder.castView(view,R.id.rl_double_system_target_line, "field 'rlTargetLine'");
    view = (View) finder.findRequiredView(source, R.id.tv_double_system_goal, "field 'tvDoubleGoal'");
    target.tvDoubleGoal = finder.castView(view,R.id.tv_double_system_goal, "field 'tvDoubleGoal'");
    view = (View) finder.findRequiredView(source, R.id.rl_double_system_target, "field 'rlTarget'");
    target.rlTarget = finder.castView(view,R.id.rl_double_system_target, "field 'rlTarget'");
    view = (View) finder.findRequiredView(source, R.id.tv_data_null_hint, "field 'tvDataNullHint'");
    target.tvDataNullHint = finder.castView(view,R.id.tv_data_null_hint, "field 'tvDataNullHint'");
    view = (View) finder.findRequiredView(source, R.id.rl_homepage_head, "field 'babyHeadLayout'");
    target.babyHeadLayout = finder.castView(view,R.id.rl_homepage_head, "field 'babyHeadLayout'");
    // Clicks on the head image go to onViewClicked, whose switch opens the left side menu when it
    // is closed.
    view = (View) finder.findRequiredView(source, R.id.civ_homepage_head, "field 'headView' and method 'onClickEventHandle'");
    target.headView = finder.castView(view,R.id.civ_homepage_head, "field 'headView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_homepage_headname, "field 'watchNameTv'");
    target.watchNameTv = finder.castView(view,R.id.tv_homepage_headname, "field 'watchNameTv'");
    view = (View) finder.findRequiredView(source, R.id.iv_head_electric, "field 'cellView'");
    target.cellView = finder.castView(view,R.id.iv_head_electric, "field 'cellView'");
    view = (View) finder.findRequiredView(source, R.id.iv_homepage_honnersign, "field 'honnerImage'");
    target.honnerImage = finder.castView(view,R.id.iv_homepage_honnersign, "field 'honnerImage'");
    view = (View) finder.findRequiredView(source, R.id.iv_homepage_morefun_red_circle, "field 'ivMoreFunRedCircle'");
    target.ivMoreFunRedCircle = finder.castView(view,R.id.iv_homepage_morefun_red_circle, "field 'ivMoreFunRedCircle'");
    // The message button is both stored and clickable. onViewClicked uses the stored field to
    // clear its badge before opening the message screen.
    view = (View) finder.findRequiredView(source, R.id.btn_homepage_message_teen, "field 'msgRecordBtn' and method 'onClickEventHandle'");
    target.msgRecordBtn = finder.castView(view,R.id.btn_homepage_message_teen, "field 'msgRecordBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The right-menu container is looked up only to attach a click. The fragment keeps no field
    // for it, so unbind has nothing to clear for this view.
    view = (View) finder.findRequiredView(source, R.id.rl_homepage_rightmenu, "method 'onClickEventHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order. The click listeners set in bind are
   * not removed here. After this call, fragment code that may run late has to check its fields for
   * null, as updateSportData and the chart's end action do.
   */
  @Override
  public void unbind(T target) {
    target.tvWeek1 = null;
    target.tvWeek2 = null;
    target.tvWeek3 = null;
    target.tvWeek4 = null;
    target.tvWeek5 = null;
    target.tvWeek6 = null;
    target.tvWeekToday = null;
    target.tvStepNumber = null;
    target.tvCurCal = null;
    target.tvCurMil = null;
    target.tvGoal = null;
    target.arcProgressBar = null;
    target.waveView = null;
    target.stepChart = null;
    target.tvDoubleValue1 = null;
    target.tvDoubleValue2 = null;
    target.tvDoubleValue3 = null;
    target.tvDoubleValue4 = null;
    target.tvDoubleValue5 = null;
    target.tvDoubleValue6 = null;
    target.tvDoubleValue7 = null;
    target.tvDoubleValue8 = null;
    target.rlTargetLine = null;
    target.tvDoubleGoal = null;
    target.rlTarget = null;
    target.tvDataNullHint = null;
    target.babyHeadLayout = null;
    target.headView = null;
    target.watchNameTv = null;
    target.cellView = null;
    target.honnerImage = null;
    target.ivMoreFunRedCircle = null;
    target.msgRecordBtn = null;
  }
}
