/*
 * Connects the activity's layout views to its fields and routes their clicks to its onClick
 * method. bind looks up each id in source through the finder and stores nine views in the target's
 * fields. It also attaches a click listener to five views: the switch button, the normal hint, the
 * title-bar left icon, and the ensure and cancel buttons. Each listener forwards to
 * target.onClick, which then switches on the view id. unbind sets the same nine fields back to
 * null.
 */
package com.brirevan.watch.view.baby.activity.newautocall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class NewAutoCallActivity$$ViewBinder<T extends NewAutoCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the binding, and it appears in the error raised when the id is
    // absent from source.
    view = finder.findRequiredView(source, R.id.ll_authorize_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.castView(view, R.id.ll_authorize_save_layout, "field 'saveLayout'");
    view = finder.findRequiredView(source, R.id.rl_authorize_button_layout, "field 'buttomLayout'");
    // The field is declared as a plain View, so no cast is needed.
    target.buttomLayout = view;
    view = finder.findRequiredView(source, R.id.tv_authorize_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.tv_authorize_switch_btn, "field 'switchButton'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending, so a quick double tap reaches onClick only once.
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
    // Views with only a method binding get a listener but are not stored in any field.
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

  @Override
  public void unbind(T target) {
    target.saveLayout = null;
    target.buttomLayout = null;
    target.switchButton = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
    target.listView = null;
    target.hint_tv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
