/*
 * Attaches the activity's views to its fields and routes their clicks to its onClick. bind looks
 * up each view by id in the given source, casts it to the field's type and stores it; five of the
 * views also get a listener that forwards to target.onClick. unbind clears the same fields. bind
 * must run before the activity touches any of these fields; ButterKnife.bind(this) in onCreate
 * does this.
 */
package com.brirevan.watch.view.operationpopup.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type bound T lets the binder write the activity's package-private and protected fields
 * directly.
 */
public class OperationWebViewActivity$$ViewBinder<T extends com.brirevan.watch.view.operationpopup.activity.OperationWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn; its value is reused only until the next lookup
    // replaces it.
    View view;
    // findRequiredView fails with an exception if the id is absent from the layout. The third
    // argument names the field or method, and that name appears in the failure message.
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
    target.topViewInNoData = view;
    view = finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.comproblem_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.rlLostNetWork = finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.qq_rl_web, "field 'rl_web' and method 'onClick'");
    target.rl_web = finder.castView(view, R.id.qq_rl_web, "field 'rl_web'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap on
    // the view calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.comproblem_tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.more_manager, "field 'moreManager' and method 'onClick'");
    target.moreManager = finder.castView(view, R.id.more_manager, "field 'moreManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_manager_fl, "field 'moreManagerFl'");
    target.moreManagerFl = finder.castView(view, R.id.more_manager_fl, "field 'moreManagerFl'");
    view = finder.findRequiredView(source, R.id.titleBar_h5_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_h5_top, "field 'titleBarView'");
    // These three views only forward clicks to onClick and are not stored in any field, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.comproblem_tv_click, "method 'onClick'");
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
    view = finder.findRequiredView(source, R.id.iv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners set in bind stay on the views,
    // which still hold a reference to target.
    target.ivError = null;
    target.topViewInNoData = null;
    target.webView = null;
    target.rlLostNetWork = null;
    target.progressBar = null;
    target.rl_web = null;
    target.tv_tip = null;
    target.moreManager = null;
    target.moreManagerFl = null;
    target.titleBarView = null;
  }
}
