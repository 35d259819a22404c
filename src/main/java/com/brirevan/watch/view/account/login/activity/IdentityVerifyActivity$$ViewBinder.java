/*
 * Connects the identity-verify screen's views to its fields and click handler. When the activity
 * calls ButterKnife.bind(this), ButterKnife uses this class. Its bind method looks up each view by
 * id in the inflated layout, casts it to the field's type and stores it on the target activity. It
 * also attaches listeners so that taps on the clear icon, the next button and the contact picker
 * all go to the single onViewClicked(View). The unbind method clears the four view fields but
 * leaves the listeners in place.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class IdentityVerifyActivity$$ViewBinder<T extends IdentityVerifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field or method being bound, so that a missing view or
        // a view of the wrong type produces a readable error instead of a silent null.
        view = finder.findRequiredView(source, R.id.iv_phone_num, "field 'mIvPhoneNum'");
        target.mIvPhoneNum = (ImageView) finder.castView(view, R.id.iv_phone_num, "field 'mIvPhoneNum'");
        view = finder.findRequiredView(source, R.id.et_family_member_num, "field 'mEtFamilyMemberNum'");
        target.mEtFamilyMemberNum = (EditText) finder.castView(view, R.id.et_family_member_num, "field 'mEtFamilyMemberNum'");
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
        target.mIvClear = (ImageView) finder.castView(view, R.id.iv_clear, "field 'mIvClear'");
        // The debouncing listener suppresses rapid repeat taps. The tapped view is passed along so
        // that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.identity_verify_next_btn, "field 'mIdentityVerifyNextBtn' and method 'onViewClicked'");
        target.mIdentityVerifyNextBtn = (TextView) finder.castView(view, R.id.identity_verify_next_btn, "field 'mIdentityVerifyNextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The contact-picker icon is bound only for its click; no field holds it.
        view = finder.findRequiredView(source, R.id.iv_contact_select, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIvPhoneNum = null;
        target.mEtFamilyMemberNum = null;
        target.mIvClear = null;
        target.mIdentityVerifyNextBtn = null;
    }
}
