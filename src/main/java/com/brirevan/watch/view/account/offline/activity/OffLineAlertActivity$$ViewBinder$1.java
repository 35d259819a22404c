package com.brirevan.watch.view.account.offline.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the OK button that hands the view to onClick; the debouncing base drops rapid
 * repeat taps.
 */
class OffLineAlertActivity$$ViewBinder$1 extends DebouncingOnClickListener {

    final OffLineAlertActivity$$ViewBinder binder;
    final OffLineAlertActivity activity;

    OffLineAlertActivity$$ViewBinder$1(OffLineAlertActivity$$ViewBinder viewbinder, OffLineAlertActivity target) {
        this.binder = viewbinder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
