/*
 * Wires the refused-application screen into an ApplyRefuseActivity. The spacer, the info text and
 * the image are stored in fields, and two views, the OK button and the title bar's left icon, get
 * debouncing listeners. unbind clears only the three stored fields.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ApplyRefuseActivity$$ViewBinder<T extends ApplyRefuseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is assigned directly without a cast.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.refuse_info, "field 'refuseInfo'");
    target.refuseInfo = finder.castView(view, R.id.refuse_info, "field 'refuseInfo'");
    view = finder.findRequiredView(source, R.id.iv_apply_refuse, "field 'imgApplyRefuse'");
    target.imgApplyRefuse = finder.castView(view, R.id.iv_apply_refuse, "field 'imgApplyRefuse'");
    // Both the OK button and the left icon call the same onClick, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.refuse_ok_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    target.emptyView = null;
    target.refuseInfo = null;
    target.imgApplyRefuse = null;
  }
}
