/*
 * Wires two clickable views in the target's layout, the need-bind text and the title bar's left
 * icon, to the target's onClick through debouncing listeners. unbind has nothing to clear, since
 * no view fields are kept.
 */
package com.brirevan.watch.view.account.register.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class RegisterNeedBindActivity$$ViewBinder<T extends com.brirevan.watch.view.account.register.activity.RegisterNeedBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, and the string names the binding in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_need_bind, "method 'onClick'");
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
  }
}
