/*
 * Connects TimeAspectActivity to its layout. bind looks up each required view in source and casts
 * it into the matching field of target. For both format rows and the title bar's left button, it
 * installs a DebouncingOnClickListener that forwards the click to target.onViewClicked. unbind
 * clears the four view fields but leaves the click listeners on the views.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

public class TimeAspectActivity$$ViewBinder<T extends com.brirevan.watch.view.watchsetting.activity.TimeAspectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error reported when this id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.wacth_time_aspect_space, "field 'mWacthTimeAspectSpace'");
    target.mWacthTimeAspectSpace = finder.castView(view, R.id.wacth_time_aspect_space, "field 'mWacthTimeAspectSpace'");
    view = finder.findRequiredView(source, R.id.tv_time_aspect_24, "field 'mTvTimeAspect24' and method 'onViewClicked'");
    target.mTvTimeAspect24 = finder.castView(view, R.id.tv_time_aspect_24, "field 'mTvTimeAspect24'");
    // Each row both fills a field and gets a listener; onViewClicked tells the rows apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_aspect_12, "field 'mTvTimeAspect12' and method 'onViewClicked'");
    target.mTvTimeAspect12 = finder.castView(view, R.id.tv_time_aspect_12, "field 'mTvTimeAspect12'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    // The back button is bound only for its click, so it has no field for unbind to clear.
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
    target.mWacthTimeAspectSpace = null;
    target.mTvTimeAspect24 = null;
    target.mTvTimeAspect12 = null;
    target.watchAppStateView = null;
  }
}
