/*
 * Connects an InteractionCallActivity to its layout: bind finds each required view by id, casts it
 * into the target's field, and attaches debounced listeners to the switch button, the hint banner
 * and the title bar's left icon, all calling target.onClick, which tells them apart by view id.
 * unbind only nulls the eight view fields.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class InteractionCallActivity$$ViewBinder<T extends com.brirevan.watch.view.baby.activity.InteractionCallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing or wrongly typed view makes the finder throw, with the description string naming the
   * field or method in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interaction_call_status, "field 'openStatus'");
    target.openStatus = finder.castView(view, R.id.interaction_call_status, "field 'openStatus'");
    view = finder.findRequiredView(source, R.id.interaction_call_switch_btn, "field 'switchButton' and method 'onClick'");
    target.switchButton = finder.castView(view, R.id.interaction_call_switch_btn, "field 'switchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Unlike the dialing screen, the banner itself is clickable here; onClick hides it when
    // tapped.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onClick'");
    target.rl_normal_hint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rl_module_hint'");
    target.rl_module_hint = finder.castView(view, R.id.rl_module_hint, "field 'rl_module_hint'");
    view = finder.findRequiredView(source, R.id.titleBar_interactionCall_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_interactionCall_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    // watchAppStateView is the view handed to the online-status controller the activity builds.
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // Found only to receive a listener; the activity keeps no field for this icon.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The non-view fields of the activity, such as the online controller, are not touched here.
   */
  @Override public void unbind(T target) {
    target.openStatus = null;
    target.switchButton = null;
    target.rl_normal_hint = null;
    target.rl_module_hint = null;
    target.titleBarView = null;
    target.hint_tv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
