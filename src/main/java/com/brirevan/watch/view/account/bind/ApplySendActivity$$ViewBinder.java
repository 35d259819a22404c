/*
 * Finds ApplySendActivity's input field, clear icon, OK button and hint text by id in the source,
 * casts each into the matching field, and sends clicks on the clear icon, the OK button and the
 * title-bar back view to the activity's onClick through debounced listeners. unbind nulls the four
 * fields but leaves the listeners on the views.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplySendActivity$$ViewBinder<T extends ApplySendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field, and the method where there is one, for the error
    // findRequiredView reports when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.apply_user_et, "field 'applyUserEt'");
    target.applyUserEt = finder.castView(view, R.id.apply_user_et, "field 'applyUserEt'");
    view = finder.findRequiredView(source, R.id.iv_apply_clear, "field 'ivApplyClear' and method 'onClick'");
    target.ivApplyClear = finder.castView(view, R.id.iv_apply_clear, "field 'ivApplyClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_ok_btn, "field 'applyOkBtn' and method 'onClick'");
    target.applyOkBtn = finder.castView(view, R.id.apply_ok_btn, "field 'applyOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_user_hint_tv, "field 'applyUserHintTv'");
    target.applyUserHintTv = finder.castView(view, R.id.apply_user_hint_tv, "field 'applyUserHintTv'");
    // The back view gets a click listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.applyUserEt = null;
    target.ivApplyClear = null;
    target.applyOkBtn = null;
    target.applyUserHintTv = null;
  }
}
