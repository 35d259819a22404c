/*
 * Wires the integral record screen's views into the activity. bind looks up four required views by
 * id and casts each into the matching field. It also gives the title bar's left icon a debounced
 * click listener that forwards to the activity's onClick. unbind clears those four fields again.
 */
package com.brirevan.watch.view.paradise.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class IntegralRecordActivity$$ViewBinder<T extends com.brirevan.watch.view.paradise.activity.IntegralRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_integral_record_cursor, "field 'cursorSelected'");
    target.cursorSelected = finder.castView(view, R.id.iv_integral_record_cursor, "field 'cursorSelected'");
    view = finder.findRequiredView(source, R.id.integral_record_tv_obtain, "field 'tvObtain'");
    target.tvObtain = finder.castView(view, R.id.integral_record_tv_obtain, "field 'tvObtain'");
    view = finder.findRequiredView(source, R.id.integral_record_tv_consumer, "field 'tvConsumer'");
    target.tvConsumer = finder.castView(view, R.id.integral_record_tv_consumer, "field 'tvConsumer'");
    view = finder.findRequiredView(source, R.id.vp_integral_record, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vp_integral_record, "field 'mPager'");
    // This view is used only to attach the listener, so no field holds it, and unbind leaves the
    // listener in place.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.cursorSelected = null;
    target.tvObtain = null;
    target.tvConsumer = null;
    target.mPager = null;
  }
}
