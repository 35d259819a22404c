/*
 * Binds each annotated view field of the prize activity to its layout view by id and sends
 * back-button clicks to the activity's onClick. bind looks up each id with findRequiredView, which
 * throws with the given description if the layout lacks that view, then casts it to the field's
 * declared type. unbind sets the same ten fields to null so the activity holds no views after
 * teardown.
 */
package com.brirevan.watch.view.paradise.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class IntegralOfficialPrizeActivity$$ViewBinder<T extends IntegralOfficialPrizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView_container, "field 'mWebViewContainer'");
    target.webViewContainer = finder.castView(view, R.id.webView_container, "field 'mWebViewContainer'");
    view = finder.findRequiredView(source, R.id.comproblem_progressBar, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.comproblem_progressBar, "field 'mProgressBar'");
    // One lookup serves both the backButton field and the click listener, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.navigate_back_btn, "field 'mBackBtn' and method 'onClick'");
    target.backButton = finder.castView(view, R.id.navigate_back_btn, "field 'mBackBtn'");
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding the clicked view
    // to target.onClick, where the id selects the back handling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.comproblem_rl_load, "field 'rlLoading'");
    target.loadingLayout = finder.castView(view, R.id.comproblem_rl_load, "field 'rlLoading'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_load, "field 'ivLoading'");
    target.loadingImage = finder.castView(view, R.id.comproblem_iv_load, "field 'ivLoading'");
    view = finder.findRequiredView(source, R.id.comproblem_iv_network, "field 'ivError'");
    target.errorImage = finder.castView(view, R.id.comproblem_iv_network, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    target.networkErrorLayout = finder.castView(view, R.id.comproblem_rl_network, "field 'rlLostNetWork'");
    view = finder.findRequiredView(source, R.id.comproblem_tv_tip, "field 'tv_tip'");
    target.tipText = finder.castView(view, R.id.comproblem_tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.navigate_title_tv, "field 'tvTitle'");
    target.titleText = finder.castView(view, R.id.navigate_title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.integral_official_head, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.integral_official_head, "field 'topBar'");
  }

  @Override
  public void unbind(final T target) {
    // Fields are cleared in the same order bind assigned them; a field added to bind needs a
    // matching null here.
    target.webViewContainer = null;
    target.progressBar = null;
    target.backButton = null;
    target.loadingLayout = null;
    target.loadingImage = null;
    target.errorImage = null;
    target.networkErrorLayout = null;
    target.tipText = null;
    target.titleText = null;
    target.topBar = null;
  }
}
