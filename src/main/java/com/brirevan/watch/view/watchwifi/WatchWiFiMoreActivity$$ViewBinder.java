/*
 * Wires the activity's annotated fields to views looked up by id in the source and routes clicks
 * on the title bar's left icon and right text to the activity's onClick. bind has to run before
 * any of these fields are read, because until then they are unset. unbind nulls the five fields
 * but leaves the click listeners attached to their views.
 */
package com.brirevan.watch.view.watchwifi;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class WatchWiFiMoreActivity$$ViewBinder<T extends WatchWiFiMoreActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // emptyView is declared as a plain View, so it is stored without castView; the other four
    // fields go through castView to their declared widget types.
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.titleBar_watch_more_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_watch_more_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.lv_phone_list, "field 'lvPhoneList'");
    target.lvPhoneList = finder.castView(view, R.id.lv_phone_list, "field 'lvPhoneList'");
    view = finder.findRequiredView(source, R.id.rl_wifi_close, "field 'rlWifiClose'");
    target.rlWifiClose = finder.castView(view, R.id.rl_wifi_close, "field 'rlWifiClose'");
    view = finder.findRequiredView(source, R.id.tv_phone_wifi_close, "field 'tvPhoneWifiClose'");
    target.tvPhoneWifiClose = finder.castView(view, R.id.tv_phone_wifi_close, "field 'tvPhoneWifiClose'");
    // Both title bar ids share one handler, and DebouncingOnClickListener drops taps that arrive
    // in quick succession before forwarding to target.onClick.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.emptyView = null;
    target.titleBarView = null;
    target.lvPhoneList = null;
    target.rlWifiClose = null;
    target.tvPhoneWifiClose = null;
  }
}
