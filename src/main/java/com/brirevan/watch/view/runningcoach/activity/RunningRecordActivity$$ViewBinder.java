/*
 * Links RunningRecordActivity to its layout. bind stores the record list and the title bar in the
 * activity's fields and forwards clicks on the title bar's left icon to onClick. unbind clears
 * both fields but leaves that listener in place.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class RunningRecordActivity$$ViewBinder<T extends com.brirevan.watch.view.runningcoach.activity.RunningRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rc_record_xlv, "field 'listView'");
    target.listView = finder.castView(view, R.id.rc_record_xlv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.titleBar_runningRecord_top, "field 'titleBarView'");
    target.titleBar = finder.castView(view, R.id.titleBar_runningRecord_top, "field 'titleBarView'");
    // findRequiredView fails on a missing id, so the layout must contain iv_titleBarView_left.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.titleBar = null;
  }
}
