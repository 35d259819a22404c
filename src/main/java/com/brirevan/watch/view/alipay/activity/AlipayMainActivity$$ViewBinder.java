/*
 * Connects the activity's layout views to its fields and sends clicks to its onClick, using
 * ButterKnife's generated-binder mechanism. bind looks up each required view by id in the source,
 * casts it into the matching field, and on the six clickable ids attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears the same fields so the
 * activity stops holding the views. bind must run after the content view is set, because
 * findRequiredView throws when an id is absent.
 */
package com.brirevan.watch.view.alipay.activity;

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

/**
 * The bound on T lets one binder serve the activity and any subclass, and it writes the
 * package-private fields directly.
 */
public class AlipayMainActivity$$ViewBinder<T extends AlipayMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the exception message when the id is missing from the
    // layout, so it names both the field and the click method bound here.
    view = (View) finder.findRequiredView(source, R.id.alipay_rl_web, "field 'rl_web' and method 'onClick'");
    target.rlWeb = (RelativeLayout) finder.castView(view, R.id.alipay_rl_web, "field 'rl_web'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views without a listener are only looked up and cast, and a wrong widget type in the layout
    // fails at the cast with a ClassCastException.
    view = (View) finder.findRequiredView(source, R.id.titleBar_alipay_top, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.titleBar_alipay_top, "field 'titleBarView'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.comproblem_webview, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.ivError = (ImageView) finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.tvTip = (TextView) finder.castView(view, R.id.comproblem_tv_tip, "field 'tv_tip'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_tv_tel, "field 'comproblemTvTel'");
    target.tvTel = (TextView) finder.castView(view, R.id.comproblem_tv_tel, "field 'comproblemTvTel'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_tv_click, "field 'comproblemTvClick' and method 'onClick'");
    target.tvClick = (TextView) finder.castView(view, R.id.comproblem_tv_click, "field 'comproblemTvClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.rlNetwork = (RelativeLayout) finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'");
    target.ivLoad = (ImageView) finder.castView(view, R.id.comproblem_iv_load, "field 'ivLoading'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_tv_load, "field 'comproblemTvLoad'");
    target.tvLoad = (TextView) finder.castView(view, R.id.comproblem_tv_load, "field 'comproblemTvLoad'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'");
    target.rlLoad = (RelativeLayout) finder.castView(view, R.id.comproblem_rl_load, "field 'rlLoading'");
    view = (View) finder.findRequiredView(source, R.id.alipay_manager_ll, "field 'alipayManagerLl'");
    target.managerLayout = (LinearLayout) finder.castView(view, R.id.alipay_manager_ll, "field 'alipayManagerLl'");
    view = (View) finder.findRequiredView(source, R.id.app_delete, "field 'appDelete' and method 'onClick'");
    target.appDeleteLayout = (LinearLayout) finder.castView(view, R.id.app_delete, "field 'appDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.alipay_manager_unbind, "field 'alipayManagerUnbind' and method 'onClick'");
    target.unbindLayout = (LinearLayout) finder.castView(view, R.id.alipay_manager_unbind, "field 'alipayManagerUnbind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The title bar's left and right icons are bound for clicks only and get no field, so unbind
    // has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Nulls exactly the fifteen fields assigned in bind. The click listeners stay attached to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.rlWeb = null;
    target.titleBarView = null;
    target.progressBar = null;
    target.webView = null;
    target.ivError = null;
    target.tvTip = null;
    target.tvTel = null;
    target.tvClick = null;
    target.rlNetwork = null;
    target.ivLoad = null;
    target.tvLoad = null;
    target.rlLoad = null;
    target.managerLayout = null;
    target.appDeleteLayout = null;
    target.unbindLayout = null;
  }
}
