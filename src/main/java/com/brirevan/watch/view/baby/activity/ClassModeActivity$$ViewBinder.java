/*
 * Looks up the activity's views by id in the given source and assigns them to ClassModeActivity's
 * package-private fields, in the same order as the activity declares them. It also routes clicks
 * on three views to the activity's single onClick method, which tells them apart by view id. bind
 * must run before the activity touches any of these fields. unbind clears the references
 * afterwards.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.view.ClassModeListView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.SwitchButton;

/**
 * The type parameter lets one binder serve ClassModeActivity or any subclass, since every
 * assignment goes through the target's fields.
 */
public class ClassModeActivity$$ViewBinder<T extends ClassModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so each of these views is mandatory rather than optional.
    view = finder.findRequiredView(source, R.id.class_mode_listview, "field 'listView'");
    target.classModeListView = finder.castView(view, R.id.class_mode_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.class_mode, "field 'classModeHeader'");
    target.classModeHeader = finder.castView(view, R.id.class_mode, "field 'classModeHeader'");
    view = finder.findRequiredView(source, R.id.class_mode_run_layout, "field 'runLayout'");
    target.runLayout = finder.castView(view, R.id.class_mode_run_layout, "field 'runLayout'");
    view = finder.findRequiredView(source, R.id.class_anim_layout, "field 'animLayout'");
    target.animLayout = finder.castView(view, R.id.class_anim_layout, "field 'animLayout'");
    view = finder.findRequiredView(source, R.id.cm_status_content_text, "field 'statusContent'");
    target.statusContent = finder.castView(view, R.id.cm_status_content_text, "field 'statusContent'");
    view = finder.findRequiredView(source, R.id.img_cm_status_icon, "field 'statusIcon'");
    target.statusIcon = finder.castView(view, R.id.img_cm_status_icon, "field 'statusIcon'");
    view = finder.findRequiredView(source, R.id.cm_inner_ring_animation, "field 'innerRingAnime'");
    target.innerRingAnime = finder.castView(view, R.id.cm_inner_ring_animation, "field 'innerRingAnime'");
    view = finder.findRequiredView(source, R.id.cm_outer_ring_animation, "field 'outerRingAnime'");
    target.outerRingAnime = finder.castView(view, R.id.cm_outer_ring_animation, "field 'outerRingAnime'");
    // This one view is both stored in a field and given a click handler, so it is looked up once
    // and the same reference is used for both.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onClick'");
    target.rlNormalHint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    // The debouncing listener drops clicks that arrive in quick succession and forwards the rest
    // to target.onClick. That method switches on view.getId(), so one handler can serve all three
    // click targets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint3, "field 'rl_module_hint'");
    target.rlModuleHint = finder.castView(view, R.id.rl_module_hint3, "field 'rl_module_hint'");
    view = finder.findRequiredView(source, R.id.rl_legalholiday_switch, "field 'legalHoliday'");
    target.legalHolidayLayout = finder.castView(view, R.id.rl_legalholiday_switch, "field 'legalHoliday'");
    view = finder.findRequiredView(source, R.id.switch_legal_holiday, "field 'legalHolidaySwitch'");
    target.legalHolidaySwitch = finder.castView(view, R.id.switch_legal_holiday, "field 'legalHolidaySwitch'");
    view = finder.findRequiredView(source, R.id.rl_disable_call_switch, "field 'rlDisableCall'");
    target.rlDisableCall = finder.castView(view, R.id.rl_disable_call_switch, "field 'rlDisableCall'");
    view = finder.findRequiredView(source, R.id.switch_disable_call, "field 'disableCallSwitch'");
    target.disableCallSwitch = finder.castView(view, R.id.switch_disable_call, "field 'disableCallSwitch'");
    view = finder.findRequiredView(source, R.id.tv_class_line, "field 'tvClassLine'");
    target.tvClassLine = finder.castView(view, R.id.tv_class_line, "field 'tvClassLine'");
    // The field is typed as plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.view_calss_mode, "field 'viewClassMode'");
    target.viewClassMode = view;
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hintTv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The back and add buttons only need a click handler and have no field, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.class_mode_add_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned so the activity no longer holds its views. The click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.classModeListView = null;
    target.classModeHeader = null;
    target.runLayout = null;
    target.animLayout = null;
    target.statusContent = null;
    target.statusIcon = null;
    target.innerRingAnime = null;
    target.outerRingAnime = null;
    target.rlNormalHint = null;
    target.rlModuleHint = null;
    target.legalHolidayLayout = null;
    target.legalHolidaySwitch = null;
    target.rlDisableCall = null;
    target.disableCallSwitch = null;
    target.tvClassLine = null;
    target.viewClassMode = null;
    target.hintTv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
