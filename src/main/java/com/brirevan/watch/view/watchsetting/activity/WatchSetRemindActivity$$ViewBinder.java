/*
 * Wires the layout of WatchSetRemindActivity to its fields and its click handler, as ButterKnife
 * does for @Bind and @OnClick. bind looks up five required views in source, casts each one and
 * stores it in the matching field of target. The four switch views also get a debouncing click
 * listener that forwards to target.onClickedView, with the clicked view cast to SwitchButton.
 * unbind clears the five fields, so the fields can only be read between bind and unbind.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class WatchSetRemindActivity$$ViewBinder<T extends WatchSetRemindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming this field and method when the id is absent from
    // source, so a layout without this switch cannot be bound.
    view = finder.findRequiredView(source, R.id.sb_call_income_sound, "field 'mSbCallIncomeSound' and method 'onClickedView'");
    target.mSbCallIncomeSound = finder.castView(view, R.id.sb_call_income_sound, "field 'mSbCallIncomeSound'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClickedView once. The next three switches are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedView(
          finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.sb_call_income_shake, "field 'mSbCallIncomeShake' and method 'onClickedView'");
    target.mSbCallIncomeShake = finder.castView(view, R.id.sb_call_income_shake, "field 'mSbCallIncomeShake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedView(
          finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.sb_message_sound, "field 'mSbMessageSound' and method 'onClickedView'");
    target.mSbMessageSound = finder.castView(view, R.id.sb_message_sound, "field 'mSbMessageSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedView(
          finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.sb_message_shake, "field 'mSbMessageShake' and method 'onClickedView'");
    target.mSbMessageShake = finder.castView(view, R.id.sb_message_shake, "field 'mSbMessageShake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedView(
          finder.<SwitchButton>castParam(p0, "doClick", 0, "onClickedView", 0)
        );
      }
    });
    // The status view only gets a field and has no click handler.
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.<OnlineAlertView>castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared, and the click listeners set in bind stay on the
    // views.
    target.mSbCallIncomeSound = null;
    target.mSbCallIncomeShake = null;
    target.mSbMessageSound = null;
    target.mSbMessageShake = null;
    target.watchAppStateView = null;
  }
}
