/*
 * Connects RunningDetailsTestActivity to its inflated layout. bind looks up eight views by id,
 * casts each into a field of the activity, and gives three clickable views listeners that forward
 * to the activity's onClick. unbind clears those eight fields again. The activity calls bind once,
 * right after setContentView, so every id must exist in that layout.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class RunningDetailsTestActivity$$ViewBinder<T extends com.brirevan.watch.view.runningcoach.activity.RunningDetailsTestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so a
   * layout change that drops any of these ids breaks binding instead of leaving a null field.
   * castView then converts the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_detail_map, "field 'mapView'");
    target.mapLayout = finder.castView(view, R.id.rl_detail_map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tv_detail_cumulative_length, "field 'tvCumulativeLength'");
    target.cumulativeLengthView = finder.castView(view, R.id.tv_detail_cumulative_length, "field 'tvCumulativeLength'");
    view = finder.findRequiredView(source, R.id.tv_detail_average_speed, "field 'tvAverageSpeed'");
    target.averageSpeedView = finder.castView(view, R.id.tv_detail_average_speed, "field 'tvAverageSpeed'");
    view = finder.findRequiredView(source, R.id.tv_detail_calories, "field 'tvCalories'");
    target.caloriesView = finder.castView(view, R.id.tv_detail_calories, "field 'tvCalories'");
    view = finder.findRequiredView(source, R.id.tv_detail_remark, "field 'tvRemark'");
    target.remarkView = finder.castView(view, R.id.tv_detail_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tv_detail_comment, "field 'tvComment'");
    target.commentView = finder.castView(view, R.id.tv_detail_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.img_detail_level, "field 'imgLevel'");
    target.levelImage = finder.castView(view, R.id.img_detail_level, "field 'imgLevel'");
    view = finder.findRequiredView(source, R.id.chartview, "field 'mChart'");
    target.chartView = finder.castView(view, R.id.chartview, "field 'mChart'");
    // The back area, the detail text and the kilometre image share one handler. Each
    // DebouncingOnClickListener passes the clicked view on, so the activity tells the three apart
    // by id.
    view = finder.findRequiredView(source, R.id.rl_running_detail_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_running_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.img_kilometre, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the eight view fields are cleared here; the click listeners set in bind stay on their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mapLayout = null;
    target.cumulativeLengthView = null;
    target.averageSpeedView = null;
    target.caloriesView = null;
    target.remarkView = null;
    target.commentView = null;
    target.levelImage = null;
    target.chartView = null;
  }
}
