/*
 * Binds the activity's view fields and click handling to the inflated layout. bind looks up each
 * required view by id, casts it to the field's widget type and stores it on the target; for six
 * ids it attaches a listener that forwards to the target's single onClick. It must run after the
 * content view is set, because every lookup is required. unbind clears only the stored fields, and
 * the listeners stay on the views.
 */
package com.brirevan.watch.view.kumusic.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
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
 * The type bound lets this binder serve the activity or a subclass, since every write goes through
 * fields and the onClick method the activity declares.
 */
public class KuwoHomePageActivity$$ViewBinder<T extends KuwoHomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field and method in the error raised when the id is missing
    // from the layout. The local view is kept so that the same instance receives both the field
    // and the listener.
    view = (View) finder.findRequiredView(source, R.id.kuwo_rl_web, "field 'rl_web' and method 'onClick'");
    // castView fails with a message naming the field if the found view is not a RelativeLayout, so
    // changing the widget type in the layout means changing the field type too.
    target.rlWeb = (RelativeLayout) finder.castView(view, R.id.kuwo_rl_web, "field 'rl_web'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap on the retry area produces one onClick rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields without click handling are found and cast in a single expression; everything from
    // here to the title bar uses the comproblem_ ids of the loading and error panels.
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'"), R.id.comproblem_progressBar, "field 'progressBar'");
    target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'"), R.id.comproblem_webview, "field 'webView'");
    target.ivNetwork = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'"), R.id.comproblem_iv_network, "field 'ivError'");
    target.tvTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'"), R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.tvTel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_tel, "field 'comproblemTvTel'"), R.id.comproblem_tv_tel, "field 'comproblemTvTel'");
    view = (View) finder.findRequiredView(source, R.id.comproblem_tv_click, "field 'comproblemTvClick' and method 'onClick'");
    target.tvClick = (TextView) finder.castView(view, R.id.comproblem_tv_click, "field 'comproblemTvClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlNetwork = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'"), R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.ivLoad = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'"), R.id.comproblem_iv_load, "field 'ivLoading'");
    target.tvLoad = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_load, "field 'comproblemTvLoad'"), R.id.comproblem_tv_load, "field 'comproblemTvLoad'");
    target.rlLoad = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'"), R.id.comproblem_rl_load, "field 'rlLoading'");
    target.titleBar = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_kuwoHome_top, "field 'topBar'"), R.id.titleBar_kuwoHome_top, "field 'topBar'");
    target.flMusicManager = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.kuwo_music_manager_fl, "field 'flKuMusicManager'"), R.id.kuwo_music_manager_fl, "field 'flKuMusicManager'");
    view = (View) finder.findRequiredView(source, R.id.app_delete, "field 'appDelete' and method 'onClick'");
    target.appDeleteView = (LinearLayout) finder.castView(view, R.id.app_delete, "field 'appDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two title bar buttons and the music manager entry get a listener but no field, so the
    // activity reaches them only through the View passed to onClick.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.kuwo_music_manager, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned so the target stops holding the views; the click
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.rlWeb = null;
    target.progressBar = null;
    target.webView = null;
    target.ivNetwork = null;
    target.tvTip = null;
    target.tvTel = null;
    target.tvClick = null;
    target.rlNetwork = null;
    target.ivLoad = null;
    target.tvLoad = null;
    target.rlLoad = null;
    target.titleBar = null;
    target.flMusicManager = null;
    target.appDeleteView = null;
  }
}
