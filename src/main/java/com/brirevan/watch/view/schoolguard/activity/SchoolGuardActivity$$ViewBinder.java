/*
 * Binds the school guard screen's views and click handlers to a SchoolGuardActivity. bind() looks
 * up each view id in the source, casts it and stores it in the matching activity field. Seven ids
 * also get a debounced click listener, and every one of them calls the same target.onClick(View),
 * which then branches on the view id. unbind() clears the view fields again. These field names
 * must stay in step with the @Bind fields and the @OnClick id list in the activity.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

/**
 * The type bound lets this binder serve SchoolGuardActivity or any subclass of it, since it only
 * touches fields and onClick declared there.
 */
public class SchoolGuardActivity$$ViewBinder<T extends com.brirevan.watch.view.schoolguard.activity.SchoolGuardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Look-ups run one after another, so the first required id missing from the layout stops
   * binding, and every later field stays unassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every look-up. Each castView or setOnClickListener call must use the
    // view returned by the findRequiredView call just before it.
    View view;
    // The quoted description goes only into the error that ButterKnife raises when the id is
    // absent. It has no effect on a successful bind.
    view = finder.findRequiredView(source, R.id.sg_top_anim_iv, "field 'img'");
    target.img = finder.castView(view, R.id.sg_top_anim_iv, "field 'img'");
    view = finder.findRequiredView(source, R.id.img_top_anim_iv, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_top_anim_iv, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.sg_time_show_title_tv, "field 'txtSchool'");
    target.txtSchool = finder.castView(view, R.id.sg_time_show_title_tv, "field 'txtSchool'");
    view = finder.findRequiredView(source, R.id.sg_time_show_time_tv, "field 'txtSchoolTime'");
    target.txtSchoolTime = finder.castView(view, R.id.sg_time_show_time_tv, "field 'txtSchoolTime'");
    view = finder.findRequiredView(source, R.id.sg_school_addr_show_title_tv, "field 'tvSchoolAddress'");
    target.tvSchoolAddress = finder.castView(view, R.id.sg_school_addr_show_title_tv, "field 'tvSchoolAddress'");
    view = finder.findRequiredView(source, R.id.sg_school_addr_show_addr_tv, "field 'txtSchoolAddress'");
    target.txtSchoolAddress = finder.castView(view, R.id.sg_school_addr_show_addr_tv, "field 'txtSchoolAddress'");
    view = finder.findRequiredView(source, R.id.sg_home_add_show_title_tv, "field 'tvHomeAddress'");
    target.tvHomeAddress = finder.castView(view, R.id.sg_home_add_show_title_tv, "field 'tvHomeAddress'");
    view = finder.findRequiredView(source, R.id.sg_home_add_show_addr_tv, "field 'txtHomeAddress'");
    target.txtHomeAddress = finder.castView(view, R.id.sg_home_add_show_addr_tv, "field 'txtHomeAddress'");
    view = finder.findRequiredView(source, R.id.sg_home_wifi_show_title_tv, "field 'tvHomeWifi'");
    target.tvHomeWifi = finder.castView(view, R.id.sg_home_wifi_show_title_tv, "field 'tvHomeWifi'");
    view = finder.findRequiredView(source, R.id.sg_home_wifi_show_wifi_tv, "field 'txtHomeWifi'");
    target.txtHomeWifi = finder.castView(view, R.id.sg_home_wifi_show_wifi_tv, "field 'txtHomeWifi'");
    view = finder.findRequiredView(source, R.id.rl_function_on_off_layout, "field 'rlFunctionLayout'");
    target.rlFunctionLayout = finder.castView(view, R.id.rl_function_on_off_layout, "field 'rlFunctionLayout'");
    // The description names both the field and the method, so a missing switch button is reported
    // as breaking both bindings.
    view = finder.findRequiredView(source, R.id.sg_open_switch_btn, "field 'sgSwitchBt' and method 'onClick'");
    target.sgSwitchBt = finder.castView(view, R.id.sg_open_switch_btn, "field 'sgSwitchBt'");
    // The debouncing listener drops a second click that arrives before the first has been handled.
    // This keeps a double tap from, for example, sending the open-guard request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint' and method 'onClick'");
    target.rlNormalHint = finder.castView(view, R.id.rl_normal_hint, "field 'rlNormalHint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rlModuleHint'");
    target.rlModuleHint = finder.castView(view, R.id.rl_module_hint, "field 'rlModuleHint'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'");
    target.hintTv = finder.castView(view, R.id.normal_hint, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    // The title-bar back icon and the four settings rows are bound only for clicks. They have no
    // field, so unbind() has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sg_time_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sg_school_addr_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sg_home_add_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sg_home_wifi_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the seventeen view fields are nulled. The click listeners set in bind() stay on the views
   * and still reference the target.
   */
  @Override
  public void unbind(T target) {
    target.img = null;
    target.imgBg = null;
    target.txtSchool = null;
    target.txtSchoolTime = null;
    target.tvSchoolAddress = null;
    target.txtSchoolAddress = null;
    target.tvHomeAddress = null;
    target.txtHomeAddress = null;
    target.tvHomeWifi = null;
    target.txtHomeWifi = null;
    target.rlFunctionLayout = null;
    target.sgSwitchBt = null;
    target.rlNormalHint = null;
    target.rlModuleHint = null;
    target.hintTv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
  }
}
