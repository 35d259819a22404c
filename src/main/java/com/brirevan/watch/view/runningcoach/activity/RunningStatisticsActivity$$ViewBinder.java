/*
 * Binds the running statistics screen's layout views into the activity's fields and routes clicks
 * on the three period tabs and the back button to its onClick. bind runs once per inflated layout:
 * it looks up each id, casts it, stores it on the target, and wraps click forwarding in
 * ButterKnife's debouncing listener. unbind clears the same eleven fields afterwards, so the
 * activity stops referencing the old view tree.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class RunningStatisticsActivity$$ViewBinder<T extends RunningStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description in its message if the id is missing from
    // the layout. So a renamed id surfaces here, at bind time, not later as a null field.
    view = finder.findRequiredView(source, R.id.rl_week, "field 'rlWeek' and method 'onClick'");
    target.weekLayout = finder.castView(view, R.id.rl_week, "field 'rlWeek'");
    // All four listeners forward to the one target.onClick, which tells the views apart by id. The
    // debouncing base class drops repeated taps that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_month, "field 'rlMonth' and method 'onClick'");
    target.monthLayout = finder.castView(view, R.id.rl_month, "field 'rlMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_year, "field 'rlYear' and method 'onClick'");
    target.yearLayout = finder.castView(view, R.id.rl_year, "field 'rlYear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The text views are bound as fields only and get no listener.
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.weekText = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.monthText = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.yearText = finder.castView(view, R.id.tv_year, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.tv_total_mileage, "field 'tvTotalMileage'");
    target.totalMileageText = finder.castView(view, R.id.tv_total_mileage, "field 'tvTotalMileage'");
    view = finder.findRequiredView(source, R.id.tv_statistics_date, "field 'tvStatisticsDate'");
    target.statisticsDateText = finder.castView(view, R.id.tv_statistics_date, "field 'tvStatisticsDate'");
    view = finder.findRequiredView(source, R.id.tv_cumulative_length, "field 'tvCumulativeLength'");
    target.cumulativeLengthText = finder.castView(view, R.id.tv_cumulative_length, "field 'tvCumulativeLength'");
    view = finder.findRequiredView(source, R.id.tv_calories, "field 'tvCalories'");
    target.caloriesText = finder.castView(view, R.id.tv_calories, "field 'tvCalories'");
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed'");
    target.speedText = finder.castView(view, R.id.tv_speed, "field 'tvSpeed'");
    // The back button gets a click listener but no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.rl_statistics_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field that bind assigned. The views' click listeners are left in place.
   */
  @Override public void unbind(T target) {
    target.weekLayout = null;
    target.monthLayout = null;
    target.yearLayout = null;
    target.weekText = null;
    target.monthText = null;
    target.yearText = null;
    target.totalMileageText = null;
    target.statisticsDateText = null;
    target.cumulativeLengthText = null;
    target.caloriesText = null;
    target.speedText = null;
  }
}
