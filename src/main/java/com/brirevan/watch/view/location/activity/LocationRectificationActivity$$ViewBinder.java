/*
 * Binds the views of LocationRectificationActivity's layout to its fields and click handler, and
 * clears those fields again. bind looks up each required id in source through the finder, casts
 * the found view to the field's type and stores it on target. Five of the ids also get a
 * debouncing click listener that forwards to target.onClick, and three of those five have no
 * field. unbind nulls the twelve view fields but leaves the listeners on the views.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * The type bound T lets this binder serve LocationRectificationActivity or any subclass, writing
 * its package-private fields directly.
 */
public class LocationRectificationActivity$$ViewBinder<T extends LocationRectificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the quoted
    // text names the field in that error; castView then converts the View to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.map_view_location_rectification, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view_location_rectification, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.location_rectification_address, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.location_rectification_address, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.img_location_rectification, "field 'centerImage'");
    target.centerImage = finder.castView(view, R.id.img_location_rectification, "field 'centerImage'");
    // This id backs both a field and onClick, so one lookup feeds the cast and the listener.
    view = finder.findRequiredView(source, R.id.move_to_first_position_iv, "field 'firstPositionBtn' and method 'onClick'");
    target.firstPositionBtn = finder.castView(view, R.id.move_to_first_position_iv, "field 'firstPositionBtn'");
    // DebouncingOnClickListener ignores further clicks until its re-enable step, posted to the
    // main thread, has run, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tbv_location_rectification_top, "field 'locRectificationTbv'");
    target.locRectificationTbv = finder.castView(view, R.id.tbv_location_rectification_top, "field 'locRectificationTbv'");
    view = finder.findRequiredView(source, R.id.tip_location_rectification_tv, "field 'rec_location_tv'");
    target.rec_location_tv = finder.castView(view, R.id.tip_location_rectification_tv, "field 'rec_location_tv'");
    view = finder.findRequiredView(source, R.id.location_rectification_btn, "field 'locationRecBtn' and method 'onClick'");
    target.locationRecBtn = finder.castView(view, R.id.location_rectification_btn, "field 'locationRecBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lls_location_main_zoom, "field 'shadowLayout'");
    target.shadowLayout = finder.castView(view, R.id.lls_location_main_zoom, "field 'shadowLayout'");
    view = finder.findRequiredView(source, R.id.move_to_start_position, "field 'positionShadowLayout'");
    target.positionShadowLayout = finder.castView(view, R.id.move_to_start_position, "field 'positionShadowLayout'");
    view = finder.findRequiredView(source, R.id.oav_location_rectification, "field 'onlineAlertView'");
    target.onlineAlertView = finder.castView(view, R.id.oav_location_rectification, "field 'onlineAlertView'");
    view = finder.findRequiredView(source, R.id.tip_location_rectification, "field 'tipNormalLayout'");
    target.tipNormalLayout = finder.castView(view, R.id.tip_location_rectification, "field 'tipNormalLayout'");
    view = finder.findRequiredView(source, R.id.iv_banner_content, "field 'tipWarringTop'");
    target.tipWarringTop = finder.castView(view, R.id.iv_banner_content, "field 'tipWarringTop'");
    // This id has no field on the activity, so only the click listener is attached.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_rectification_zoom_in, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_rectification_zoom_out, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views and keep a
   * reference to target.
   */
  @Override
  public void unbind(T target) {
    target.mMapView = null;
    target.addressText = null;
    target.centerImage = null;
    target.firstPositionBtn = null;
    target.locRectificationTbv = null;
    target.rec_location_tv = null;
    target.locationRecBtn = null;
    target.shadowLayout = null;
    target.positionShadowLayout = null;
    target.onlineAlertView = null;
    target.tipNormalLayout = null;
    target.tipWarringTop = null;
  }
}
