/*
 * Binds RefuseStraActivity's view fields to the views with matching resource ids, and clears them
 * again. bind looks up each view in source through the Finder and casts it to the field's declared
 * type, except for fields typed as plain View. It stores each result on the target. Three views,
 * the hint row, the switch button and the title bar's left icon, also get a
 * DebouncingOnClickListener that forwards to target.onClick. unbind sets to null every field that
 * bind assigned, so bind must run before the activity uses these fields.
 */
package com.brirevan.watch.view.refusestra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.FlipImgEffectView;
import com.brirevan.watch.view.widget.PullRefreshLayout;

// Generated code from Butter Knife. Do not modify!
public class RefuseStraActivity$$ViewBinder<T extends com.brirevan.watch.view.refusestra.activity.RefuseStraActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field or method it serves. Butter Knife's
   * findRequiredView fails with that description when the id is missing from the layout, so a
   * layout without one of these ids fails at bind time rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; each setOnClickListener acts on whatever view was assigned
    // last, so a listener line must stay directly after its own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.refuse_stra_close_layout, "field 'closeLayout'");
    target.closeLayout = finder.castView(view, R.id.refuse_stra_close_layout, "field 'closeLayout'");
    view = finder.findRequiredView(source, R.id.refuse_stra_close_iv, "field 'closeImageView'");
    target.closeImageView = finder.castView(view, R.id.refuse_stra_close_iv, "field 'closeImageView'");
    view = finder.findRequiredView(source, R.id.refuse_stra_open_layout, "field 'openLayout'");
    target.openLayout = finder.castView(view, R.id.refuse_stra_open_layout, "field 'openLayout'");
    view = finder.findRequiredView(source, R.id.refuse_stra_open_lv, "field 'openListView'");
    target.openListView = finder.castView(view, R.id.refuse_stra_open_lv, "field 'openListView'");
    view = finder.findRequiredView(source, R.id.refuse_stra_open_title_tv, "field 'openTitleTextView'");
    target.openTitleTextView = finder.castView(view, R.id.refuse_stra_open_title_tv, "field 'openTitleTextView'");
    // The hint row is both a field and a click target, so its description names both uses.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rl_normal_hint' and method 'onClick'");
    target.rl_normal_hint = finder.castView(view, R.id.rl_normal_hint, "field 'rl_normal_hint'");
    // The debouncing listener ignores clicks that follow one another too quickly, so a fast double
    // tap reaches onClick once; onClick then dispatches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.refuse_stra_open_empty_rl, "field 'emptyRelativeLayout'");
    target.emptyRelativeLayout = finder.castView(view, R.id.refuse_stra_open_empty_rl, "field 'emptyRelativeLayout'");
    view = finder.findRequiredView(source, R.id.refuse_stra_switch_btn, "field 'switchButton' and method 'onClick'");
    // The activity declares switchButton as a TextView, and castView casts to that type.
    target.switchButton = finder.castView(view, R.id.refuse_stra_switch_btn, "field 'switchButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_refuse_stra_func, "field 'rlFunc'");
    target.rlFunc = finder.castView(view, R.id.rl_refuse_stra_func, "field 'rlFunc'");
    view = finder.findRequiredView(source, R.id.view_func_switch_divider, "field 'viewSwitchDivider'");
    // Fields declared as plain View need no cast, so the found view is stored as it is; the same
    // holds for zoominHeaderView, plusLarge and plusSmall below.
    target.viewSwitchDivider = view;
    view = finder.findRequiredView(source, R.id.stra_list_load_more_container, "field 'straLoadMoreContainer'");
    target.straLoadMoreContainer = finder.castView(view, R.id.stra_list_load_more_container, "field 'straLoadMoreContainer'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hint_tv'");
    target.hint_tv = finder.castView(view, R.id.normal_hint, "field 'hint_tv'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    view = finder.findRequiredView(source, R.id.refuse_stra_header_iv, "field 'headerIv'");
    target.headerIv = finder.castView(view, R.id.refuse_stra_header_iv, "field 'headerIv'");
    view = finder.findRequiredView(source, R.id.refuse_stra_number_ll, "field 'numberLl'");
    target.numberLl = finder.castView(view, R.id.refuse_stra_number_ll, "field 'numberLl'");
    view = finder.findRequiredView(source, R.id.count_quantifier_tv, "field 'countQuantifierTv'");
    target.countQuantifierTv = finder.castView(view, R.id.count_quantifier_tv, "field 'countQuantifierTv'");
    view = finder.findRequiredView(source, R.id.s_number_decade_iv, "field 'smallNumberDecadeIv'");
    target.smallNumberDecadeIv = finder.castView(view, R.id.s_number_decade_iv, "field 'smallNumberDecadeIv'");
    view = finder.findRequiredView(source, R.id.s_number_hundred_iv, "field 'smallNumberHundredIv'");
    target.smallNumberHundredIv = finder.castView(view, R.id.s_number_hundred_iv, "field 'smallNumberHundredIv'");
    view = finder.findRequiredView(source, R.id.s_number_one_iv, "field 'smallNumberOneIv'");
    target.smallNumberOneIv = finder.castView(view, R.id.s_number_one_iv, "field 'smallNumberOneIv'");
    view = finder.findRequiredView(source, R.id.number_decade_iv, "field 'numberDecadeIv'");
    target.numberDecadeIv = finder.castView(view, R.id.number_decade_iv, "field 'numberDecadeIv'");
    view = finder.findRequiredView(source, R.id.number_hundred_iv, "field 'numberHundredIv'");
    target.numberHundredIv = finder.castView(view, R.id.number_hundred_iv, "field 'numberHundredIv'");
    view = finder.findRequiredView(source, R.id.number_one_iv, "field 'numberOneIv'");
    target.numberOneIv = finder.castView(view, R.id.number_one_iv, "field 'numberOneIv'");
    view = finder.findRequiredView(source, R.id.refuse_stra_header_tv, "field 'headerTv'");
    target.headerTv = finder.castView(view, R.id.refuse_stra_header_tv, "field 'headerTv'");
    // The field named headerRl is declared a LinearLayout in the activity, so that is the cast
    // applied here.
    view = finder.findRequiredView(source, R.id.header_ll, "field 'headerRl'");
    target.headerRl = finder.castView(view, R.id.header_ll, "field 'headerRl'");
    view = finder.findRequiredView(source, R.id.refuse_stra_header_center_rl, "field 'headerCenterRl'");
    target.headerCenterRl = finder.castView(view, R.id.refuse_stra_header_center_rl, "field 'headerCenterRl'");
    view = finder.findRequiredView(source, R.id.refuse_stra_header_left_tv, "field 'headerLeftTv'");
    target.headerLeftTv = finder.castView(view, R.id.refuse_stra_header_left_tv, "field 'headerLeftTv'");
    view = finder.findRequiredView(source, R.id.refuse_stra_zoomin_header_view, "field 'zoominHeaderView'");
    target.zoominHeaderView = view;
    view = finder.findRequiredView(source, R.id.plus_large, "field 'plusLarge'");
    target.plusLarge = view;
    view = finder.findRequiredView(source, R.id.plus_small, "field 'plusSmall'");
    target.plusSmall = view;
    view = finder.findRequiredView(source, R.id.header_rotate_iv, "field 'rotateIv'");
    target.rotateIv = finder.castView(view, R.id.header_rotate_iv, "field 'rotateIv'");
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rl_module_hint'");
    target.rl_module_hint = finder.castView(view, R.id.rl_module_hint, "field 'rl_module_hint'");
    // The title bar's left icon has no field; only its click is wired, and for this id the
    // activity's onClick finishes the activity.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the activity's references to the views; the click listeners set in bind remain on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.closeLayout = null;
    target.closeImageView = null;
    target.openLayout = null;
    target.openListView = null;
    target.openTitleTextView = null;
    target.rl_normal_hint = null;
    target.emptyRelativeLayout = null;
    target.switchButton = null;
    target.rlFunc = null;
    target.viewSwitchDivider = null;
    target.straLoadMoreContainer = null;
    target.hint_tv = null;
    target.watchAppStateView = null;
    target.rlHintIv = null;
    target.headerIv = null;
    target.numberLl = null;
    target.countQuantifierTv = null;
    target.smallNumberDecadeIv = null;
    target.smallNumberHundredIv = null;
    target.smallNumberOneIv = null;
    target.numberDecadeIv = null;
    target.numberHundredIv = null;
    target.numberOneIv = null;
    target.headerTv = null;
    target.headerRl = null;
    target.headerCenterRl = null;
    target.headerLeftTv = null;
    target.zoominHeaderView = null;
    target.plusLarge = null;
    target.plusSmall = null;
    target.rotateIv = null;
    target.rl_module_hint = null;
  }
}
