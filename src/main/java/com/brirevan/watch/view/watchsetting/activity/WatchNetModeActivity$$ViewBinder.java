/*
 * Connects WatchNetModeActivity to its layout. bind finds each required view in source and casts
 * the three mode rows and the status banner into target's fields. The three rows and the title
 * bar's left button each get a DebouncingOnClickListener that forwards the click to
 * target.onViewClicked, which tells them apart by view id. unbind nulls the four view fields but
 * leaves the listeners in place.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

public class WatchNetModeActivity$$ViewBinder<T extends com.brirevan.watch.view.watchsetting.activity.WatchNetModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error raised when a required id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_net_mode_4g, "field 'mTvNetMode4g' and method 'onViewClicked'");
    target.mTvNetMode4g = finder.castView(view, R.id.tv_net_mode_4g, "field 'mTvNetMode4g'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_net_mode_3g, "field 'mTvNetMode3g' and method 'onViewClicked'");
    target.mTvNetMode3g = finder.castView(view, R.id.tv_net_mode_3g, "field 'mTvNetMode3g'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_net_mode_2g, "field 'mTvNetMode2g' and method 'onViewClicked'");
    target.mTvNetMode2g = finder.castView(view, R.id.tv_net_mode_2g, "field 'mTvNetMode2g'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    // The back button is bound only for its click, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvNetMode4g = null;
    target.mTvNetMode3g = null;
    target.mTvNetMode2g = null;
    target.watchAppStateView = null;
  }
}
