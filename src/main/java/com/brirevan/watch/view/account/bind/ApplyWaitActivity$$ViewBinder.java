/*
 * Wires the waiting screen into an ApplyWaitActivity by storing the spacer, the second tip text,
 * the back text and the title bar in the target's fields. The back text also gets a debouncing
 * listener that calls onBackClick. unbind nulls all four fields.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyWaitActivity$$ViewBinder<T extends ApplyWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.tv_apply_wait_tip2, "field 'applyWaitTip2'");
    target.applyWaitTip2 = finder.castView(view, R.id.tv_apply_wait_tip2, "field 'applyWaitTip2'");
    // tv_back is both stored in mApplyBack and given a listener, which is why its description
    // names a field and a method. The listener calls onBackClick with no argument.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mApplyBack' and method 'onBackClick'");
    target.mApplyBack = finder.castView(view, R.id.tv_back, "field 'mApplyBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.titleBar_apply_confirm_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_apply_confirm_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.emptyView = null;
    target.applyWaitTip2 = null;
    target.mApplyBack = null;
    target.titleBarView = null;
  }
}
