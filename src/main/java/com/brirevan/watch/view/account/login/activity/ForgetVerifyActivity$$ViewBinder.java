/*
 * Attaches this screen's views to its fields and routes clicks to its handler. bind looks up five
 * views by id, casts them into the target's fields, and attaches debounced click listeners to four
 * views. All four listeners call the same target.onClick. unbind only nulls the five fields.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;

public class ForgetVerifyActivity$$ViewBinder<T extends ForgetVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup goes through findRequiredView, so a layout missing any of these ids fails at
    // bind time instead of leaving a null field. The description string names the field in that
    // error.
    target.forgetVerifyCodeEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.forget_verify_code_et, "field 'forgetVerifyCodeEt'"), R.id.forget_verify_code_et, "field 'forgetVerifyCodeEt'");
    View view;
    // One View serves as both a field and a click target, so its description names both roles; a
    // failed lookup breaks both.
    view = (View) finder.findRequiredView(source, R.id.forget_verify_code_btn, "field 'forgetVerifyCodeBtn' and method 'onClick'");
    target.forgetVerifyCodeBtn = (TextView) finder.castView(view, R.id.forget_verify_code_btn, "field 'forgetVerifyCodeBtn'");
    // Every listener forwards to the same target.onClick, which dispatches on the view id. The
    // debouncing base class drops repeat clicks that arrive before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.forget_get_verify_donut_progress, "field 'forgetGetVerifyDonutProgress'");
    target.forgetGetVerifyDonutProgress = (DonutProgress) finder.castView(view, R.id.forget_get_verify_donut_progress, "field 'forgetGetVerifyDonutProgress'");
    target.ivForgetRandCode = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_forget_rand_code, "field 'ivForgetRandCode'"), R.id.iv_forget_rand_code, "field 'ivForgetRandCode'");
    view = (View) finder.findRequiredView(source, R.id.forget_verify_next_btn, "field 'forgetVerifyNextBtn' and method 'onClick'");
    target.forgetVerifyNextBtn = (TextView) finder.castView(view, R.id.forget_verify_next_btn, "field 'forgetVerifyNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow and the "not received" link get only a listener and no field, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_register_verify_not_received, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.forgetVerifyCodeEt = null;
    target.forgetVerifyCodeBtn = null;
    target.forgetGetVerifyDonutProgress = null;
    target.ivForgetRandCode = null;
    target.forgetVerifyNextBtn = null;
  }
}
