/*
 * Binds the two views that DataFlowLimitActivity reads, looking each up by id in the source and
 * casting it into the activity's package-visible field; unbind later clears both fields.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

public class DataFlowLimitActivity$$ViewBinder<T extends DataFlowLimitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = (OnlineAlertView) finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.rv_flow_list, "field 'mRvLimit'");
    target.mRvLimit = (RecyclerView) finder.castView(view, R.id.rv_flow_list, "field 'mRvLimit'");
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy, so neither field may be read after
   * that point.
   */
  @Override
  public void unbind(T target) {
    target.watchAppStateView = null;
    target.mRvLimit = null;
  }
}
