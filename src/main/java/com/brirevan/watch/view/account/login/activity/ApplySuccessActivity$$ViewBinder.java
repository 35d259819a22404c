/*
 * Connects the success screen's layout to its activity: the tip text view is stored in
 * mTvApplySuccessTip, and clicks on tv_back_to_login go through a debounced listener to
 * onViewClicked.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplySuccessActivity$$ViewBinder<T extends ApplySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_apply_success_tip, "field 'mTvApplySuccessTip'");
    target.mTvApplySuccessTip = finder.castView(view, R.id.tv_apply_success_tip, "field 'mTvApplySuccessTip'");
    view = finder.findRequiredView(source, R.id.tv_back_to_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears only the field; the click listener set in bind stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.mTvApplySuccessTip = null;
  }
}
