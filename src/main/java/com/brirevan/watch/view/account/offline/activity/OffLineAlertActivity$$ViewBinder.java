/*
 * Wires OffLineAlertActivity's views for ButterKnife: bind looks up each required view in the
 * source and stores it in the activity's field, and unbind nulls the same five fields. Only the OK
 * button gets a listener, a debouncing one that forwards to the activity's onClick, which is the
 * screen's only way out.
 */
package com.brirevan.watch.view.account.offline.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import butterknife.internal.DebouncingOnClickListener;

public class OffLineAlertActivity$$ViewBinder<T extends OffLineAlertActivity> implements ButterKnife.ViewBinder<T>{

    public OffLineAlertActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.watchsoft_dialog_title, "field 'watchsoftDialogTitle'");
        target.watchsoftDialogTitle = (TextView)finder.castView(view, R.id.watchsoft_dialog_title, "field 'watchsoftDialogTitle'");
        // The divider field is a plain View, so the found view is stored without going through
        // castView.
        target.watchsoftDialogDivider = (View)finder.findRequiredView(source, R.id.watchsoft_dialog_divider, "field 'watchsoftDialogDivider'");
        view = (View)finder.findRequiredView(source, R.id.watchsoft_dialog_message, "field 'watchsoftDialogMessage'");
        target.watchsoftDialogMessage = (TextView)finder.castView(view, R.id.watchsoft_dialog_message, "field 'watchsoftDialogMessage'");
        // The description names both the field and onClick, so a missing OK button reports both
        // dependents.
        view = (View)finder.findRequiredView(source, R.id.watchsoft_dialog_ok, "field 'watchsoftDialogOk' and method 'onClick'");
        target.watchsoftDialogOk = (Button)finder.castView(view, R.id.watchsoft_dialog_ok, "field 'watchsoftDialogOk'");
        view.setOnClickListener(new OkClickListener(this, target));
        view = (View)finder.findRequiredView(source, R.id.alert_layout, "field 'alertLayout'");
        target.alertLayout = (LinearLayout)finder.castView(view, R.id.alert_layout, "field 'alertLayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the OK listener set in bind stays on the view.
        target.watchsoftDialogTitle = null;
        target.watchsoftDialogDivider = null;
        target.watchsoftDialogMessage = null;
        target.watchsoftDialogOk = null;
        target.alertLayout = null;
    }

    /**
     * DebouncingOnClickListener drops repeat clicks until it re-enables, so a quick double tap
     * cannot run the logout sequence twice.
     */
    static class OkClickListener extends DebouncingOnClickListener {

        final OffLineAlertActivity$$ViewBinder binder;
        final OffLineAlertActivity activity;

        OkClickListener(OffLineAlertActivity$$ViewBinder viewbinder, OffLineAlertActivity target) {
            this.binder = viewbinder;
            this.activity = target;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }
}
