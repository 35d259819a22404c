/*
 * Binds the verification screen's views to ApplyVerifyActivity: six views are stored in fields,
 * and four clickable ids all feed the same onClick(View) method, passing the clicked view so the
 * activity can switch on its id. Each listener is a ButterKnife DebouncingOnClickListener, which
 * drops a click that arrives while an earlier one is still being handled. findRequiredView fails
 * with the quoted description if an id is absent from the layout, so every id here must exist in
 * the bound layout.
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

public class ApplyVerifyActivity$$ViewBinder<T extends ApplyVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_verify_code_et, "field 'applyVerifyCodeEt'");
    target.applyVerifyCodeEt = finder.castView(view, R.id.apply_verify_code_et, "field 'applyVerifyCodeEt'");
    // This view is both stored in a field and wired to onClick, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.apply_verify_code_btn, "field 'applyVerifyCodeBtn' and method 'onClick'");
    target.applyVerifyCodeBtn = finder.castView(view, R.id.apply_verify_code_btn, "field 'applyVerifyCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_get_verify_donut_progress, "field 'applyGetVerifyDonutProgress'");
    target.applyGetVerifyDonutProgress = finder.castView(view, R.id.apply_get_verify_donut_progress, "field 'applyGetVerifyDonutProgress'");
    view = finder.findRequiredView(source, R.id.iv_apply_rand_code, "field 'ivapplyRandCode'");
    target.ivapplyRandCode = finder.castView(view, R.id.iv_apply_rand_code, "field 'ivapplyRandCode'");
    view = finder.findRequiredView(source, R.id.apply_verify_next_btn, "field 'applyVerifyNextBtn' and method 'onClick'");
    target.applyVerifyNextBtn = finder.castView(view, R.id.apply_verify_next_btn, "field 'applyVerifyNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.family_number_detail_tv, "field 'mFamilyNumberDetailTv'");
    target.mFamilyNumberDetailTv = finder.castView(view, R.id.family_number_detail_tv, "field 'mFamilyNumberDetailTv'");
    // The title bar back icon and the not-received link get a click listener but no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_verify_not_received, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the six fields only; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.applyVerifyCodeEt = null;
    target.applyVerifyCodeBtn = null;
    target.applyGetVerifyDonutProgress = null;
    target.ivapplyRandCode = null;
    target.applyVerifyNextBtn = null;
    target.mFamilyNumberDetailTv = null;
  }
}
