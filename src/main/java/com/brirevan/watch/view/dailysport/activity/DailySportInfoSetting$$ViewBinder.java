/*
 * Wires the activity's views and click handling once its layout is set. bind looks up each
 * required view in the source by id, casts it to the target field's type and stores it, and unbind
 * clears those same fields. Five views also get a click listener that passes the tapped view to
 * the target's single onClick, which then branches on the view id. Every lookup assumes the layout
 * already contains the id, so bind must run after the content view exists.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.dailysport.view.HorizontalWheelView;

/**
 * The type bound lets this binder serve any subclass of the activity. It writes the fields
 * directly, so those fields must stay visible from this package.
 */
public class DailySportInfoSetting$$ViewBinder<T extends DailySportInfoSetting> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is missing from the source and puts the quoted
   * description in the error. A layout that lacks any of these ids therefore fails here, not later
   * as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_next_save, "field 'TvNextOrSave' and method 'onClick'");
    target.tvNextOrSave = finder.castView(view, R.id.txt_next_save, "field 'TvNextOrSave'");
    // The debouncing listener drops a click that arrives before the main thread has finished with
    // the previous one, so a double tap on save or next reaches onClick once. Every listener in
    // this method hands the view to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_sport_setting_next, "field 'tvInfoNext' and method 'onClick'");
    target.tvInfoNext = finder.castView(view, R.id.txt_sport_setting_next, "field 'tvInfoNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to the wheel views, each lookup only stores the view and attaches no listener.
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.rl_age, "field 'rlAge'");
    target.rlAge = finder.castView(view, R.id.rl_age, "field 'rlAge'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'rlSex'");
    target.rlSex = finder.castView(view, R.id.rl_sex, "field 'rlSex'");
    view = finder.findRequiredView(source, R.id.rl_weight, "field 'rlWeight'");
    target.rlWeight = finder.castView(view, R.id.rl_weight, "field 'rlWeight'");
    view = finder.findRequiredView(source, R.id.rl_height, "field 'rlHeight'");
    target.rlHeight = finder.castView(view, R.id.rl_height, "field 'rlHeight'");
    view = finder.findRequiredView(source, R.id.daily_sport_info_baby_head, "field 'headImageView'");
    target.headImageView = finder.castView(view, R.id.daily_sport_info_baby_head, "field 'headImageView'");
    view = finder.findRequiredView(source, R.id.rl_gender, "field 'rlGender'");
    target.rlGender = finder.castView(view, R.id.rl_gender, "field 'rlGender'");
    view = finder.findRequiredView(source, R.id.rl_gender_boy, "field 'rlGenderBoy' and method 'onClick'");
    target.rlGenderBoy = finder.castView(view, R.id.rl_gender_boy, "field 'rlGenderBoy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gender_girl, "field 'rlGenderGirl' and method 'onClick'");
    target.rlGenderGirl = finder.castView(view, R.id.rl_gender_girl, "field 'rlGenderGirl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_hint, "field 'tvSportHint'");
    target.tvSportHint = finder.castView(view, R.id.tv_sport_hint, "field 'tvSportHint'");
    view = finder.findRequiredView(source, R.id.rl_horwheelview_bg, "field 'rlHorwheelviewBg'");
    target.rlHorwheelviewBg = finder.castView(view, R.id.rl_horwheelview_bg, "field 'rlHorwheelviewBg'");
    view = finder.findRequiredView(source, R.id.daily_sport_weight_wheelview, "field 'weightWheelView'");
    target.weightWheelView = finder.castView(view, R.id.daily_sport_weight_wheelview, "field 'weightWheelView'");
    view = finder.findRequiredView(source, R.id.daily_sport_height_wheelview, "field 'heightWheelView'");
    target.heightWheelView = finder.castView(view, R.id.daily_sport_height_wheelview, "field 'heightWheelView'");
    view = finder.findRequiredView(source, R.id.daily_sport_age_wheelview, "field 'ageWheelView'");
    target.ageWheelView = finder.castView(view, R.id.daily_sport_age_wheelview, "field 'ageWheelView'");
    // The title-bar back view is looked up only to attach the click listener. It is never stored
    // on the target, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the 19 view references stored by bind so the activity no longer holds them. The click
   * listeners attached in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.tvNextOrSave = null;
    target.tvInfoNext = null;
    target.tvAge = null;
    target.tvSex = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.rlAge = null;
    target.rlSex = null;
    target.rlWeight = null;
    target.rlHeight = null;
    target.headImageView = null;
    target.rlGender = null;
    target.rlGenderBoy = null;
    target.rlGenderGirl = null;
    target.tvSportHint = null;
    target.rlHorwheelviewBg = null;
    target.weightWheelView = null;
    target.heightWheelView = null;
    target.ageWheelView = null;
  }
}
