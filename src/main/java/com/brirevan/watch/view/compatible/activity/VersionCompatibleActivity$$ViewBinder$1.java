package com.brirevan.watch.view.compatible.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click relay for the cancel button; it forwards to the activity's single onClick, which
 * switches on the view id.
 */
class VersionCompatibleActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final VersionCompatibleActivity$$ViewBinder binder;
    final VersionCompatibleActivity target;

    VersionCompatibleActivity$$ViewBinder$1(VersionCompatibleActivity$$ViewBinder binder, VersionCompatibleActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
