/*
 * Wires WatchSettingActivity's views by ID. bind finds each required view in the source, casts it
 * into the activity's package-visible field, and attaches debounced click listeners to the
 * time-aspect, light-time and sound rows. All three listeners forward to dealOnCliclEvent, which
 * tells the rows apart by view ID. unbind clears the three fields. bind must run after the layout
 * is set, because every lookup is required.
 */
package com.brirevan.watch.view.homepage.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import butterknife.internal.DebouncingOnClickListener;

public class WatchSettingActivity$$ViewBinder<T extends WatchSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T activity, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the ID is absent. The descriptions
    // appear only in those messages, so 'lightTimeTv' does not have to match the field name.
    view = (View) finder.findRequiredView(source, R.id.watch_setting_set_light_time_num, "field 'lightTimeTv'");
    activity.lightTimeText = (TextView) finder.castView(view, R.id.watch_setting_set_light_time_num, "field 'lightTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.rl_watch_setting_time_aspect, "field 'timeAspectLayout' and method 'dealOnCliclEvent'");
    activity.timeAspectLayout = (RelativeLayout) finder.castView(view, R.id.rl_watch_setting_time_aspect, "field 'timeAspectLayout'");
    // The time-aspect row is both stored and clickable, so one lookup serves the field and the
    // listener.
    view.setOnClickListener(new TimeAspectClickListener(this, activity));
    view = (View) finder.findRequiredView(source, R.id.watch_settingr_time_aspect_result, "field 'timeSpectTv'");
    activity.timeAspectResultText = (TextView) finder.castView(view, R.id.watch_settingr_time_aspect_result, "field 'timeSpectTv'");
    view = (View) finder.findRequiredView(source, R.id.rl_watch_setting_light_time, "method 'dealOnCliclEvent'");
    view.setOnClickListener(new LightTimeClickListener(this, activity));
    view = (View) finder.findRequiredView(source, R.id.rl_watch_setting_sound, "method 'dealOnCliclEvent'");
    view.setOnClickListener(new SoundClickListener(this, activity));
  }

  @Override
  public void unbind(T activity) {
    // Only the fields are cleared. The click listeners stay on the views and keep their reference
    // to the activity.
    activity.lightTimeText = null;
    activity.timeAspectLayout = null;
    activity.timeAspectResultText = null;
  }

  /**
   * DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main thread,
   * so a double tap opens one screen. Each accepted click reaches doClick.
   */
  static class TimeAspectClickListener extends DebouncingOnClickListener {

    final WatchSettingActivity$$ViewBinder binder;
    final WatchSettingActivity activity;

    TimeAspectClickListener(WatchSettingActivity$$ViewBinder binder, WatchSettingActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.dealOnCliclEvent(view);
    }
  }

  static class LightTimeClickListener extends DebouncingOnClickListener {

    final WatchSettingActivity$$ViewBinder binder;
    final WatchSettingActivity activity;

    LightTimeClickListener(WatchSettingActivity$$ViewBinder binder, WatchSettingActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.dealOnCliclEvent(view);
    }
  }

  static class SoundClickListener extends DebouncingOnClickListener {

    final WatchSettingActivity$$ViewBinder binder;
    final WatchSettingActivity activity;

    SoundClickListener(WatchSettingActivity$$ViewBinder binder, WatchSettingActivity activity) {
      this.binder = binder;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.dealOnCliclEvent(view);
    }
  }
}
