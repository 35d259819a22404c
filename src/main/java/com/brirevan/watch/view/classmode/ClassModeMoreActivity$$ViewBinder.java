/*
 * Connects the class mode settings screen's views to the activity's fields and sends taps to its
 * onClick. bind looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. Two views also get debounced click listeners that forward to onClick.
 * unbind clears every view field that bind set, so the activity stops holding those views.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class ClassModeMoreActivity$$ViewBinder<T extends ClassModeMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * layout, so every id here must exist in the inflated layout. The one local view variable is
   * reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_legal_status, "field 'rlLegalStatus'");
    target.rlLegalStatus = finder.castView(view, R.id.rl_legal_status, "field 'rlLegalStatus'");
    view = finder.findRequiredView(source, R.id.tv_legal_notice, "field 'tvLegalNotice'");
    target.tvLegalNotice = finder.castView(view, R.id.tv_legal_notice, "field 'tvLegalNotice'");
    view = finder.findRequiredView(source, R.id.rl_call_status, "field 'rlCallStatus'");
    target.rlCallStatus = finder.castView(view, R.id.rl_call_status, "field 'rlCallStatus'");
    view = finder.findRequiredView(source, R.id.tv_call_notice, "field 'tvCallNotice'");
    target.tvCallNotice = finder.castView(view, R.id.tv_call_notice, "field 'tvCallNotice'");
    view = finder.findRequiredView(source, R.id.legal_holiday_switch, "field 'legalHolidaySwitch'");
    target.legalHolidaySwitch = finder.castView(view, R.id.legal_holiday_switch, "field 'legalHolidaySwitch'");
    view = finder.findRequiredView(source, R.id.call_switch, "field 'disableCallSwitch'");
    target.disableCallSwitch = finder.castView(view, R.id.call_switch, "field 'disableCallSwitch'");
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint' and method 'onClick'");
    target.rlNormalHint = finder.castView(view, R.id.rl_normal_hint, "field 'rlNormalHint'");
    // ButterKnife's debouncing listener drops taps that arrive in quick succession, so only the
    // first of a burst reaches onClick through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint3, "field 'rlModuleHint'");
    target.rlModuleHint = finder.castView(view, R.id.rl_module_hint3, "field 'rlModuleHint'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.normal_hint, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The title bar back icon has no field on the activity; it is looked up only so that the click
    // listener can be attached.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the eleven view fields are cleared here. The back icon has no field, so nothing is
   * cleared for it.
   */
  @Override public void unbind(T target) {
    target.rlLegalStatus = null;
    target.tvLegalNotice = null;
    target.rlCallStatus = null;
    target.tvCallNotice = null;
    target.legalHolidaySwitch = null;
    target.disableCallSwitch = null;
    target.rlNormalHint = null;
    target.rlModuleHint = null;
    target.hintTv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
