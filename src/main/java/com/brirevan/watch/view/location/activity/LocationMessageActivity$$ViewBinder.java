/*
 * Binds the message-locate screen's views for ButterKnife. bind looks up the title bar and the
 * online alert view by id, casts them into the activity's fields, and attaches a debounced click
 * listener on the send button that calls dealOnClickEvent. unbind clears the two view fields
 * again.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class LocationMessageActivity$$ViewBinder<T extends com.brirevan.watch.view.location.activity.LocationMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbv_location_message_top, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.tbv_location_message_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'onlineAlertView'");
    target.onlineAlertView = (OnlineAlertView) finder.castView(view, R.id.oav_watch_app_state, "field 'onlineAlertView'");
    // The send button is not kept in a field, so only the listener keeps a reference to the
    // target.
    view = finder.findRequiredView(source, R.id.tv_send_message, "method 'dealOnClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealOnClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared here, and the click listener attached in bind stays on the
    // view.
    target.titleBarView = null;
    target.onlineAlertView = null;
  }
}
