package com.brirevan.watch.view.location.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the update button; the debouncing base class drops repeated clicks that land
 * together.
 */
class BackgroundDataActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final BackgroundDataActivity$$ViewBinder binder;
  final BackgroundDataActivity target;

      BackgroundDataActivity$$ViewBinder$1(BackgroundDataActivity$$ViewBinder binder, BackgroundDataActivity activity) {
    this.binder = binder;
    this.target = activity;
  }

  @Override
  public void doClick(
      View view) {
    // The same view is passed through so the activity's switch on the view ID picks the update
    // case.
    this.target.onClickEventHandle(view);

  }
}
