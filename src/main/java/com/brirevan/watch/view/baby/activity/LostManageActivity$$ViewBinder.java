/*
 * Connects LostManageActivity's annotated fields to the views in its layout and routes three
 * views' clicks to the activity's onClick. bind looks up each id through the finder in source,
 * casts the view to the field's type and stores it on target; the clickable views also get a
 * DebouncingOnClickListener that passes the clicked view to target.onClick. unbind sets the same
 * 21 view fields back to null but leaves the click listeners on the views. bind must run after the
 * layout is set and before the activity reads any of these fields.
 */
package com.brirevan.watch.view.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;

/**
 * Sits in the activity's package so it can write the activity's package-private view fields
 * directly. T is bounded by LostManageActivity so that target exposes those fields and onClick.
 */
public class LostManageActivity$$ViewBinder<T extends com.brirevan.watch.view.baby.activity.LostManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each lookup result is only valid until the
    // next assignment.
    View view;
    // findRequiredView fails with an error that quotes the description string if the id is absent
    // from source. A layout change that drops any of these ids therefore breaks bind instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.img_lost_remind, "field 'img'");
    target.img = (SimpleDraweeView) finder.castView(view, R.id.img_lost_remind, "field 'img'");
    view = finder.findRequiredView(source, R.id.img_lost_opening_remind, "field 'openingImg'");
    target.openingImg = (SimpleDraweeView) finder.castView(view, R.id.img_lost_opening_remind, "field 'openingImg'");
    view = finder.findRequiredView(source, R.id.img_center, "field 'imgCenter'");
    target.imgCenter = (ImageView) finder.castView(view, R.id.img_center, "field 'imgCenter'");
    view = finder.findRequiredView(source, R.id.img_watch, "field 'imgWatch'");
    target.imgWatch = (SimpleDraweeView) finder.castView(view, R.id.img_watch, "field 'imgWatch'");
    // The description names both the field and the method because this view is stored on target
    // and is also given a click listener.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'rlNormalHint' and method 'onClick'");
    target.rlNormalHint = (RelativeLayout) finder.castView(view, R.id.rl_normal_hint, "field 'rlNormalHint'");
    // ButterKnife's debouncing listener drops a second click that arrives while the first is still
    // being dispatched. A fast double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick chooses its action by the view id, so all three listeners can
        // forward to the same method.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_module_hint, "field 'rlModuleHint'");
    target.rlModuleHint = (RelativeLayout) finder.castView(view, R.id.rl_module_hint, "field 'rlModuleHint'");
    view = finder.findRequiredView(source, R.id.rl_lost_bg, "field 'rlLostBg'");
    target.rlLostBg = (RelativeLayout) finder.castView(view, R.id.rl_lost_bg, "field 'rlLostBg'");
    view = finder.findRequiredView(source, R.id.rl_lost_opening_bg, "field 'rlLostOpeningBg'");
    target.rlLostOpeningBg = (RelativeLayout) finder.castView(view, R.id.rl_lost_opening_bg, "field 'rlLostOpeningBg'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.lost_watch_opening_hint, "field 'lostWatchOpeningHint'");
    target.lostWatchOpeningHint = (RelativeLayout) finder.castView(view, R.id.lost_watch_opening_hint, "field 'lostWatchOpeningHint'");
    // The toggle button is both stored and clickable; its clicks start the loss-mode switch flow
    // in the activity.
    view = finder.findRequiredView(source, R.id.txt_lost_operation, "field 'txtLostOperation' and method 'onClick'");
    target.txtLostOperation = (TextView) finder.castView(view, R.id.txt_lost_operation, "field 'txtLostOperation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    target.watchAppStateView = (OnlineAlertView) finder.castView(view, R.id.oav_watch_app_state, "field 'watchAppStateView'");
    view = finder.findRequiredView(source, R.id.normal_hint, "field 'hintTv'");
    target.hintTv = (TextView) finder.castView(view, R.id.normal_hint, "field 'hintTv'");
    view = finder.findRequiredView(source, R.id.normal_hint_iv, "field 'rlHintIv'");
    target.rlHintIv = (ImageView) finder.castView(view, R.id.normal_hint_iv, "field 'rlHintIv'");
    view = finder.findRequiredView(source, R.id.rl_lost_lock, "field 'rlLostLock'");
    target.rlLostLock = (RelativeLayout) finder.castView(view, R.id.rl_lost_lock, "field 'rlLostLock'");
    view = finder.findRequiredView(source, R.id.rl_lost_safe, "field 'rlLostSafe'");
    target.rlLostSafe = (RelativeLayout) finder.castView(view, R.id.rl_lost_safe, "field 'rlLostSafe'");
    view = finder.findRequiredView(source, R.id.rl_lost_ring, "field 'rlLostRing'");
    target.rlLostRing = (RelativeLayout) finder.castView(view, R.id.rl_lost_ring, "field 'rlLostRing'");
    view = finder.findRequiredView(source, R.id.txt_lost_opening_hint, "field 'tvLostOpeningHint'");
    target.tvLostOpeningHint = (TextView) finder.castView(view, R.id.txt_lost_opening_hint, "field 'tvLostOpeningHint'");
    // The divider lines are stored as plain View with no cast, because the activity only changes
    // their visibility.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
    // The title-bar back icon has a listener but no field on target, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops target from holding views after unbind. The listeners set in bind
    // stay on the views, so a click after unbind still calls target.onClick.
    target.img = null;
    target.openingImg = null;
    target.imgCenter = null;
    target.imgWatch = null;
    target.rlNormalHint = null;
    target.rlModuleHint = null;
    target.rlLostBg = null;
    target.rlLostOpeningBg = null;
    target.mScrollView = null;
    target.lostWatchOpeningHint = null;
    target.txtLostOperation = null;
    target.watchAppStateView = null;
    target.hintTv = null;
    target.rlHintIv = null;
    target.rlLostLock = null;
    target.rlLostSafe = null;
    target.rlLostRing = null;
    target.tvLostOpeningHint = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
  }
}
