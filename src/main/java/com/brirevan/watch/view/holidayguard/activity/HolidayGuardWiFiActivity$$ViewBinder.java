/*
 * Attaches seven fields of a HolidayGuardWiFiActivity to views found by id in the given source,
 * and sends clicks on two title-bar ids to the activity's onClick. bind must run before the
 * activity reads any of those fields. unbind clears the same seven fields.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.PullRefreshLayout;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class HolidayGuardWiFiActivity$$ViewBinder<T extends HolidayGuardWiFiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // appears in that error; castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.titlebar_guard_setting_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titlebar_guard_setting_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.holiday_guard_refresh_frame, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.holiday_guard_refresh_frame, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_hg_wifi, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_hg_wifi, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_hg_wifi_null, "field 'wifi_null'");
    target.wifi_null = finder.castView(view, R.id.tv_hg_wifi_null, "field 'wifi_null'");
    view = finder.findRequiredView(source, R.id.tv_hg_wifi_close, "field 'wifi_close'");
    target.wifi_close = finder.castView(view, R.id.tv_hg_wifi_close, "field 'wifi_close'");
    view = finder.findRequiredView(source, R.id.rl_wifi_null_close, "field 'rlWifiNullClose'");
    target.rlWifiNullClose = finder.castView(view, R.id.rl_wifi_null_close, "field 'rlWifiNullClose'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is assigned without a cast.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    // Both title-bar ids share one handler, target.onClick, which tells them apart by view id; the
    // debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.titleBarView = null;
    target.mFrameLayout = null;
    target.listView = null;
    target.wifi_null = null;
    target.wifi_close = null;
    target.rlWifiNullClose = null;
    target.emptyView = null;
  }
}
