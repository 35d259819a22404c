/*
 * Binds WatchVerDialogActivity's views and click handling. bind looks up each required view by id
 * in source, casts it into the matching activity field, and routes both dialog buttons to the
 * activity's onClick through debouncing listeners; unbind clears the fields again.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CircleImageView;

public class WatchVerDialogActivity$$ViewBinder<T extends WatchVerDialogActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T activity, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is missing, so the layout
        // must contain every one of these ids.
        view = (View) finder.findRequiredView(source, R.id.watchsoft_dialog_message, "field 'messageView'");
        activity.messageView = (TextView) finder.castView(view, R.id.watchsoft_dialog_message, "field 'messageView'");
        view = (View) finder.findRequiredView(source, R.id.watchsoft_dialog_head, "field 'head'");
        activity.head = (CircleImageView) finder.castView(view, R.id.watchsoft_dialog_head, "field 'head'");
        view = (View) finder.findRequiredView(source, R.id.watchsoft_dialog_name, "field 'name'");
        activity.name = (TextView) finder.castView(view, R.id.watchsoft_dialog_name, "field 'name'");
        // The ok view serves two bindings, so it is both stored in watchUpdateTv and given a click
        // listener.
        view = (View) finder.findRequiredView(source, R.id.watchsoft_dialog_ok, "field 'watchUpdateTv' and method 'onClick'");
        activity.watchUpdateTv = (TextView) finder.castView(view, R.id.watchsoft_dialog_ok, "field 'watchUpdateTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.watchsoft_dialog_cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views.
        target.messageView = null;
        target.head = null;
        target.name = null;
        target.watchUpdateTv = null;
    }
}
