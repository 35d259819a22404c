/*
 * Connects the watch settings screen's layout to its activity. bind looks up each view by id in
 * source and stores it in one of the target's eight fields. It also attaches debounced click
 * listeners to four rows, and each listener forwards to the target's onViewClicked. unbind nulls
 * those eight fields again, so it should be called only after bind on the same target.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The generic bound lets the binder write the activity's package-private fields directly.
 */
public class WatchSettingActivity$$ViewBinder<T extends com.brirevan.watch.view.watchsetting.activity.WatchSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view and fails if the id is absent, quoting the described field in
    // the error. It then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_watch_setting_light_time, "field 'tvWatchSettingLightTime'");
    target.tvWatchSettingLightTime = finder.castView(view, R.id.tv_watch_setting_light_time, "field 'tvWatchSettingLightTime'");
    view = finder.findRequiredView(source, R.id.tv_watch_setting_time_spect, "field 'tvWatchSettingTimeSpect'");
    target.tvWatchSettingTimeSpect = finder.castView(view, R.id.tv_watch_setting_time_spect, "field 'tvWatchSettingTimeSpect'");
    view = finder.findRequiredView(source, R.id.ll_watch_setting_time_spec, "field 'llWatchSettingTimeSpec' and method 'onViewClicked'");
    target.llWatchSettingTimeSpec = finder.castView(view, R.id.ll_watch_setting_time_spec, "field 'llWatchSettingTimeSpec'");
    // A debouncing listener drops a click that comes while a click from any such listener is still
    // pending in the same frame. All four listeners call the same onViewClicked, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onViewClicked'");
    target.rl_normal_hint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint3, "field 'rl_module_hint'");
    target.rl_module_hint = finder.castView(view, R.id.rl_module_hint3, "field 'rl_module_hint'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    // The light-time and sound-shake rows have no field, so they only get a listener and unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_watch_setting_light_time, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_watch_setting_sound_shake, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the fields set in bind; the click listeners stay attached to the views.
    target.tvWatchSettingLightTime = null;
    target.tvWatchSettingTimeSpect = null;
    target.llWatchSettingTimeSpec = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
    target.hint_tv = null;
  }
}
