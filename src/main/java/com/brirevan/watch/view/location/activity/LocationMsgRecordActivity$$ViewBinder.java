/*
 * Connects LocationMsgRecordActivity's views and click handling. bind looks up each required view
 * by resource id in the source, casts it, and stores it in the matching field of the target. It
 * then gives the two zoom buttons debouncing click listeners that both forward to dealOnClick.
 * unbind nulls the five view fields so the target no longer references the views; the click
 * listeners stay attached to the views.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class LocationMsgRecordActivity$$ViewBinder<T extends LocationMsgRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted description, when the id is absent from the layout,
    // so every view listed here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tbv_message_locate_record, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.tbv_message_locate_record, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.layout_map, "field 'mapLayout'");
    target.mapLayout = finder.castView(view, R.id.layout_map, "field 'mapLayout'");
    view = finder.findRequiredView(source, R.id.tv_location_message_poi_address, "field 'poiTv'");
    target.poiTv = finder.castView(view, R.id.tv_location_message_poi_address, "field 'poiTv'");
    view = finder.findRequiredView(source, R.id.tv_location_message_detail_address, "field 'detailTv'");
    target.detailTv = finder.castView(view, R.id.tv_location_message_detail_address, "field 'detailTv'");
    view = finder.findRequiredView(source, R.id.tv_message_location_time, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.tv_message_location_time, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.bt_msg_locate_zoom_in, "method 'dealOnClick'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, so rapid taps do not queue many zoom animations; dealOnClick tells the buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dealOnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_msg_locate_zoom_out, "method 'dealOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dealOnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind are not removed.
    target.titleBarView = null;
    target.mapLayout = null;
    target.poiTv = null;
    target.detailTv = null;
    target.timeTv = null;
  }
}
