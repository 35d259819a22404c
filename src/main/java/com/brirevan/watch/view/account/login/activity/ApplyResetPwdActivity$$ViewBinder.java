/*
 * Wires the reset-password screen's widgets into an ApplyResetPwdActivity. bind looks up each view
 * in the source by resource id, casts it into the matching package-private field of the target,
 * and attaches click listeners that all forward to the target's single onClick, which tells the
 * views apart by id. unbind clears the same fields afterwards. bind must run before the activity
 * reads any of these fields, which is why the activity calls ButterKnife.bind right after
 * setContentView.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * 为ApplyResetPwdActivity进行绑定view操作
 */
public class ApplyResetPwdActivity$$ViewBinder<T extends ApplyResetPwdActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call returns the view or fails with an error built from the
     * description string, so a layout lacking any of these ids stops binding at that id. castView
     * then casts the view to the field's declared type: EditText, TextView or ImageView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        /* 密码输入框 */
        target.resetPasswordEt1 = finder.castView((View) finder.findRequiredView(source, R.id.reset_password_et, "field 'resetPasswordEt1'"),
                R.id.reset_password_et, "field 'resetPasswordEt1'");
        /* 确认密码输入框 */
        target.resetPasswordEt2 = finder.castView((View) finder.findRequiredView(source, R.id.reset_password_again_et, "field 'resetPasswordEt2'"),
                R.id.reset_password_again_et, "field 'resetPasswordEt2'");
        /** 完成按钮 */
        View view = finder.findRequiredView(source, R.id.reset_password_next_btn, "field 'resetPasswordNextBtn' and method 'onClick'");
        // The same View object is both stored in the field and given the listener, so the field
        // and the click target are always one widget.
        target.resetPasswordNextBtn = finder.castView(view, R.id.reset_password_next_btn, "field 'resetPasswordNextBtn'");
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been re-enabled, so a quick double tap is not forwarded twice. Every listener here
        // passes the clicked view unchanged, so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        /** 提示图标 */
        View errorImage1 = finder.findRequiredView(source, R.id.reset_password_error_image1, "field 'resetPasswordErrorImage1' and method 'onClick'");
        target.resetPasswordErrorImage1 = finder.castView(errorImage1, R.id.reset_password_error_image1, "field 'resetPasswordErrorImage1'");
        errorImage1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        /** 提示图标 */
        View errorImage2 = finder.findRequiredView(source, R.id.reset_password_error_image2, "field 'resetPasswordErrorImage2' and method 'onClick'");
        target.resetPasswordErrorImage2 = finder.castView(errorImage2, R.id.reset_password_error_image2, "field 'resetPasswordErrorImage2'");
        errorImage2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        /** 第一个密码框的小眼睛 */
        View eye1 = finder.findRequiredView(source, R.id.reset_password_eye1, "field 'resetPasswordEye1' and method 'onClick'");
        target.resetPasswordEye1 = finder.castView(eye1, R.id.reset_password_eye1, "field 'resetPasswordEye1'");
        eye1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        /** 第二个密码框的小眼睛 */
        View eye2 = finder.findRequiredView(source, R.id.reset_password_eye2, "field 'resetPasswordEye2' and method 'onClick'");
        target.resetPasswordEye2 = finder.castView(eye2, R.id.reset_password_eye2, "field 'resetPasswordEye2'");
        eye2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        /** 密码框1的清除按钮 */
        View clear1 = finder.findRequiredView(source, R.id.iv_reset_password_clear1, "field 'reResetPasswordClear1' and method 'onClick'");
        target.reResetPasswordClear1 = finder.castView(clear1, R.id.iv_reset_password_clear1, "field 'reResetPasswordClear1'");
        clear1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        /** 密码框2的清除按钮 */
        View clear2 = finder.findRequiredView(source, R.id.iv_reset_password_clear2, "field 'reResetPasswordClear2' and method 'onClick'");
        target.reResetPasswordClear2 = finder.castView(clear2, R.id.iv_reset_password_clear2, "field 'reResetPasswordClear2'");
        clear2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        /* 标题栏返回按钮 */
        View view1 = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
        // The title bar's back button gets only a listener and no field, so unbind has nothing to
        // clear for it. Its click reaches onClick and ends in finish().
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls exactly the nine fields that bind assigned and leaves the listeners attached to the
     * views. Any of these fields read after unbind gives null.
     */
    @Override
    public void unbind(T target) {
        target.resetPasswordEt1 = null;
        target.resetPasswordEt2 = null;
        target.resetPasswordNextBtn = null;
        target.resetPasswordErrorImage1 = null;
        target.resetPasswordErrorImage2 = null;
        target.resetPasswordEye1 = null;
        target.resetPasswordEye2 = null;
        target.reResetPasswordClear1 = null;
        target.reResetPasswordClear2 = null;
    }
}
