/*
 * Binds FunctionTipActivity's web view, failure view, spacer, title bar and progress bar into its
 * fields. It also routes clicks on the title bar's left icon to the activity's onClick. unbind
 * nulls the five fields, but it leaves the click listener on the icon.
 */
package com.brirevan.watch.view.message.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class FunctionTipActivity$$ViewBinder<T extends FunctionTipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.function_tip_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.function_tip_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.webview_loaded_fail_view, "field 'loadFailView'");
    target.loadFailView = finder.castView(view, R.id.webview_loaded_fail_view, "field 'loadFailView'");
    // This spacer is stored as a plain View with no cast, since the activity only changes its
    // layout height.
    view = finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
    target.topViewInNoData = view;
    view = finder.findRequiredView(source, R.id.titleBar_msgFunction_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_msgFunction_top, "field 'titleBarView'");
    // The progress bar must exist in the layout, because the chrome client writes to it on every
    // progress callback.
    view = finder.findRequiredView(source, R.id.progressbar_msg_function, "field 'progressbarMsgFunction'");
    target.progressbarMsgFunction = finder.castView(view, R.id.progressbar_msg_function, "field 'progressbarMsgFunction'");
    // The left icon has no field. Its click ends up in onClick, which closes the activity.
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
    target.webView = null;
    target.loadFailView = null;
    target.topViewInNoData = null;
    target.titleBarView = null;
    target.progressbarMsgFunction = null;
  }
}
