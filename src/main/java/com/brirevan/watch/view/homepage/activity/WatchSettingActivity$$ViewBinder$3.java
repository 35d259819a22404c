package com.brirevan.watch.view.homepage.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler attached to the sound row. It forwards to dealOnCliclEvent, and
 * DebouncingOnClickListener drops rapid repeated clicks.
 */
class WatchSettingActivity$$ViewBinder$3 extends DebouncingOnClickListener {

  final WatchSettingActivity$$ViewBinder binder;
  final WatchSettingActivity activity;

  WatchSettingActivity$$ViewBinder$3(WatchSettingActivity$$ViewBinder binder, WatchSettingActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.dealOnCliclEvent(view);
  }
}
