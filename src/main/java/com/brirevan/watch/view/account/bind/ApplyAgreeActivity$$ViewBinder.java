/*
 * Wires ApplyAgreeActivity's views for ButterKnife. bind looks up view_empty into emptyView and
 * routes clicks on agree_ok_bt and the left title-bar icon to target.onClick, and unbind clears
 * emptyView. Every lookup is required, and each string names the field or method reported when a
 * view is missing.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyAgreeActivity$$ViewBinder<T extends ApplyAgreeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.emptyView = (View) finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
        ((View) finder.findRequiredView(source, R.id.agree_ok_bt, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.emptyView = null;
    }
}
