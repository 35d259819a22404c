/*
 * Connects BaseH5Activity's view fields and click handling to a layout through ButterKnife. bind
 * looks up each required view by id in the given source, casts it to the field's type and stores
 * it on the target. For the five clickable ids it also attaches a debouncing listener that
 * forwards the click to target.onClick. unbind clears the same eleven fields, so the activity no
 * longer holds the views. Field names and ids here must match the @Bind and @OnClick annotations
 * on the activity.
 */
package com.brirevan.watch.view.h5.activity;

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
 * 代码自动生成,勿要修改
 */
public class BaseH5Activity$$ViewBinder<T extends BaseH5Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if the id is absent from source, and
   * castView fails the same way if the view has a different type. A layout change that drops or
   * retypes one of these ids therefore breaks binding instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlLoading = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'"), R.id.comproblem_rl_load, "field 'rlLoading'");
    target.ivLoading = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'"), R.id.comproblem_iv_load, "field 'ivLoading'");
    target.ivError = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'"), R.id.comproblem_iv_network, "field 'ivError'");
    target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'"), R.id.comproblem_webview, "field 'webView'");
    target.rlLostNetWork = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'"), R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'"), R.id.comproblem_progressBar, "field 'progressBar'");
    // One local is reused for every view that also needs a listener. Each lookup result is cast
    // into its field and given its handler before the next lookup overwrites it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.qq_rl_web, "field 'rl_web' and method 'onClick'");
    target.rlWeb = (RelativeLayout) finder.castView(view, R.id.qq_rl_web, "field 'rl_web'");
    // DebouncingOnClickListener ignores a click that follows another before its reset, posted to
    // the main thread, has run. A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'"), R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.titleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_h5_top, "field 'titleBarView'"), R.id.titleBar_h5_top, "field 'titleBarView'");
    view = (View) finder.findRequiredView(source, R.id.more_manager, "field 'moreManager' and method 'onClick'");
    target.moreManager = (LinearLayout) finder.castView(view, R.id.more_manager, "field 'moreManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.moreManagerFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.more_manager_fl, "field 'moreManagerFl'"), R.id.more_manager_fl, "field 'moreManagerFl'");
    // These three ids have no field; they are looked up only to attach the listener, so the
    // description names just the method.
    view = (View) finder.findRequiredView(source, R.id.comproblem_tv_click, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only fields are cleared; listeners set in bind remain attached to their views.
   */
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
    target.moreManager = null;
    target.moreManagerFl = null;
  }
}
