/*
 * Connects the authorize screen's layout views to an activity's fields and routes its clicks. bind
 * looks up each id in the source and casts it into the matching field. For five ids it installs a
 * debouncing listener that forwards to the activity's single onClick handler, which switches on
 * the view id. unbind clears the eight field references again; the click listeners remain on the
 * views.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

public class WatchSetAuthorizeActivity$$ViewBinder<T extends WatchSetAuthorizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each lookup is required, so a layout
    // lacking any of these ids fails binding, and the quoted text names the field or method in
    // that failure's message.
    View view;
    view = finder.findRequiredView(source, R.id.ll_authorize_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.castView(view, R.id.ll_authorize_save_layout, "field 'saveLayout'");
    view = finder.findRequiredView(source, R.id.tv_authorize_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.tv_authorize_switch_btn, "field 'switchButton'");
    // Rapid repeated taps are debounced before reaching onClick, so a quick double tap on the
    // switch is not delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onClick'");
    target.rl_normal_hint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rl_module_hint'");
    target.rl_module_hint = finder.castView(view, R.id.rl_module_hint, "field 'rl_module_hint'");
    view = finder.findRequiredView(source, R.id.lv_baby_authorize_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_baby_authorize_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The title-bar back icon and the confirm and cancel buttons are bound only for clicks; no
    // field holds them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_authorize_ensure_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_authorize_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight fields are nulled; the listeners set in bind still capture the target.
   */
  @Override
  public void unbind(T target) {
    target.saveLayout = null;
    target.switchButton = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
    target.listView = null;
    target.hint_tv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
