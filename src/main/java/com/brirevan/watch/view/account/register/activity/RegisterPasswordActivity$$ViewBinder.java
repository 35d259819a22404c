/*
 * Connects the views of RegisterPasswordActivity's layout to the activity's fields and sends their
 * clicks to its onClick. bind looks up each required view by id in source and casts it into the
 * matching field. It gives four of those views, plus the title bar's back icon, a
 * DebouncingOnClickListener that forwards to target.onClick. The back icon is wired for clicks
 * only and gets no field. unbind nulls the five fields so the activity keeps no view references
 * after unbinding.
 */
package com.brirevan.watch.view.account.register.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class RegisterPasswordActivity$$ViewBinder<T extends RegisterPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id and puts the description string in its error. The
    // password field gets no click listener.
    view = finder.findRequiredView(source, R.id.register_psd_et, "field 'registerPsdEt1'");
    target.registerPsdEt1 = finder.castView(view, R.id.register_psd_et, "field 'registerPsdEt1'");
    view = finder.findRequiredView(source, R.id.register_next_btn, "field 'registerNextBtn' and method 'onClick'");
    target.registerNextBtn = finder.castView(view, R.id.register_next_btn, "field 'registerNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_error_image1, "field 'registerPasswordErrorImage1' and method 'onClick'");
    target.registerPasswordErrorImage1 = finder.castView(view, R.id.register_error_image1, "field 'registerPasswordErrorImage1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_password_eye1, "field 'registerPasswordEye1' and method 'onClick'");
    target.registerPasswordEye1 = finder.castView(view, R.id.register_password_eye1, "field 'registerPasswordEye1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_register_password_clear, "field 'registerPasswordClear' and method 'onClick'");
    target.registerPasswordClear = finder.castView(view, R.id.iv_register_password_clear, "field 'registerPasswordClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon is looked up only to attach the click handler. No field is set, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.registerPsdEt1 = null;
    target.registerNextBtn = null;
    target.registerPasswordErrorImage1 = null;
    target.registerPasswordEye1 = null;
    target.registerPasswordClear = null;
  }
}
