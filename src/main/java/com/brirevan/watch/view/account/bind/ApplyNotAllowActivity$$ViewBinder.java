/*
 * Wires the not-allowed screen's views into an ApplyNotAllowActivity. bind finds each required
 * view by id in the source, casts it into the target's field, and gives the title bar's left icon
 * a debouncing listener that forwards clicks to the target's onClick. unbind clears the three
 * fields again. The quoted description strings name the field or method being bound, so a missing
 * view can be reported.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyNotAllowActivity$$ViewBinder<T extends ApplyNotAllowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_apply_not_allow, "field 'imgApplyNotAllow'");
    target.imgApplyNotAllow = finder.castView(view, R.id.img_apply_not_allow, "field 'imgApplyNotAllow'");
    view = finder.findRequiredView(source, R.id.tv_apply_not_allow, "field 'tvApplyNotAllow'");
    target.tvApplyNotAllow = finder.castView(view, R.id.tv_apply_not_allow, "field 'tvApplyNotAllow'");
    view = finder.findRequiredView(source, R.id.titleBar_applyNotAllow_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_applyNotAllow_top, "field 'titleBarView'");
    // The left icon is looked up only to attach its listener, so no field holds it and unbind has
    // nothing to clear for it.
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
    target.imgApplyNotAllow = null;
    target.tvApplyNotAllow = null;
    target.titleBarView = null;
  }
}
