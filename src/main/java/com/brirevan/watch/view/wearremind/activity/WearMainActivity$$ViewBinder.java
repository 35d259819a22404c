/*
 * Wires the views of WearMainActivity's layout into its fields for ButterKnife. bind looks up each
 * view by resource id in the source with findRequiredView, casts it to the field's type with
 * castView where needed, and stores it on the target. unbind sets the same seventeen fields back
 * to null. The two methods must stay in step, so a field added to one needs a matching line in the
 * other. The quoted field names are descriptions the finder can report when a view is missing or
 * has the wrong type.
 */
package com.brirevan.watch.view.wearremind.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * T is bounded by WearMainActivity so the binder can assign the activity's package-access fields
 * directly. It has to live in the same package for that to compile.
 */
public class WearMainActivity$$ViewBinder<T extends WearMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each findRequiredView result is held here only until
    // it is cast and stored.
    View view;
    // emptyView is declared as a plain View, so it is stored without a castView step. initView
    // later sets its height.
    view = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.rl_wearmain_guide, "field 'wearGuide'");
    // castView checks the found view against the field type, so a layout that puts a different
    // widget at this id fails during binding rather than at first use.
    target.wearGuide = (RelativeLayout) finder.castView(view, R.id.rl_wearmain_guide, "field 'wearGuide'");
    view = finder.findRequiredView(source, R.id.img_figure, "field 'imgWearGuide'");
    target.imgWearGuide = (ImageView) finder.castView(view, R.id.img_figure, "field 'imgWearGuide'");
    view = finder.findRequiredView(source, R.id.wear_main, "field 'wearMain'");
    target.wearMain = (RelativeLayout) finder.castView(view, R.id.wear_main, "field 'wearMain'");
    view = finder.findRequiredView(source, R.id.sv_wear_main, "field 'svWearMain'");
    target.svWearMain = (ScrollView) finder.castView(view, R.id.sv_wear_main, "field 'svWearMain'");
    view = finder.findRequiredView(source, R.id.img_wear_main_watch, "field 'imgWearWatch'");
    target.imgWearWatch = (ImageView) finder.castView(view, R.id.img_wear_main_watch, "field 'imgWearWatch'");
    view = finder.findRequiredView(source, R.id.img_wear_main_round, "field 'imgWearRound'");
    target.imgWearRound = (ImageView) finder.castView(view, R.id.img_wear_main_round, "field 'imgWearRound'");
    view = finder.findRequiredView(source, R.id.txt_wear_main_status, "field 'wearStatus'");
    target.wearStatus = (TextView) finder.castView(view, R.id.txt_wear_main_status, "field 'wearStatus'");
    view = finder.findRequiredView(source, R.id.txt_wear_main_status2, "field 'wearStatus2'");
    target.wearStatus2 = (TextView) finder.castView(view, R.id.txt_wear_main_status2, "field 'wearStatus2'");
    view = finder.findRequiredView(source, R.id.txt_wear_main_status_reason, "field 'failReason'");
    target.failReason = (TextView) finder.castView(view, R.id.txt_wear_main_status_reason, "field 'failReason'");
    view = finder.findRequiredView(source, R.id.txt_wear_main_getagain, "field 'requestAgain'");
    target.requestAgain = (TextView) finder.castView(view, R.id.txt_wear_main_getagain, "field 'requestAgain'");
    view = finder.findRequiredView(source, R.id.txt_wear_main_timer, "field 'txtWearMainTimer'");
    target.txtWearMainTimer = (TextView) finder.castView(view, R.id.txt_wear_main_timer, "field 'txtWearMainTimer'");
    view = finder.findRequiredView(source, R.id.titleBar_safewearmain_top, "field 'titleBarView'");
    // TitleBarView is a custom widget. Its left and right clicks are routed to the activity's
    // onClick.
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.titleBar_safewearmain_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.rl_time_remind, "field 'rlTimeRemind'");
    target.rlTimeRemind = (RelativeLayout) finder.castView(view, R.id.rl_time_remind, "field 'rlTimeRemind'");
    view = finder.findRequiredView(source, R.id.img_time_two, "field 'imgTimeTwo'");
    target.imgTimeTwo = (ImageView) finder.castView(view, R.id.img_time_two, "field 'imgTimeTwo'");
    view = finder.findRequiredView(source, R.id.img_time_one, "field 'imgTimeOne'");
    target.imgTimeOne = (ImageView) finder.castView(view, R.id.img_time_one, "field 'imgTimeOne'");
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    // This view is later handed to the OnlineAlertViewController created in startOnLineTip.
    target.watchAppStateView = (OnlineAlertView) finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the target's references to the layout views once binding ends.
    // Code that reads these fields afterwards would see null.
    target.emptyView = null;
    target.wearGuide = null;
    target.imgWearGuide = null;
    target.wearMain = null;
    target.svWearMain = null;
    target.imgWearWatch = null;
    target.imgWearRound = null;
    target.wearStatus = null;
    target.wearStatus2 = null;
    target.failReason = null;
    target.requestAgain = null;
    target.txtWearMainTimer = null;
    target.titleBarView = null;
    target.rlTimeRemind = null;
    target.imgTimeTwo = null;
    target.imgTimeOne = null;
    target.watchAppStateView = null;
  }
}
