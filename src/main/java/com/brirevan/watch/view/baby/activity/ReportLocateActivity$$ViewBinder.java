/*
 * Connects ReportLocateActivity's view fields and click handling to its inflated layout. bind
 * looks up each required view by resource id and casts it into the matching field of the target.
 * It routes clicks on four of those views to the target's single onClick method. unbind clears the
 * field references again, so bind must run after the layout is set and before any field is used.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ReportLocateActivity$$ViewBinder<T extends ReportLocateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent. A layout change
    // that drops one of these ids therefore stops the activity at bind time instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.report_locate_status, "field 'openStatus'");
    target.openStatus = finder.castView(view, R.id.report_locate_status, "field 'openStatus'");
    view = finder.findRequiredView(source, R.id.report_locate_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.report_locate_switch_btn, "field 'switchButton'");
    // A debouncing listener drops clicks that arrive in quick succession, so a double tap on the
    // switch reaches onClick only once.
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
    view = finder.findRequiredView(source, R.id.rl_report_location_close, "field 'rlHgLocationClose'");
    target.rlHgLocationClose = finder.castView(view, R.id.rl_report_location_close, "field 'rlHgLocationClose'");
    view = finder.findRequiredView(source, R.id.img_report_location_close_bg, "field 'ivHgLocationCloseBg'");
    target.ivHgLocationCloseBg = finder.castView(view, R.id.img_report_location_close_bg, "field 'ivHgLocationCloseBg'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The back arrow and the question icon get only a click handler and no field, because the
    // activity keeps no reference to them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_report_location_close_question, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the nine bound fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.openStatus = null;
    target.switchButton = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
    target.rlHgLocationClose = null;
    target.ivHgLocationCloseBg = null;
    target.hint_tv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
