/*
 * Connects MovingTargetActivity's annotated fields to the views of its inflated layout and wires
 * its two click targets. bind runs once the layout is set: it looks up each required view by id,
 * casts it to the field's declared type and stores it on the target. The save text and the title
 * bar's left icon both send debounced clicks to the target's single onClick, which then dispatches
 * on view id. unbind clears the view fields but leaves the click listeners attached to the views.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.sportview.RulerSeekBar;

public class MovingTargetActivity$$ViewBinder<T extends com.brirevan.watch.view.dailyexercise.activity.MovingTargetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries a description naming the field, so a layout missing this id fails during
    // bind with a message that points at the field, instead of leaving a null to surface later.
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tvTitleBar'");
    target.tvTitleBar = finder.castView(view, R.id.tv_titleBar_title, "field 'tvTitleBar'");
    view = finder.findRequiredView(source, R.id.baby_head, "field 'headImageView'");
    target.headImageView = finder.castView(view, R.id.baby_head, "field 'headImageView'");
    view = finder.findRequiredView(source, R.id.iv_step_number_one, "field 'ivStepNumberOne'");
    target.ivStepNumberOne = finder.castView(view, R.id.iv_step_number_one, "field 'ivStepNumberOne'");
    view = finder.findRequiredView(source, R.id.iv_step_number_two, "field 'ivStepNumberTwo'");
    target.ivStepNumberTwo = finder.castView(view, R.id.iv_step_number_two, "field 'ivStepNumberTwo'");
    view = finder.findRequiredView(source, R.id.iv_step_number_three, "field 'ivStepNumberThree'");
    target.ivStepNumberThree = finder.castView(view, R.id.iv_step_number_three, "field 'ivStepNumberThree'");
    view = finder.findRequiredView(source, R.id.iv_step_number_four, "field 'ivStepNumberFour'");
    target.ivStepNumberFour = finder.castView(view, R.id.iv_step_number_four, "field 'ivStepNumberFour'");
    view = finder.findRequiredView(source, R.id.iv_step_number_five, "field 'ivStepNumberFive'");
    target.ivStepNumberFive = finder.castView(view, R.id.iv_step_number_five, "field 'ivStepNumberFive'");
    view = finder.findRequiredView(source, R.id.line_dash, "field 'dashLine'");
    // dashLine and emptyView are declared as plain View, so they are stored without a cast.
    target.dashLine = view;
    view = finder.findRequiredView(source, R.id.ruler_seekbar, "field 'mySeekBar'");
    target.mySeekBar = finder.castView(view, R.id.ruler_seekbar, "field 'mySeekBar'");
    view = finder.findRequiredView(source, R.id.fl_seekbar_touch, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.fl_seekbar_touch, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.tv_target_reward, "field 'tvTartgetReward'");
    target.tvTartgetReward = finder.castView(view, R.id.tv_target_reward, "field 'tvTartgetReward'");
    // This view is both a field and a click target, so one lookup serves the assignment and the
    // listener, and the description names both.
    view = finder.findRequiredView(source, R.id.tv_target_save, "field 'tvTargetSave' and method 'onClick'");
    target.tvTargetSave = finder.castView(view, R.id.tv_target_save, "field 'tvTargetSave'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, which keeps a fast double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.emptyView = view;
    // The back icon only gets a listener and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the thirteen view fields are nulled here; the listeners set in bind stay on their
    // views.
    target.tvTitleBar = null;
    target.headImageView = null;
    target.ivStepNumberOne = null;
    target.ivStepNumberTwo = null;
    target.ivStepNumberThree = null;
    target.ivStepNumberFour = null;
    target.ivStepNumberFive = null;
    target.dashLine = null;
    target.mySeekBar = null;
    target.frameLayout = null;
    target.tvTartgetReward = null;
    target.tvTargetSave = null;
    target.emptyView = null;
  }
}
