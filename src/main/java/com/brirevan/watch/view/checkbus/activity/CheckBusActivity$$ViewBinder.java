/*
 * ButterKnife binder for CheckBusActivity. It fills the activity's web view and title bar fields
 * from the inflated layout and routes clicks on the title bar's left icon to target.onClick.
 * unbind clears only the two fields.
 */
package com.brirevan.watch.view.checkbus.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class CheckBusActivity$$ViewBinder<T extends CheckBusActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the description string when the id is
    // missing from the layout. That makes the layout and this binder depend on each other.
    view = finder.findRequiredView(source, R.id.check_bus_webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.check_bus_webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.titleBar_bus_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_bus_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    // The debouncing listener ignores further clicks until the current one is handled, so a double
    // tap does not navigate back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on its view.
    target.webView = null;
    target.titleBarView = null;
  }
}
