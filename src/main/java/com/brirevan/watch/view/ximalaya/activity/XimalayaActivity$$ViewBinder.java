/*
 * Connects the activity's layout views to its fields and sends their clicks to its onClick
 * handler, once ButterKnife.bind(this) passes it the activity. bind looks up each id in the source
 * view tree, casts the view to the field's type and stores it on the target. Four ids get only a
 * click listener and no field. Every listener wraps target.onClick in a DebouncingOnClickListener,
 * so rapid repeated taps are filtered before they reach the activity. unbind clears exactly the
 * fields that bind set, so it belongs after bind.
 */
package com.brirevan.watch.view.ximalaya.activity;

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

public class XimalayaActivity$$ViewBinder<T extends XimalayaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is missing from the inflated
    // layout, so every id here must exist in activity_ximalaya; the quoted text is used only for
    // that message.
    view = finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'");
    target.loadingLayout = finder.castView(view, R.id.comproblem_rl_load, "field 'rlLoading'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'");
    target.loadingImage = finder.castView(view, R.id.comproblem_iv_load, "field 'ivLoading'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.errorImage = finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.comproblem_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.networkErrorLayout = finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.comproblem_progressBar, "field 'progressBar'");
    // This id is both stored as webLayout and made clickable; the activity treats its click like
    // the retry link and refreshes the page.
    view = finder.findRequiredView(source, R.id.qq_rl_web, "field 'rl_web' and method 'onClick'");
    target.webLayout = finder.castView(view, R.id.qq_rl_web, "field 'rl_web'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.tipText = finder.castView(view, R.id.comproblem_tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.titleBar_ximalaya_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_ximalaya_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.ximalaya_music_manager_fl, "field 'flXimalayaManager'");
    target.managerLayout = finder.castView(view, R.id.ximalaya_music_manager_fl, "field 'flXimalayaManager'");
    view = finder.findRequiredView(source, R.id.ximalaya_music_manager, "field 'llXimalayaManager' and method 'onClick'");
    target.managerButton = finder.castView(view, R.id.ximalaya_music_manager, "field 'llXimalayaManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ximalaya_delete, "field 'llDelete' and method 'onClick'");
    target.deleteButton = finder.castView(view, R.id.ximalaya_delete, "field 'llDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The retry link and the two title bar icons are clickable but have no field, so unbind has
    // nothing to clear for them.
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

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.loadingLayout = null;
    target.loadingImage = null;
    target.errorImage = null;
    target.webView = null;
    target.networkErrorLayout = null;
    target.progressBar = null;
    target.webLayout = null;
    target.tipText = null;
    target.titleBarView = null;
    target.managerLayout = null;
    target.managerButton = null;
    target.deleteButton = null;
  }
}
