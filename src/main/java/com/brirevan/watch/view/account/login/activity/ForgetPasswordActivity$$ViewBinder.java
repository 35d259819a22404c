/*
 * Wires the forget-password screen's views to the fields of a ForgetPasswordActivity and routes
 * their clicks to its onClick. bind looks up each view by id in the inflated layout, casts it to
 * the field's type and stores it on the target. It attaches a debouncing listener to every
 * clickable view that forwards to target.onClick, which tells the views apart by id. unbind later
 * clears the stored fields, so it must come after bind.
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
 * Generic over T so the same binder serves ForgetPasswordActivity and any subclass of it, writing
 * straight into its package-visible fields.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id; the quoted description
    // names the field in that error message.
    view = finder.findRequiredView(source, R.id.change_password_et, "field 'forgetPasswordEt1'");
    target.forgetPasswordEt1 = finder.castView(view, R.id.change_password_et, "field 'forgetPasswordEt1'");
    view = finder.findRequiredView(source, R.id.change_password_again_et, "field 'forgetPasswordEt2'");
    target.forgetPasswordEt2 = finder.castView(view, R.id.change_password_again_et, "field 'forgetPasswordEt2'");
    // The description names both the field and onClick because this view gets a stored reference
    // and a click listener.
    view = finder.findRequiredView(source, R.id.change_password_next_btn, "field 'forgetPasswordNextBtn' and method 'onClick'");
    target.forgetPasswordNextBtn = finder.castView(view, R.id.change_password_next_btn, "field 'forgetPasswordNextBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // Every listener in bind forwards to the same target.onClick, which chooses the action
          // from view.getId(). DebouncingOnClickListener drops rapid repeat taps, so a double tap
          // on the next button triggers a single submit.
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.change_password_error_image1, "field 'forgetPasswordErrorImage1' and method 'onClick'");
    target.forgetPasswordErrorImage1 = finder.castView(view, R.id.change_password_error_image1, "field 'forgetPasswordErrorImage1'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.change_password_error_image2, "field 'forgetPasswordErrorImage2' and method 'onClick'");
    target.forgetPasswordErrorImage2 = finder.castView(view, R.id.change_password_error_image2, "field 'forgetPasswordErrorImage2'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.change_password_eye1, "field 'forgetPasswordEye1' and method 'onClick'");
    target.forgetPasswordEye1 = finder.castView(view, R.id.change_password_eye1, "field 'forgetPasswordEye1'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.change_password_eye2, "field 'forgetPasswordEye2' and method 'onClick'");
    target.forgetPasswordEye2 = finder.castView(view, R.id.change_password_eye2, "field 'forgetPasswordEye2'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_change_password_clear1, "field 'reForgetPasswordClear1' and method 'onClick'");
    target.reForgetPasswordClear1 = finder.castView(view, R.id.iv_change_password_clear1, "field 'reForgetPasswordClear1'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_change_password_clear2, "field 'reForgetPasswordClear2' and method 'onClick'");
    target.reForgetPasswordClear2 = finder.castView(view, R.id.iv_change_password_clear2, "field 'reForgetPasswordClear2'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    // The title-bar back icon gets only a listener and no field, so unbind has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Nulls every field that bind set so the target stops holding view references. The click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.forgetPasswordEt1 = null;
    target.forgetPasswordEt2 = null;
    target.forgetPasswordNextBtn = null;
    target.forgetPasswordErrorImage1 = null;
    target.forgetPasswordErrorImage2 = null;
    target.forgetPasswordEye1 = null;
    target.forgetPasswordEye2 = null;
    target.reForgetPasswordClear1 = null;
    target.reForgetPasswordClear2 = null;
  }
}
