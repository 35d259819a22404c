/*
 * Connects WatchWiFiActivity's view fields and click handling to its inflated layout. bind finds
 * each required view by its R.id in source and casts it into the matching field of target. For
 * clickable views it also attaches a DebouncingOnClickListener that forwards to target.onClick, so
 * one method handles every button by view id. unbind sets the same eighteen fields back to null,
 * so the activity holds no views after teardown; the click listeners stay on the views themselves.
 */
package com.brirevan.watch.view.watchwifi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type parameter lets the binder assign the package-visible fields of WatchWiFiActivity, or of
 * a subclass, directly without reflection.
 */
public class WatchWiFiActivity$$ViewBinder<T extends com.brirevan.watch.view.watchwifi.WatchWiFiActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the description string in its message when an id is not found in
   * source, so every id listed here must exist in the activity's layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each setOnClickListener call must come
    // right after the findRequiredView for its own view.
    View view;
    // The description names both a field and a method because this one view is stored in
    // tvOperation and also receives a click listener.
    view = finder.findRequiredView(source, R.id.tv_watch_wifi_operation, "field 'tvOperation' and method 'onClick'");
    target.tvOperation = finder.castView(view, R.id.tv_watch_wifi_operation, "field 'tvOperation'");
    // DebouncingOnClickListener drops a second click that arrives before it has re-enabled itself,
    // so a quick double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // p0 is the clicked view; target.onClick picks its action from p0's id, so this listener
          // and the seven like it differ only in which view they are attached to.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.titleBar_watch_wifi_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_watch_wifi_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.tv_wifi_null, "field 'tvWifiNull'");
    target.tvWifiNull = finder.castView(view, R.id.tv_wifi_null, "field 'tvWifiNull'");
    view = finder.findRequiredView(source, R.id.rl_wifi_set, "field 'rlWifiSet'");
    target.rlWifiSet = finder.castView(view, R.id.rl_wifi_set, "field 'rlWifiSet'");
    view = finder.findRequiredView(source, R.id.tv_wifi_name, "field 'tvWifiName'");
    target.tvWifiName = finder.castView(view, R.id.tv_wifi_name, "field 'tvWifiName'");
    view = finder.findRequiredView(source, R.id.tv_wifi_status, "field 'tvWifiStatus'");
    target.tvWifiStatus = finder.castView(view, R.id.tv_wifi_status, "field 'tvWifiStatus'");
    view = finder.findRequiredView(source, R.id.rl_wifi_status, "field 'rlWifiStatus'");
    target.rlWifiStatus = finder.castView(view, R.id.rl_wifi_status, "field 'rlWifiStatus'");
    view = finder.findRequiredView(source, R.id.iv_wifi_icon, "field 'ivWifiIcon'");
    target.ivWifiIcon = finder.castView(view, R.id.iv_wifi_icon, "field 'ivWifiIcon'");
    view = finder.findRequiredView(source, R.id.iv_wifi_icon_suc, "field 'ivWifiIconSuc'");
    target.ivWifiIconSuc = finder.castView(view, R.id.iv_wifi_icon_suc, "field 'ivWifiIconSuc'");
    view = finder.findRequiredView(source, R.id.tv_wifi_confirm, "field 'tvWifiConfirm'");
    target.tvWifiConfirm = finder.castView(view, R.id.tv_wifi_confirm, "field 'tvWifiConfirm'");
    view = finder.findRequiredView(source, R.id.rl_wifi_error, "field 'rlWifiError'");
    target.rlWifiError = finder.castView(view, R.id.rl_wifi_error, "field 'rlWifiError'");
    view = finder.findRequiredView(source, R.id.tv_wifi_error, "field 'tvWifiError'");
    target.tvWifiError = finder.castView(view, R.id.tv_wifi_error, "field 'tvWifiError'");
    view = finder.findRequiredView(source, R.id.tv_wifi_reset, "field 'tvWifiReset' and method 'onClick'");
    target.tvWifiReset = finder.castView(view, R.id.tv_wifi_reset, "field 'tvWifiReset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_reset_delete, "field 'rlResetDelete'");
    target.rlResetDelete = finder.castView(view, R.id.rl_reset_delete, "field 'rlResetDelete'");
    view = finder.findRequiredView(source, R.id.tv_cancel_wifi, "field 'tvCancelWifi' and method 'onClick'");
    target.tvCancelWifi = finder.castView(view, R.id.tv_cancel_wifi, "field 'tvCancelWifi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delete_wifi, "field 'tvDeleteWifi' and method 'onClick'");
    target.tvDeleteWifi = finder.castView(view, R.id.tv_delete_wifi, "field 'tvDeleteWifi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_reset_wifi, "field 'tvResetWifi' and method 'onClick'");
    target.tvResetWifi = finder.castView(view, R.id.tv_reset_wifi, "field 'tvResetWifi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The online-alert banner is stored so the activity can hand it to its
    // OnlineAlertViewController.
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    // The left title-bar icon, the right title-bar text and tv_blank get no field, only a click
    // listener, so they are not touched in unbind.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // tv_blank is routed to the same onClick, where it closes the reset/delete panel just as the
    // cancel button does.
    view = finder.findRequiredView(source, R.id.tv_blank, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared, not the listeners; this list must match the fields set in bind,
   * or a view removed from bind would still be referenced here.
   */
  @Override
  public void unbind(T target) {
    target.tvOperation = null;
    target.titleBarView = null;
    target.tvWifiNull = null;
    target.rlWifiSet = null;
    target.tvWifiName = null;
    target.tvWifiStatus = null;
    target.rlWifiStatus = null;
    target.ivWifiIcon = null;
    target.ivWifiIconSuc = null;
    target.tvWifiConfirm = null;
    target.rlWifiError = null;
    target.tvWifiError = null;
    target.tvWifiReset = null;
    target.rlResetDelete = null;
    target.tvCancelWifi = null;
    target.tvDeleteWifi = null;
    target.tvResetWifi = null;
    target.watchAppStateView = null;
  }
}
