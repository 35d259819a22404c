/*
 * Binds the motion-state screen for ButterKnife. bind casts the image view and two text views into
 * the activity's fields and sends clicks on the title bar's left icon to onClick through a
 * debounced listener. unbind clears the three fields so the activity stops referencing the views.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class LocationMotionStateActivity$$ViewBinder<T extends com.brirevan.watch.view.location.activity.LocationMotionStateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_motion_state_detail, "field 'motionView'");
    target.motionView = (ImageView) finder.castView(view, R.id.iv_motion_state_detail, "field 'motionView'");
    view = finder.findRequiredView(source, R.id.location_motion_tv, "field 'motionTV'");
    target.motionTV = (TextView) finder.castView(view, R.id.location_motion_tv, "field 'motionTV'");
    view = finder.findRequiredView(source, R.id.location_motion_detail, "field 'motionDetail'");
    target.motionDetail = (TextView) finder.castView(view, R.id.location_motion_detail, "field 'motionDetail'");
    // The left icon gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listener from bind is not removed here, and only the three view fields are set to null.
    target.motionView = null;
    target.motionTV = null;
    target.motionDetail = null;
  }
}
