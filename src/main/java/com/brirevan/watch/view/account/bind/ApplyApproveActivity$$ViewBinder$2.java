package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the agree button that hands the view to onClick; the debouncing base drops
 * rapid repeat taps.
 */
class ApplyApproveActivity$$ViewBinder$2 extends DebouncingOnClickListener {

    final ApplyApproveActivity$$ViewBinder binder;
    final ApplyApproveActivity activity;

    ApplyApproveActivity$$ViewBinder$2(ApplyApproveActivity$$ViewBinder viewbinder, ApplyApproveActivity target) {
        this.binder = viewbinder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
