/*
 * Binds HttpDebugActivity's one text view: bind finds the required http_info_tv view in the source
 * and stores it in httpTv, and unbind sets that field back to null.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class HttpDebugActivity$$ViewBinder<T extends HttpDebugActivity> implements ButterKnife.ViewBinder<T> {

  public HttpDebugActivity$$ViewBinder() {
  }

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.http_info_tv, "field 'httpTv'");
    target.httpTv = finder.castView(view, R.id.http_info_tv, "field 'httpTv'");
  }

  @Override
  public void unbind(T target) {
    target.httpTv = null;
  }
}
