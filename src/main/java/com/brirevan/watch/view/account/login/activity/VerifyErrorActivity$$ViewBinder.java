/*
 * Connects the verify-error screen's views to its fields and its single click handler. When the
 * activity calls ButterKnife.bind(this), ButterKnife uses this class. The bind method looks up the
 * error image and the info text by id, casts them, and stores them on the target. It also hooks
 * the login link to onViewClicked. The unbind method clears the two view fields.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class VerifyErrorActivity$$ViewBinder<T extends VerifyErrorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_verify_error, "field 'mImgVerifyError'");
        target.mImgVerifyError = (ImageView) finder.castView(view, R.id.img_verify_error, "field 'mImgVerifyError'");
        view = finder.findRequiredView(source, R.id.tv_verify_error_info, "field 'mTvVerifyErrorInfo'");
        target.mTvVerifyErrorInfo = (TextView) finder.castView(view, R.id.tv_verify_error_info, "field 'mTvVerifyErrorInfo'");
        // The login link is bound only for its click, through a debouncing listener, and
        // onViewClicked takes no arguments, so the view is not passed on.
        view = finder.findRequiredView(source, R.id.tv_click_to_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mImgVerifyError = null;
        target.mTvVerifyErrorInfo = null;
    }
}
