/*
 * Binds the title bar and edit field of the reminder title activity from the inflated views. It
 * routes clicks on the title bar's left item to the activity's onClick through ButterKnife's
 * debouncing listener, and a required view that is missing fails at bind time.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.BaseEditText;

public class TimedReminderTitleActivity$$ViewBinder<T extends TimedReminderTitleActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.baby_baisic_top_content, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.baby_baisic_top_content, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.et_watch_number, "field 'editText'");
        target.editText = finder.castView(view, R.id.et_watch_number, "field 'editText'");
        view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two bound fields are cleared; the click listener set on the left title item
        // stays on that view.
        target.titleBarView = null;
        target.editText = null;
    }
}
