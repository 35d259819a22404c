/*
 * Looks up the activity's views and click targets by id and stores them in the target activity's
 * fields through ButterKnife's Finder. bind stores seven views, then puts a debouncing click
 * listener on three ids. All three listeners forward to target.onClick, where the view id decides
 * the action. unbind clears only the view fields and leaves the listeners on the views.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ContactShortNumHelperActivity$$ViewBinder<T extends com.brirevan.watch.view.contact.activity.ContactShortNumHelperActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source. The quoted field or method name only
   * labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'progressBar'"), R.id.comproblem_progressBar, "field 'progressBar'");
    target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_webview, "field 'webView'"), R.id.comproblem_webview, "field 'webView'");
    target.ivError = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'"), R.id.comproblem_iv_network, "field 'ivError'");
    // topViewInNoData is declared as a plain View, so it is stored without castView.
    target.topViewInNoData = (View) finder.findRequiredView(source, R.id.v_comproblem_default_top, "field 'topViewInNoData'");
    target.tvTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tvTip'"), R.id.comproblem_tv_tip, "field 'tvTip'");
    target.rlLostNetWork = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'"), R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.titleBarContactShortNumHelperTop = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.titleBar_contactShortNumHelper_top, "field 'titleBarContactShortNumHelperTop'"), R.id.titleBar_contactShortNumHelper_top, "field 'titleBarContactShortNumHelperTop'");
    // One local is reused for each of the three click-bound views in turn.
    View view;
    view = finder.findRequiredView(source, R.id.comproblem_tv_click, "method 'onClick'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_sp_helper_web, "method 'onClick'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven view fields are set back to null here.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.webView = null;
    target.ivError = null;
    target.topViewInNoData = null;
    target.tvTip = null;
    target.rlLostNetWork = null;
    target.titleBarContactShortNumHelperTop = null;
  }
}
