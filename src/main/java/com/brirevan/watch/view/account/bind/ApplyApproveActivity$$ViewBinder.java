package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class ApplyApproveActivity$$ViewBinder<T extends com.brirevan.watch.view.account.bind.ApplyApproveActivity> implements ButterKnife.ViewBinder<T>{

    public ApplyApproveActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given description when an id is missing, so each field
        // is set only from a present view of the right type.
        View view;
        view = (View)finder.findRequiredView(source, R.id.navigate_title_tv, "field 'navigateTitleTv'");
        target.navigateTitleTv = (TextView)finder.castView(view, R.id.navigate_title_tv, "field 'navigateTitleTv'");
        view = (View)finder.findRequiredView(source, R.id.navigate_right_btn, "field 'navigateRightBtn'");
        target.navigateRightBtn = (TextView)finder.castView(view, R.id.navigate_right_btn, "field 'navigateRightBtn'");
        view = (View)finder.findRequiredView(source, R.id.approve_navigation, "field 'approveNavigation'");
        target.approveNavigation = (LinearLayout)finder.castView(view, R.id.approve_navigation, "field 'approveNavigation'");
        view = (View)finder.findRequiredView(source, R.id.approve_info_tv, "field 'approveInfoTv'");
        target.approveInfoTv = (TextView)finder.castView(view, R.id.approve_info_tv, "field 'approveInfoTv'");
        // The refuse and agree buttons share onClick, which tells them apart by view id; the two
        // listener classes differ only in name.
        view = (View)finder.findRequiredView(source, R.id.approve_refuse_btn, "field 'approveRefuseBtn' and method 'onClick'");
        target.approveRefuseBtn = (TextView)finder.castView(view, R.id.approve_refuse_btn, "field 'approveRefuseBtn'");
        view.setOnClickListener(new ApplyApproveActivity$$ViewBinder$1(this, target));
        view = (View)finder.findRequiredView(source, R.id.approve_agree_btn, "field 'approveAgreeBtn' and method 'onClick'");
        target.approveAgreeBtn = (TextView)finder.castView(view, R.id.approve_agree_btn, "field 'approveAgreeBtn'");
        view.setOnClickListener(new ApplyApproveActivity$$ViewBinder$2(this, target));
    }

    /**
     * Clears view references only; listeners set on the views are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.navigateTitleTv = null;
        target.navigateRightBtn = null;
        target.approveNavigation = null;
        target.approveInfoTv = null;
        target.approveRefuseBtn = null;
        target.approveAgreeBtn = null;
    }
}
