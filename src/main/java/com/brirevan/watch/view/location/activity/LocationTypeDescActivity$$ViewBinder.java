/*
 * Binds the views of LocationTypeDescActivity's layout to its fields and releases them again. The
 * bind method looks up each view by resource id under the given source, casts it to the field's
 * declared type and assigns it directly to the target's package-private field. The unbind method
 * later clears exactly those same sixteen fields. When a field is added to or removed from the
 * activity, both methods must change together.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * T is bounded to LocationTypeDescActivity, so this binder can also serve subclasses of that
 * activity while writing the fields they inherit.
 */
public class LocationTypeDescActivity$$ViewBinder<T extends com.brirevan.watch.view.location.activity.LocationTypeDescActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails at bind time when the id is absent from source.
   * Each cast then fails if the view is not the declared widget type. The quoted "field '...'"
   * text only names the field in those error messages. Because every view is required, a layout
   * missing any of these ids stops the whole bind rather than leaving one field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is only held between its find and its cast.
    View view;
    view = finder.findRequiredView(source, R.id.rl_agps_locate, "field 'agpsLayout'");
    target.agpsLayout = (LinearLayout) finder.castView(view, R.id.rl_agps_locate, "field 'agpsLayout'");
    view = finder.findRequiredView(source, R.id.rl_speed_locate, "field 'speedLayout'");
    target.speedLayout = (LinearLayout) finder.castView(view, R.id.rl_speed_locate, "field 'speedLayout'");
    view = finder.findRequiredView(source, R.id.tv_current_mode_gps_tip, "field 'gpsCurrentModeTv'");
    target.gpsCurrentModeTv = (TextView) finder.castView(view, R.id.tv_current_mode_gps_tip, "field 'gpsCurrentModeTv'");
    view = finder.findRequiredView(source, R.id.tv_current_mode_wifi_tip, "field 'wifiCurrentModeTv'");
    target.wifiCurrentModeTv = (TextView) finder.castView(view, R.id.tv_current_mode_wifi_tip, "field 'wifiCurrentModeTv'");
    view = finder.findRequiredView(source, R.id.tv_current_mode_dim_tip, "field 'dimCurrentModeTv'");
    target.dimCurrentModeTv = (TextView) finder.castView(view, R.id.tv_current_mode_dim_tip, "field 'dimCurrentModeTv'");
    view = finder.findRequiredView(source, R.id.tv_current_mode_agps_tip, "field 'agpsCurrentModeTv'");
    target.agpsCurrentModeTv = (TextView) finder.castView(view, R.id.tv_current_mode_agps_tip, "field 'agpsCurrentModeTv'");
    view = finder.findRequiredView(source, R.id.tv_current_mode_market_tip, "field 'marketCurrentModeTv'");
    target.marketCurrentModeTv = (TextView) finder.castView(view, R.id.tv_current_mode_market_tip, "field 'marketCurrentModeTv'");
    view = finder.findRequiredView(source, R.id.tv_current_mode_speed_tip, "field 'speedCurrentModeTv'");
    target.speedCurrentModeTv = (TextView) finder.castView(view, R.id.tv_current_mode_speed_tip, "field 'speedCurrentModeTv'");
    view = finder.findRequiredView(source, R.id.ll_inner_map_dec, "field 'mInnerModeLayout'");
    target.mInnerModeLayout = (LinearLayout) finder.castView(view, R.id.ll_inner_map_dec, "field 'mInnerModeLayout'");
    // The switch is a custom widget, so the cast target is SwitchButton rather than a platform
    // class. A plain CompoundButton in the layout under this id would fail here.
    view = finder.findRequiredView(source, R.id.sb_inner_map_mode, "field 'innerModeSB'");
    target.innerModeSB = (SwitchButton) finder.castView(view, R.id.sb_inner_map_mode, "field 'innerModeSB'");
    view = finder.findRequiredView(source, R.id.iv_inner_mode_back, "field 'innerMapModeBack'");
    target.innerMapModeBack = (ImageView) finder.castView(view, R.id.iv_inner_mode_back, "field 'innerMapModeBack'");
    view = finder.findRequiredView(source, R.id.tv_indoor_dec_title, "field 'innerMapDecTitleTv'");
    target.innerMapDecTitleTv = (TextView) finder.castView(view, R.id.tv_indoor_dec_title, "field 'innerMapDecTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_indoor_dec_content, "field 'innerMapDecContentTv'");
    target.innerMapDecContentTv = (TextView) finder.castView(view, R.id.tv_indoor_dec_content, "field 'innerMapDecContentTv'");
    view = finder.findRequiredView(source, R.id.iv_indoor_dec_title, "field 'innerMapDecTitleIv'");
    target.innerMapDecTitleIv = (ImageView) finder.castView(view, R.id.iv_indoor_dec_title, "field 'innerMapDecTitleIv'");
    view = finder.findRequiredView(source, R.id.tv_gps_type, "field 'tvGpsTypeName'");
    target.tvGpsTypeName = (TextView) finder.castView(view, R.id.tv_gps_type, "field 'tvGpsTypeName'");
    view = finder.findRequiredView(source, R.id.tv_gps_location_detail, "field 'tvGpsLocationDetail'");
    target.tvGpsLocationDetail = (TextView) finder.castView(view, R.id.tv_gps_location_detail, "field 'tvGpsLocationDetail'");
  }

  /**
   * Nulls every field set in bind so the activity no longer holds its views after it is torn down.
   * This list must stay in step with the assignments in bind.
   */
  @Override
  public void unbind(T target) {
    target.agpsLayout = null;
    target.speedLayout = null;
    target.gpsCurrentModeTv = null;
    target.wifiCurrentModeTv = null;
    target.dimCurrentModeTv = null;
    target.agpsCurrentModeTv = null;
    target.marketCurrentModeTv = null;
    target.speedCurrentModeTv = null;
    target.mInnerModeLayout = null;
    target.innerModeSB = null;
    target.innerMapModeBack = null;
    target.innerMapDecTitleTv = null;
    target.innerMapDecContentTv = null;
    target.innerMapDecTitleIv = null;
    target.tvGpsTypeName = null;
    target.tvGpsLocationDetail = null;
  }
}
