/*
 * Binds the views of IntegralOfficialActivity to its fields after its layout is set, and sends
 * clicks on four views to the activity's single onClick handler. bind looks up each id through the
 * finder, which throws when a required view is missing, casts the view to the field's type and
 * stores it. unbind clears the same eight fields so the activity no longer holds its views.
 */
package com.brirevan.watch.view.paradise.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

/**
 * The type parameter lets one binder serve the activity or any subclass. The fields it writes have
 * no access modifier in the activity, so the binder must sit in the same package.
 */
public class IntegralOfficialActivity$$ViewBinder<T extends com.brirevan.watch.view.paradise.activity.IntegralOfficialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbv_new_integral, "field 'tbvNewIntegral'");
    target.tbvNewIntegral = finder.castView(view, R.id.tbv_new_integral, "field 'tbvNewIntegral'");
    view = finder.findRequiredView(source, R.id.pb_new_integral, "field 'pbNewIntegral'");
    target.pbNewIntegral = finder.castView(view, R.id.pb_new_integral, "field 'pbNewIntegral'");
    view = finder.findRequiredView(source, R.id.wb_new_integral, "field 'wbNewIntegral'");
    target.wbNewIntegral = finder.castView(view, R.id.wb_new_integral, "field 'wbNewIntegral'");
    view = finder.findRequiredView(source, R.id.v_new_integral_default_top, "field 'vNewIntegralDefaultTop'");
    // This field is declared as a plain View, so it is stored without a cast.
    target.vNewIntegralDefaultTop = view;
    view = finder.findRequiredView(source, R.id.iv_new_inregral_network, "field 'ivNewInregralNetwork'");
    target.ivNewInregralNetwork = finder.castView(view, R.id.iv_new_inregral_network, "field 'ivNewInregralNetwork'");
    view = finder.findRequiredView(source, R.id.tv_new_integral_tip, "field 'tvNewIntegralTip'");
    target.tvNewIntegralTip = finder.castView(view, R.id.tv_new_integral_tip, "field 'tvNewIntegralTip'");
    view = finder.findRequiredView(source, R.id.rl_new_integral_lost_network, "field 'rlNewIntegralLostNetwork'");
    target.rlNewIntegralLostNetwork = finder.castView(view, R.id.rl_new_integral_lost_network, "field 'rlNewIntegralLostNetwork'");
    // This id is both bound to a field and given a click listener, so the description used in
    // error messages names both uses.
    view = finder.findRequiredView(source, R.id.new_interal_detail, "field 'rlNewIntegralDetail' and method 'onClick'");
    target.rlNewIntegralDetail = finder.castView(view, R.id.new_interal_detail, "field 'rlNewIntegralDetail'");
    // The debouncing listener drops rapid repeated taps before forwarding to target.onClick, which
    // picks its action by view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These three views are looked up only to attach click listeners and get no field.
    view = finder.findRequiredView(source, R.id.tv_new_integral_click, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tbvNewIntegral = null;
    target.pbNewIntegral = null;
    target.wbNewIntegral = null;
    target.vNewIntegralDefaultTop = null;
    target.ivNewInregralNetwork = null;
    target.tvNewIntegralTip = null;
    target.rlNewIntegralLostNetwork = null;
    target.rlNewIntegralDetail = null;
  }
}
