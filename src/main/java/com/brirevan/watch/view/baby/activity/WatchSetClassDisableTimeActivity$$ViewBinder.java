/*
 * Connects the activity's view fields and click handling to its inflated layout. bind looks up
 * each required view by resource id through the Finder and casts it into the matching field on the
 * target. Where a click is wanted, it attaches a debounced listener that forwards to the target's
 * one onClick method, which tells the views apart by id. unbind nulls the same eighteen fields
 * that bind assigned, so the target stops referring to those views. bind has to run after the
 * layout is set, because every lookup is required.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * T is bounded by the activity so the package-private fields and onClick can be reached directly
 * from this binder in the same package.
 */
public class WatchSetClassDisableTimeActivity$$ViewBinder<T extends WatchSetClassDisableTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each found view only needs to live long enough
    // to be cast into its field or given a listener.
    View view;
    // findRequiredView raises an error instead of returning null when the id is absent; the
    // description string names the field or method in that error.
    view = finder.findRequiredView(source, R.id.classdisable_status, "field 'openStatus'");
    target.openStatus = finder.castView(view, R.id.classdisable_status, "field 'openStatus'");
    view = finder.findRequiredView(source, R.id.classdisable_image, "field 'classdisableImage'");
    target.classdisableImage = finder.castView(view, R.id.classdisable_image, "field 'classdisableImage'");
    view = finder.findRequiredView(source, R.id.classdisable_save_layout, "field 'saveLayout'");
    target.saveLayout = finder.castView(view, R.id.classdisable_save_layout, "field 'saveLayout'");
    // The switch button is both a field and a click source, so the view found here is cast into
    // the field and also given a listener.
    view = finder.findRequiredView(source, R.id.classdisable_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.classdisable_switch_btn, "field 'switchButton'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this binder calls the same target method, which branches on the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classdisable_morning_begin_tv, "field 'morBeginText'");
    target.morBeginText = finder.castView(view, R.id.classdisable_morning_begin_tv, "field 'morBeginText'");
    view = finder.findRequiredView(source, R.id.classdisable_morning_end_tv, "field 'morEndText'");
    target.morEndText = finder.castView(view, R.id.classdisable_morning_end_tv, "field 'morEndText'");
    view = finder.findRequiredView(source, R.id.classdisable_afternoon_begin_tv, "field 'aftBeginText'");
    target.aftBeginText = finder.castView(view, R.id.classdisable_afternoon_begin_tv, "field 'aftBeginText'");
    view = finder.findRequiredView(source, R.id.classdisable_afternoon_end_tv, "field 'aftEndText'");
    target.aftEndText = finder.castView(view, R.id.classdisable_afternoon_end_tv, "field 'aftEndText'");
    view = finder.findRequiredView(source, R.id.classdisable_repeat_tv, "field 'repeatText'");
    target.repeatText = finder.castView(view, R.id.classdisable_repeat_tv, "field 'repeatText'");
    view = finder.findRequiredView(source, R.id.classdisable_upgrade_tip, "field 'upgradeTip' and method 'onClick'");
    target.upgradeTip = finder.castView(view, R.id.classdisable_upgrade_tip, "field 'upgradeTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The success hint bar is clickable so tapping it can hide it again.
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
    view = finder.findRequiredView(source, R.id.rl_legalholiday_switch, "field 'legalHoliday'");
    target.legalHoliday = finder.castView(view, R.id.rl_legalholiday_switch, "field 'legalHoliday'");
    view = finder.findRequiredView(source, R.id.switch_legalholiday, "field 'legalHolidaySwitch'");
    target.legalHolidaySwitch = finder.castView(view, R.id.switch_legalholiday, "field 'legalHolidaySwitch'");
    view = finder.findRequiredView(source, R.id.classdisable_hint, "field 'classdisable_hint'");
    target.classdisable_hint = finder.castView(view, R.id.classdisable_hint, "field 'classdisable_hint'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The title bar back icon is only a click source with no field, so the found view just gets a
    // listener.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four time rows are click targets only; their visible times live in the separate text
    // fields bound above.
    view = finder.findRequiredView(source, R.id.classdisable_morning_begin_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classdisable_morning_end_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classdisable_afternoon_begin_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classdisable_afternoon_end_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classdisable_repeat_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel and ensure sit in the save bar that the activity shows only while edits differ from
    // the loaded values.
    view = finder.findRequiredView(source, R.id.classdisable_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.classdisable_ensure_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eighteen fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.openStatus = null;
    target.classdisableImage = null;
    target.saveLayout = null;
    target.switchButton = null;
    target.morBeginText = null;
    target.morEndText = null;
    target.aftBeginText = null;
    target.aftEndText = null;
    target.repeatText = null;
    target.upgradeTip = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
    target.legalHoliday = null;
    target.legalHolidaySwitch = null;
    target.classdisable_hint = null;
    target.hint_tv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
