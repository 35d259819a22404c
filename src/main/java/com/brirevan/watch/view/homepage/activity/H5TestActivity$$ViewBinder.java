/*
 * Wires H5TestActivity's views for ButterKnife. bind looks up the web view and title bar by id,
 * stores them in the target's fields, and routes clicks on the left title bar icon to
 * target.onClick(). unbind nulls both fields again.
 */
package com.brirevan.watch.view.homepage.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class H5TestActivity$$ViewBinder<T extends H5TestActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    android.view.View view;
    view = (android.view.View) finder.findRequiredView(source, R.id.check_bus_webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.check_bus_webView, "field 'webView'");
    view = (android.view.View) finder.findRequiredView(source, R.id.titleBar_bus_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_bus_top, "field 'titleBarView'");
    // The click listener is debounced, so a rapid second tap does not call onClick() twice. unbind
    // leaves this listener in place.
    view = (android.view.View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick();
        }

      });
  }
  
  @Override
  public void unbind(T target)
  {
    target.webView = null;
    target.titleBarView = null;
  }
}
