/*
 * Connects RealTimeForbiddenActivity's view fields and its click handler to the inflated layout.
 * bind looks up each id in the given source, casts the view to the field's type and stores it on
 * the target, and unbind clears those fields again. Two views, the operation text and the title
 * bar's left icon, send their clicks to the target's single onClick method, which tells them apart
 * by view id. bind has to run after the layout is set, because every lookup here is required.
 */
package com.brirevan.watch.view.realtimeforbidden.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type parameter lets this binder serve the activity or any subclass of it; every write goes
 * through target, so the fields must stay non-private.
 */
public class RealTimeForbiddenActivity$$ViewBinder<T extends com.brirevan.watch.view.realtimeforbidden.activity.RealTimeForbiddenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup overwrites it before the cast or listener
    // step that follows.
    View view;
    // findRequiredView fails with an error that quotes this description when the id is not in the
    // source, so a layout missing any of these ids stops binding at that field.
    view = finder.findRequiredView(source, R.id.real_time_switch_layout, "field 'realTimeSwitchLayout'");
    target.realTimeSwitchLayout = finder.castView(view, R.id.real_time_switch_layout, "field 'realTimeSwitchLayout'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    // Assigned without castView because the emptyView field is a plain View, so no narrowing is
    // needed.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.tv_first_time_hint, "field 'tvFirstTimeHint'");
    target.tvFirstTimeHint = finder.castView(view, R.id.tv_first_time_hint, "field 'tvFirstTimeHint'");
    view = finder.findRequiredView(source, R.id.rl_close_sync, "field 'rlCloseSync'");
    target.rlCloseSync = finder.castView(view, R.id.rl_close_sync, "field 'rlCloseSync'");
    view = finder.findRequiredView(source, R.id.iv_close_sync, "field 'imgCloseSync'");
    target.imgCloseSync = finder.castView(view, R.id.iv_close_sync, "field 'imgCloseSync'");
    view = finder.findRequiredView(source, R.id.tv_close_sync, "field 'tvCloseSync'");
    target.tvCloseSync = finder.castView(view, R.id.tv_close_sync, "field 'tvCloseSync'");
    view = finder.findRequiredView(source, R.id.tv_realtime_forbidden_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_realtime_forbidden_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.tv_realtime_forbidden_explain, "field 'tvExplain'");
    target.tvExplain = finder.castView(view, R.id.tv_realtime_forbidden_explain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect'");
    target.tvSelect = finder.castView(view, R.id.tv_select, "field 'tvSelect'");
    view = finder.findRequiredView(source, R.id.rl_choice_realtime, "field 'rlChoiceRealTime'");
    target.rlChoiceRealTime = finder.castView(view, R.id.rl_choice_realtime, "field 'rlChoiceRealTime'");
    // The description names both the field and the method because this one view supplies a field
    // and also sends clicks to onClick.
    view = finder.findRequiredView(source, R.id.tv_realtime_forbidden_operation, "field 'tvRealTimeOperation' and method 'onClick'");
    target.tvRealTimeOperation = finder.castView(view, R.id.tv_realtime_forbidden_operation, "field 'tvRealTimeOperation'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a fast double tap cannot send the open or close request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_realtime_forbidden_run, "field 'rlRealTimeRun'");
    target.rlRealTimeRun = finder.castView(view, R.id.rl_realtime_forbidden_run, "field 'rlRealTimeRun'");
    view = finder.findRequiredView(source, R.id.rl_explain, "field 'rlExplainSync'");
    target.rlExplainSync = finder.castView(view, R.id.rl_explain, "field 'rlExplainSync'");
    view = finder.findRequiredView(source, R.id.tv_countdown, "field 'tvCountdown'");
    target.tvCountdown = finder.castView(view, R.id.tv_countdown, "field 'tvCountdown'");
    view = finder.findRequiredView(source, R.id.iv_sync, "field 'imgSync'");
    target.imgSync = finder.castView(view, R.id.iv_sync, "field 'imgSync'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplainRun'");
    target.tvExplainRun = finder.castView(view, R.id.tv_explain, "field 'tvExplainRun'");
    view = finder.findRequiredView(source, R.id.realtime_arcProgressBar, "field 'arcProgressBar'");
    target.arcProgressBar = finder.castView(view, R.id.realtime_arcProgressBar, "field 'arcProgressBar'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    // The title bar's left icon has no field on the target; only its click is wired, and onClick
    // matches it by id to finish the screen.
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
    // Clears exactly the 18 fields set in bind; the two click listeners stay attached to their
    // views.
    target.realTimeSwitchLayout = null;
    target.emptyView = null;
    target.tvFirstTimeHint = null;
    target.rlCloseSync = null;
    target.imgCloseSync = null;
    target.tvCloseSync = null;
    target.tvHint = null;
    target.tvExplain = null;
    target.tvSelect = null;
    target.rlChoiceRealTime = null;
    target.tvRealTimeOperation = null;
    target.rlRealTimeRun = null;
    target.rlExplainSync = null;
    target.tvCountdown = null;
    target.imgSync = null;
    target.tvExplainRun = null;
    target.arcProgressBar = null;
    target.watchAppStateView = null;
  }
}
