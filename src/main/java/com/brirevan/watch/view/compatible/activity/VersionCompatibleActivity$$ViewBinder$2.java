package com.brirevan.watch.view.compatible.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click relay for the upgrade button; it also lands in onClick, like the cancel relay.
 */
class VersionCompatibleActivity$$ViewBinder$2 extends DebouncingOnClickListener {
    final VersionCompatibleActivity$$ViewBinder binder;
    final VersionCompatibleActivity target;

    VersionCompatibleActivity$$ViewBinder$2(VersionCompatibleActivity$$ViewBinder binder, VersionCompatibleActivity target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
