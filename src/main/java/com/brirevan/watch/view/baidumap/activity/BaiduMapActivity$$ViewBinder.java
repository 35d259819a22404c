/*
 * Binds the activity's views and click handlers for ButterKnife. bind looks up each required view
 * by id in source, casts it to the field's type and stores it on the target. It attaches
 * debouncing listeners to three views, and each listener forwards to target.onClick. unbind clears
 * the same nine fields to null. ButterKnife.bind in the activity's onCreate calls bind once before
 * the activity touches any of these fields.
 */
package com.brirevan.watch.view.baidumap.activity;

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

public class BaiduMapActivity$$ViewBinder<T extends BaiduMapActivity> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'");
    target.rlLoading = (RelativeLayout) finder.castView(view, R.id.comproblem_rl_load, "field 'rlLoading'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'");
    target.ivLoading = (ImageView) finder.castView(view, R.id.comproblem_iv_load, "field 'ivLoading'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.ivError = (ImageView) finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.comproblem_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.rlLostNetWork = (RelativeLayout) finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
    // This view is both stored in rlWeb and wired to onClick. The debouncing listener ignores
    // rapid repeat taps so a retry is not triggered twice.
    view = finder.findRequiredView(source, R.id.qq_rl_web, "field 'rl_web' and method 'onClick'");
    target.rlWeb = (RelativeLayout) finder.castView(view, R.id.qq_rl_web, "field 'rl_web'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.tvTip = (TextView) finder.castView(view, R.id.comproblem_tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.titleBar_abroadUse_top, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.titleBar_abroadUse_top, "field 'titleBarView'");
    // These two views get only click listeners and are not stored on the target, so unbind has no
    // field to clear for them.
    view = finder.findRequiredView(source, R.id.comproblem_tv_click, "method 'onClick'");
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

  @Override
  public void unbind(T target) {
    target.rlLoading = null;
    target.ivLoading = null;
    target.ivError = null;
    target.webView = null;
    target.rlLostNetWork = null;
    target.progressBar = null;
    target.rlWeb = null;
    target.tvTip = null;
    target.titleBarView = null;
  }
}
