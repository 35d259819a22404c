/*
 * Wires the repeat screen's left title-bar button to TimedRepeatActivity.onClick through a
 * DebouncingOnClickListener, which drops further clicks made in quick succession. No fields are
 * bound, so unbind has nothing to clear.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * TimedRepeatActivity ViewBinder类
 *
 */
public class TimedRepeatActivity$$ViewBinder<T extends TimedRepeatActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {

    }
}
