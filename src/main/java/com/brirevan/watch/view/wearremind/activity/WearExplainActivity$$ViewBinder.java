/*
 * Wires the activity's view fields to views found in the given source by resource id, and sends
 * clicks on the title bar's left icon to the activity's onClick; unbind clears those fields again
 * so the activity stops referring to the views.
 */
package com.brirevan.watch.view.wearremind.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class WearExplainActivity$$ViewBinder<T extends com.brirevan.watch.view.wearremind.activity.WearExplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and its quoted text names the field in that
    // failure; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.comproblem_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
    // topViewInNoData is declared as a plain View, so no cast step is needed.
    target.topViewInNoData = view;
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.comproblem_tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.rlLostNetWork = finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.titleBar_safeWearExplain_top, "field 'titleBarSafeWearExplainTop'");
    target.titleBarSafeWearExplainTop = finder.castView(view, R.id.titleBar_safeWearExplain_top, "field 'titleBarSafeWearExplainTop'");
    // The description names a method rather than a field; this view is not stored, it only
    // receives the listener.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.webView = null;
    target.ivError = null;
    target.topViewInNoData = null;
    target.tvTip = null;
    target.rlLostNetWork = null;
    target.titleBarSafeWearExplainTop = null;
  }
}
