/*
 * Wires the running-details screen's views and click handlers into the activity after its layout
 * is inflated, and drops those view references again on unbind. bind looks up each required view
 * by id through the finder and casts it into the matching activity field. It attaches debouncing
 * click listeners that all forward to the activity's single onClick method. unbind nulls the same
 * fields, so the two methods must stay in step whenever a bound field is added or removed.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The bound T extends RunningDetailsActivity so the binder can assign the activity's
 * package-private fields directly, which requires this class to live in the same package as the
 * activity.
 */
public class RunningDetailsActivity$$ViewBinder<T extends RunningDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views. findRequiredView fails when an id is missing from the
   * inflated layout, and the quoted description, which names the field or method, is used in that
   * failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTotalMileage = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_total_mileage, "field 'tvTotalMileage'"), R.id.tv_detail_total_mileage, "field 'tvTotalMileage'");
    target.tvSlowest = finder.castView((View) finder.findRequiredView(source, R.id.tv_slowest, "field 'tvSlowest'"), R.id.tv_slowest, "field 'tvSlowest'");
    target.tvFastest = finder.castView((View) finder.findRequiredView(source, R.id.tv_fastest, "field 'tvFastest'"), R.id.tv_fastest, "field 'tvFastest'");
    View view;
    // The location image is both stored in a field and given a click listener, so it is looked up
    // once into the shared local and reused for both, and its description names both uses.
    view = (View) finder.findRequiredView(source, R.id.img_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = finder.castView(view, R.id.img_location, "field 'ivLocation'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in bind forwards to the same target.onClick, which tells the views apart
        // by id.
        target.onClick(clickedView);
      }
    });
    target.tvMiddlevalue = finder.castView((View) finder.findRequiredView(source, R.id.tv_middlevalue, "field 'tvMiddlevalue'"), R.id.tv_middlevalue, "field 'tvMiddlevalue'");
    target.tvMaxvalue = finder.castView((View) finder.findRequiredView(source, R.id.tv_maxvalue, "field 'tvMaxvalue'"), R.id.tv_maxvalue, "field 'tvMaxvalue'");
    target.tvPacetime1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_pacetime1, "field 'tvPacetime1'"), R.id.tv_pacetime1, "field 'tvPacetime1'");
    target.tvPacetime2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_pacetime2, "field 'tvPacetime2'"), R.id.tv_pacetime2, "field 'tvPacetime2'");
    target.tvPacetime3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_pacetime3, "field 'tvPacetime3'"), R.id.tv_pacetime3, "field 'tvPacetime3'");
    target.tvPacetime4 = finder.castView((View) finder.findRequiredView(source, R.id.tv_pacetime4, "field 'tvPacetime4'"), R.id.tv_pacetime4, "field 'tvPacetime4'");
    target.tvPacetime5 = finder.castView((View) finder.findRequiredView(source, R.id.tv_pacetime5, "field 'tvPacetime5'"), R.id.tv_pacetime5, "field 'tvPacetime5'");
    target.tvPacetime6 = finder.castView((View) finder.findRequiredView(source, R.id.tv_pacetime6, "field 'tvPacetime6'"), R.id.tv_pacetime6, "field 'tvPacetime6'");
    target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.titleBar_runningDetail_top, "field 'titleBarView'"), R.id.titleBar_runningDetail_top, "field 'titleBarView'");
    target.tvCumulativeLength = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_cumulative_length, "field 'tvCumulativeLength'"), R.id.tv_detail_cumulative_length, "field 'tvCumulativeLength'");
    target.tvAverageSpeed = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_average_speed, "field 'tvAverageSpeed'"), R.id.tv_detail_average_speed, "field 'tvAverageSpeed'");
    target.tvCalories = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_calories, "field 'tvCalories'"), R.id.tv_detail_calories, "field 'tvCalories'");
    target.tvRemark = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_remark, "field 'tvRemark'"), R.id.tv_detail_remark, "field 'tvRemark'");
    target.tvComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_comment, "field 'tvComment'"), R.id.tv_detail_comment, "field 'tvComment'");
    target.imgLevel = finder.castView((View) finder.findRequiredView(source, R.id.img_detail_level, "field 'imgLevel'"), R.id.img_detail_level, "field 'imgLevel'");
    target.imgComplete = finder.castView((View) finder.findRequiredView(source, R.id.img_detail_complete, "field 'imgComplete'"), R.id.img_detail_complete, "field 'imgComplete'");
    target.mChart = finder.castView((View) finder.findRequiredView(source, R.id.chartview, "field 'mChart'"), R.id.chartview, "field 'mChart'");
    target.rlRunningDataNull = finder.castView((View) finder.findRequiredView(source, R.id.rl_running_data_null, "field 'rlRunningDataNull'"), R.id.rl_running_data_null, "field 'rlRunningDataNull'");
    target.tvRunningDataNull = finder.castView((View) finder.findRequiredView(source, R.id.tv_running_data_null_hint2, "field 'tvRunningDataNull'"), R.id.tv_running_data_null_hint2, "field 'tvRunningDataNull'");
    // The title bar's left and right views and the kilometre image get only a listener and no
    // field, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_kilometre, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned, so the activity keeps no stale view references after
   * unbinding. The click listeners are not removed here and stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.tvTotalMileage = null;
    target.tvSlowest = null;
    target.tvFastest = null;
    target.ivLocation = null;
    target.tvMiddlevalue = null;
    target.tvMaxvalue = null;
    target.tvPacetime1 = null;
    target.tvPacetime2 = null;
    target.tvPacetime3 = null;
    target.tvPacetime4 = null;
    target.tvPacetime5 = null;
    target.tvPacetime6 = null;
    target.titleBarView = null;
    target.tvCumulativeLength = null;
    target.tvAverageSpeed = null;
    target.tvCalories = null;
    target.tvRemark = null;
    target.tvComment = null;
    target.imgLevel = null;
    target.imgComplete = null;
    target.mChart = null;
    target.rlRunningDataNull = null;
    target.tvRunningDataNull = null;
  }
}
