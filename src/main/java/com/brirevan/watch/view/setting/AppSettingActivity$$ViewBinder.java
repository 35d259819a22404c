/*
 * Connects an AppSettingActivity to its layout. bind looks up each view by ID in source, assigns
 * the six view fields on the target, and routes clicks from seven views to the target's single
 * onClick, which switches on the view ID. unbind clears only the fields. Every lookup is required,
 * so a missing ID fails during bind rather than leaving a null field.
 */
package com.brirevan.watch.view.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type parameter lets the same binder serve any subclass of AppSettingActivity.
 */
public class AppSettingActivity$$ViewBinder<T extends AppSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the field or method in the failure message raised when the
    // ID is absent; castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.cdv_app_setting_update_info, "field 'circleDotView'");
    target.circleDotView = finder.castView(view, R.id.cdv_app_setting_update_info, "field 'circleDotView'");
    view = finder.findRequiredView(source, R.id.tv_notification_tip, "field 'notifyTv'");
    target.notifyTv = finder.castView(view, R.id.tv_notification_tip, "field 'notifyTv'");
    view = finder.findRequiredView(source, R.id.tbv_app_setting_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.tbv_app_setting_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.tv_clear_cache_tip, "field 'cacheTipTv'");
    target.cacheTipTv = finder.castView(view, R.id.tv_clear_cache_tip, "field 'cacheTipTv'");
    view = finder.findRequiredView(source, R.id.tv_check_new_version_tip, "field 'checkVersionTv'");
    target.checkVersionTv = finder.castView(view, R.id.tv_check_new_version_tip, "field 'checkVersionTv'");
    // The logout text view is both a bound field and a click source, so one lookup serves both and
    // the listener is attached to that same view.
    view = finder.findRequiredView(source, R.id.tv_app_setting_item_logout, "field 'loginOut' and method 'onClick'");
    target.loginOut = finder.castView(view, R.id.tv_app_setting_item_logout, "field 'loginOut'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap does not open a screen or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Row views with no matching field are looked up only to attach the click listener and are not
    // stored on the target.
    view = finder.findRequiredView(source, R.id.rl_app_setting_item_notification, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_app_setting_item_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_app_setting_item_clear_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_check_new_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_app_setting_item_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    target.circleDotView = null;
    target.notifyTv = null;
    target.titleBarView = null;
    target.cacheTipTv = null;
    target.checkVersionTv = null;
    target.loginOut = null;
  }
}
