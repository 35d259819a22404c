/*
 * Binds WatchSetOnOffTimeActivity's views and click handlers for ButterKnife. bind looks up each
 * required view in source by resource id and casts it into the target's field of the same name.
 * Views that are clickable get a listener that forwards to the target's single onClick, which
 * branches on the view id. unbind only nulls the fields that bind filled, so the target must not
 * touch them before bind or after unbind.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class WatchSetOnOffTimeActivity$$ViewBinder<T extends com.brirevan.watch.view.baby.activity.WatchSetOnOffTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed until its field or
    // listener is set.
    View view;
    // The third argument describes the binding; findRequiredView throws if the id is absent from
    // source, and the error names this description.
    view = finder.findRequiredView(source, R.id.baby_offtime_tv, "field 'offTimeBtn'");
    target.offTimeBtn = finder.castView(view, R.id.baby_offtime_tv, "field 'offTimeBtn'");
    view = finder.findRequiredView(source, R.id.baby_ontime_tv, "field 'onTimeBtn'");
    target.onTimeBtn = finder.castView(view, R.id.baby_ontime_tv, "field 'onTimeBtn'");
    view = finder.findRequiredView(source, R.id.on_off_time_status, "field 'openStatus'");
    target.openStatus = finder.castView(view, R.id.on_off_time_status, "field 'openStatus'");
    view = finder.findRequiredView(source, R.id.on_off_time_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.castView(view, R.id.on_off_time_save_layout, "field 'saveLayout'");
    // This view is bound twice over, as a field and as a click source, so its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.on_off_time_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.on_off_time_switch_btn, "field 'switchButton'");
    // DebouncingOnClickListener lets only one click through until the current one has been
    // handled, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onClick'");
    target.rl_normal_hint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rl_module_hint'");
    target.rl_module_hint = finder.castView(view, R.id.rl_module_hint, "field 'rl_module_hint'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // From here on, the bindings are method-only: no field is set, and the view is looked up just
    // to attach a listener. Each listener still lands in the same onClick.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off_time_ensure_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.on_off_time_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_offtime_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_ontime_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * unbind clears only the ten view fields. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.offTimeBtn = null;
    target.onTimeBtn = null;
    target.openStatus = null;
    target.saveLayout = null;
    target.switchButton = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
    target.hint_tv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
