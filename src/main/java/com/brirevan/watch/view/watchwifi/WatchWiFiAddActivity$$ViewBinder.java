/*
 * Binds the add-WiFi screen's views into a WatchWiFiAddActivity. bind finds eight views by
 * resource id, stores six of them in the activity's fields, and gives seven a debounced click
 * listener. Each listener forwards to the activity's single onClick, which then branches on the
 * view id. unbind only clears the stored fields. bind needs the activity's layout to be in place
 * first, because every lookup is required.
 */
package com.brirevan.watch.view.watchwifi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * T is bounded to the activity so this class can write the activity's package-level fields
 * directly.
 */
public class WatchWiFiAddActivity$$ViewBinder<T extends com.brirevan.watch.view.watchwifi.WatchWiFiAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below attaches to the view found just
    // before it.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source.
    // The title bar is stored but gets no click listener.
    view = finder.findRequiredView(source, R.id.titleBar_watch_add_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_watch_add_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.ed_wifi_name, "field 'edWifiName' and method 'onClick'");
    target.edWifiName = finder.castView(view, R.id.ed_wifi_name, "field 'edWifiName'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wifi_password, "field 'ivWifiPassword' and method 'onClick'");
    target.ivWifiPassword = finder.castView(view, R.id.iv_wifi_password, "field 'ivWifiPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_wifi_password, "field 'edWifiPassword' and method 'onClick'");
    target.edWifiPassword = finder.castView(view, R.id.ed_wifi_password, "field 'edWifiPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_watch_wifi_confirm_operation, "field 'tvConfirmOperation' and method 'onClick'");
    target.tvConfirmOperation = finder.castView(view, R.id.tv_watch_wifi_confirm_operation, "field 'tvConfirmOperation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wifi_name, "field 'ivWifiName' and method 'onClick'");
    target.ivWifiName = finder.castView(view, R.id.iv_wifi_name, "field 'ivWifiName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two title bar buttons are looked up only to attach listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six fields are cleared here; the click listeners set in bind stay on their views.
    target.titleBarView = null;
    target.edWifiName = null;
    target.ivWifiPassword = null;
    target.edWifiPassword = null;
    target.tvConfirmOperation = null;
    target.ivWifiName = null;
  }
}
