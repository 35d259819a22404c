/*
 * Connects a DialingSwitchActivity to its layout: bind finds each required view by id in the
 * source, casts it into the matching field of the target, and gives the switch button and the
 * title bar's left icon debounced click listeners that both call target.onClick. unbind later
 * nulls the four view fields.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class DialingSwitchActivity$$ViewBinder<T extends com.brirevan.watch.view.baby.activity.DialingSwitchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method being bound and goes into the error thrown
   * when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialing_switch_status, "field 'openStatus'");
    target.openStatus = finder.castView(view, R.id.dialing_switch_status, "field 'openStatus'");
    view = finder.findRequiredView(source, R.id.dialing_switch_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.dialing_switch_switch_btn, "field 'switchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    target.rl_normal_hint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rl_module_hint'");
    target.rl_module_hint = finder.castView(view, R.id.rl_module_hint, "field 'rl_module_hint'");
    // This icon only needs a listener, so it is found but never stored in a field.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.openStatus = null;
    target.switchButton = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
  }
}
