/*
 * Fills the eight view fields of a WearOpenActivity from its layout and clears them again. bind
 * looks up each id in source, casts the view to the field's type and stores it on the target.
 * unbind nulls the same fields, so its list has to mirror bind's.
 */
package com.brirevan.watch.view.wearremind.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * Generic over T so that any WearOpenActivity subtype can be bound. The fields it writes have no
 * access modifier, so they are reachable only because this binder shares the activity's package.
 */
public class WearOpenActivity$$ViewBinder<T extends com.brirevan.watch.view.wearremind.activity.WearOpenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup-and-cast pair is independent, so their order has no effect. The quoted string
   * names the target field, so a missing or wrongly typed view is reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wear_open_operation, "field 'wearOpenOperation'");
    target.wearOpenOperation = (TextView) finder.castView(view, R.id.wear_open_operation, "field 'wearOpenOperation'");
    view = finder.findRequiredView(source, R.id.img_wear_bg, "field 'imgWearBg'");
    target.imgWearBg = (SimpleDraweeView) finder.castView(view, R.id.img_wear_bg, "field 'imgWearBg'");
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint'");
    target.rlNormalHint = (RelativeLayout) finder.castView(view, R.id.rl_normal_hint, "field 'rlNormalHint'");
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rlModuleHint'");
    target.rlModuleHint = (RelativeLayout) finder.castView(view, R.id.rl_module_hint, "field 'rlModuleHint'");
    view = finder.findRequiredView(source, R.id.titleBar_safeWear_top, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.titleBar_safeWear_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'");
    target.hintTv = (TextView) finder.castView(view, R.id.normal_hint, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = (OnlineAlertView) finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = (ImageView) finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
  }

  /**
   * Drops every view reference set in bind so the activity keeps no views after unbinding. Any
   * field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.wearOpenOperation = null;
    target.imgWearBg = null;
    target.rlNormalHint = null;
    target.rlModuleHint = null;
    target.titleBarView = null;
    target.hintTv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
