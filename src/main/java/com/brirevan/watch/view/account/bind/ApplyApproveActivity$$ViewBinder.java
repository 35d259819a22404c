/*
 * Wires ApplyApproveActivity's views for ButterKnife: bind looks up each required view in the
 * source, casts it and stores it in the activity's package-visible field, and unbind nulls the
 * same six fields. The refuse and agree buttons also get debouncing listeners that both forward to
 * the activity's single onClick, which then tells them apart by view id. bind must run before the
 * activity reads any of these fields, which is why the activity calls ButterKnife.bind right after
 * setContentView.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import butterknife.internal.DebouncingOnClickListener;

public class ApplyApproveActivity$$ViewBinder<T extends com.brirevan.watch.view.account.bind.ApplyApproveActivity> implements ButterKnife.ViewBinder<T>{

    public ApplyApproveActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.navigate_title_tv, "field 'navigateTitleTv'");
        target.navigateTitleTv = (TextView)finder.castView(view, R.id.navigate_title_tv, "field 'navigateTitleTv'");
        view = (View)finder.findRequiredView(source, R.id.navigate_right_btn, "field 'navigateRightBtn'");
        target.navigateRightBtn = (TextView)finder.castView(view, R.id.navigate_right_btn, "field 'navigateRightBtn'");
        view = (View)finder.findRequiredView(source, R.id.approve_navigation, "field 'approveNavigation'");
        target.approveNavigation = (LinearLayout)finder.castView(view, R.id.approve_navigation, "field 'approveNavigation'");
        view = (View)finder.findRequiredView(source, R.id.approve_info_tv, "field 'approveInfoTv'");
        target.approveInfoTv = (TextView)finder.castView(view, R.id.approve_info_tv, "field 'approveInfoTv'");
        // The description names both the field and onClick, so a missing view's error message
        // points at both the field and the click method that depend on it.
        view = (View)finder.findRequiredView(source, R.id.approve_refuse_btn, "field 'approveRefuseBtn' and method 'onClick'");
        target.approveRefuseBtn = (TextView)finder.castView(view, R.id.approve_refuse_btn, "field 'approveRefuseBtn'");
        // The listener goes on the raw view returned by findRequiredView, the same object that was
        // just cast into the field.
        view.setOnClickListener(new RefuseClickListener(this, target));
        view = (View)finder.findRequiredView(source, R.id.approve_agree_btn, "field 'approveAgreeBtn' and method 'onClick'");
        target.approveAgreeBtn = (TextView)finder.castView(view, R.id.approve_agree_btn, "field 'approveAgreeBtn'");
        view.setOnClickListener(new AgreeClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views.
        target.navigateTitleTv = null;
        target.navigateRightBtn = null;
        target.approveNavigation = null;
        target.approveInfoTv = null;
        target.approveRefuseBtn = null;
        target.approveAgreeBtn = null;
    }

    /**
     * DebouncingOnClickListener ignores further clicks until it re-enables itself, then calls
     * doClick, so a double tap on refuse cannot send two requests.
     */
    static class RefuseClickListener extends DebouncingOnClickListener {

        final ApplyApproveActivity$$ViewBinder binder;
        final ApplyApproveActivity activity;

        RefuseClickListener(ApplyApproveActivity$$ViewBinder viewbinder, ApplyApproveActivity target) {
            this.binder = viewbinder;
            this.activity = target;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }

    /**
     * Same forwarding as the refuse listener; both end in the one onClick, which switches on the
     * clicked view's id.
     */
    static class AgreeClickListener extends DebouncingOnClickListener {

        final ApplyApproveActivity$$ViewBinder binder;
        final ApplyApproveActivity activity;

        AgreeClickListener(ApplyApproveActivity$$ViewBinder viewbinder, ApplyApproveActivity target) {
            this.binder = viewbinder;
            this.activity = target;
        }

        @Override
        public void doClick(View view) {
            activity.onClick(view);
        }
    }
}
