/*
 * Binds seven view fields of ContactSyncHelperActivity from its layout and routes clicks on three
 * views to its single onClick method, which tells them apart by view id. bind must run after the
 * layout is set so every id can be found. unbind clears those same seven fields.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ContactSyncHelperActivity$$ViewBinder<T extends ContactSyncHelperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so a layout change that drops an id fails at bind time.
    view = finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.comproblem_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
    // topViewInNoData is a plain View, so it is assigned without a castView call.
    target.topViewInNoData = view;
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.comproblem_tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.rlLostNetWork = finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.titleBar_contactShortNumHelper_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_contactShortNumHelper_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.comproblem_tv_click, "method 'onClick'");
    // ButterKnife's debouncing listener ignores a rapid repeat click, so one tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_sp_helper_web, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.webView = null;
    target.ivError = null;
    target.topViewInNoData = null;
    target.tvTip = null;
    target.rlLostNetWork = null;
    target.titleBarView = null;
  }
}
