/*
 * Connects the views of a MsgAddressActivity layout to the activity's fields and click handler.
 * bind looks up each view by id under source, casts it to the field's type and stores it in the
 * target. For the two zoom buttons, the map type button and the title bar's left icon, bind also
 * installs a listener that passes the click to target.onClick. unbind only sets the eleven fields
 * back to null.
 */
package com.brirevan.watch.view.message.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class MsgAddressActivity$$ViewBinder<T extends MsgAddressActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field or method when the id is absent
    // from source, so every id here must exist in the inflated layout. The same view object is
    // then reused for the listener below.
    view = finder.findRequiredView(source, R.id.msg_address_zoom_out_btn, "field 'zoomOut' and method 'onClick'");
    target.zoomOut = finder.castView(view, R.id.msg_address_zoom_out_btn, "field 'zoomOut'");
    // DebouncingOnClickListener lets one click through and drops clicks that follow it in quick
    // succession, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msg_address_zoom_in_btn, "field 'zoomIn' and method 'onClick'");
    target.zoomIn = finder.castView(view, R.id.msg_address_zoom_in_btn, "field 'zoomIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleBarView, mapView and rlOutScreenIndicate are only stored; they get no listener.
    view = finder.findRequiredView(source, R.id.titleBar_msg_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_msg_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.msg_address_map_main, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.msg_address_map_main, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.rl_msg_address_out_screen_indicate, "field 'rlOutScreenIndicate'");
    target.rlOutScreenIndicate = finder.castView(view, R.id.rl_msg_address_out_screen_indicate, "field 'rlOutScreenIndicate'");
    view = finder.findRequiredView(source, R.id.btn_switch_map_type, "field 'btnSwitchMapType' and method 'onClick'");
    target.btnSwitchMapType = finder.castView(view, R.id.btn_switch_map_type, "field 'btnSwitchMapType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lls_msg_adress_switch_map_type_shadow, "field 'llsSwitchMapTypeShadow'");
    target.llsSwitchMapTypeShadow = finder.castView(view, R.id.lls_msg_adress_switch_map_type_shadow, "field 'llsSwitchMapTypeShadow'");
    view = finder.findRequiredView(source, R.id.lls_msg_address_zoom_shadow, "field 'llsZoomShadow'");
    target.llsZoomShadow = finder.castView(view, R.id.lls_msg_address_zoom_shadow, "field 'llsZoomShadow'");
    // The tv_guard_poi_address view is assigned to rlContentPoi; castView checks it against the
    // field's TextView type.
    view = finder.findRequiredView(source, R.id.tv_guard_poi_address, "field 'rlContentPoi'");
    target.rlContentPoi = finder.castView(view, R.id.tv_guard_poi_address, "field 'rlContentPoi'");
    view = finder.findRequiredView(source, R.id.tv_guard_detail_address, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_guard_detail_address, "field 'tvAddressDetail'");
    view = finder.findRequiredView(source, R.id.tv_guard_time, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.tv_guard_time, "field 'timeTv'");
    // The left title bar icon is bound only for its click and kept in no field, so unbind has
    // nothing to clear for it.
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
    // Only the fields are cleared; the listeners set in bind stay on the views and still reference
    // target.
    target.zoomOut = null;
    target.zoomIn = null;
    target.titleBarView = null;
    target.mapView = null;
    target.rlOutScreenIndicate = null;
    target.btnSwitchMapType = null;
    target.llsSwitchMapTypeShadow = null;
    target.llsZoomShadow = null;
    target.rlContentPoi = null;
    target.tvAddressDetail = null;
    target.timeTv = null;
  }
}
