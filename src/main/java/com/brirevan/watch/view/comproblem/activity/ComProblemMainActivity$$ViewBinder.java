/*
 * Connects the feedback screen's layout to its activity by looking up each required view by id,
 * casting it to the field's declared type and assigning it to the target. Clickable views get a
 * debouncing listener that forwards every click to the activity's single onClick, which tells them
 * apart by id. bind must run after the content view is set so the ids can be found, and unbind
 * clears the same fields afterwards.
 */
package com.brirevan.watch.view.comproblem.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ComProblemMainActivity$$ViewBinder<T extends ComProblemMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails during binding rather than
    // leaving a null field; the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
    target.topViewInNoData = view;
    view = finder.findRequiredView(source, R.id.tbv_comproblem_main_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.tbv_comproblem_main_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.comproblem_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.rlLostNetWork = finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
    // The frame is both stored as a field and made clickable, so tapping the blank web area and
    // tapping the retry text reach the same onClick branch.
    view = finder.findRequiredView(source, R.id.comproblem_frame, "field 'rl_web' and method 'onClick'");
    target.rl_web = finder.castView(view, R.id.comproblem_frame, "field 'rl_web'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_tv_click, "field 'tvClick' and method 'onClick'");
    target.tvClick = finder.castView(view, R.id.comproblem_tv_click, "field 'tvClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.comproblem_tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.comproblem_ll_select_list, "field 'llSelectList'");
    target.llSelectList = finder.castView(view, R.id.comproblem_ll_select_list, "field 'llSelectList'");
    // The title bar's left icon and the three watch-model rows are bound only for clicks and are
    // not kept as fields, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_rl_select_y01, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_rl_select_y02, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_rl_select_y03, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the stored view references are nulled; the click listeners stay on the views and still
   * point at the target.
   */
  @Override public void unbind(T target) {
    target.ivError = null;
    target.topViewInNoData = null;
    target.titleBarView = null;
    target.webView = null;
    target.rlLostNetWork = null;
    target.progressBar = null;
    target.rl_web = null;
    target.tvClick = null;
    target.tv_tip = null;
    target.llSelectList = null;
  }
}
