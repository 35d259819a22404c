/*
 * Binds the views of DailySportNewActivity's layout to its fields and click handler. bind looks up
 * each id in the given source, casts the view to the type of the target field, and stores it on
 * the target. It also attaches debounced listeners that pass clicks to target.onClick. unbind sets
 * the same fields back to null so the target stops holding them. Every lookup is required, so bind
 * must run after the activity's content view has been set, and the quoted strings only name the
 * field or method in the failure message for a missing or mistyped view.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.sportview.RoundProgressBar;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DailySportNewActivity$$ViewBinder<T extends DailySportNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails at once when the id is absent from source. If a layout change
   * drops any of these ids, bind itself fails, not a later access or click. castView then checks
   * that the found view fits the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. It holds the most recently found view, which is
    // the one the following setOnClickListener call attaches to. For that reason each listener
    // must come directly after the lookup of its own view.
    View view;
    view = finder.findRequiredView(source, R.id.txt_sport_title_new, "field 'tvSportTitle'");
    target.sportTitleText = finder.castView(view, R.id.txt_sport_title_new, "field 'tvSportTitle'");
    view = finder.findRequiredView(source, R.id.tv_cur_week, "field 'tvCurWeek'");
    target.curWeekText = finder.castView(view, R.id.tv_cur_week, "field 'tvCurWeek'");
    // The share image is both stored in a field and made clickable, so its description names the
    // field and the onClick method together.
    view = finder.findRequiredView(source, R.id.img_sport_share_new, "field 'img_share' and method 'onClick'");
    target.shareImage = finder.castView(view, R.id.img_sport_share_new, "field 'img_share'");
    // The debouncing wrapper forwards a tap to doClick and suppresses rapid repeated taps. A quick
    // double tap on share therefore does not start two image-creation runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // All listeners in this binder call the single target.onClick, which tells the views apart
        // with v.getId(). A new clickable id therefore also needs a matching case in that switch,
        // or its clicks fall to the default branch and do nothing.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_steps_number_new, "field 'tvStepNumber'");
    target.stepsNumberText = finder.castView(view, R.id.txt_steps_number_new, "field 'tvStepNumber'");
    view = finder.findRequiredView(source, R.id.txt_target_new, "field 'tvTarget'");
    target.targetText = finder.castView(view, R.id.txt_target_new, "field 'tvTarget'");
    view = finder.findRequiredView(source, R.id.txt_update_time_new, "field 'tvUpdateTime'");
    target.updateTimeText = finder.castView(view, R.id.txt_update_time_new, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, R.id.tv_sport_calories_new, "field 'tvSportCalories'");
    target.caloriesText = finder.castView(view, R.id.tv_sport_calories_new, "field 'tvSportCalories'");
    // The praise icon and the praise text below both reach the same onClick case. Tapping either
    // one follows the same praise path, which is guarded by the activity's praisedState.
    view = finder.findRequiredView(source, R.id.img_sport_praise_new, "field 'imgPraise' and method 'onClick'");
    target.praiseImage = finder.castView(view, R.id.img_sport_praise_new, "field 'imgPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The praise text is both a field, rewritten to show the praised or unpraised wording, and a
    // click target.
    view = finder.findRequiredView(source, R.id.tv_sport_praise_new, "field 'tvSportPraise' and method 'onClick'");
    target.praiseText = finder.castView(view, R.id.tv_sport_praise_new, "field 'tvSportPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The found view is cast to RoundProgressBar here. A layout that declares a different view
    // class under this id fails during bind instead of when the progress is first set.
    view = finder.findRequiredView(source, R.id.sport_round_progress_bar, "field 'roundProgressBar'");
    target.progressBar = finder.castView(view, R.id.sport_round_progress_bar, "field 'roundProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_step1, "field 'tvStep1'");
    target.step1Text = finder.castView(view, R.id.tv_step1, "field 'tvStep1'");
    view = finder.findRequiredView(source, R.id.tv_step2, "field 'tvStep2'");
    target.step2Text = finder.castView(view, R.id.tv_step2, "field 'tvStep2'");
    view = finder.findRequiredView(source, R.id.tv_step3, "field 'tvStep3'");
    target.step3Text = finder.castView(view, R.id.tv_step3, "field 'tvStep3'");
    view = finder.findRequiredView(source, R.id.tv_step4, "field 'tvStep4'");
    target.step4Text = finder.castView(view, R.id.tv_step4, "field 'tvStep4'");
    view = finder.findRequiredView(source, R.id.tv_step5, "field 'tvStep5'");
    target.step5Text = finder.castView(view, R.id.tv_step5, "field 'tvStep5'");
    view = finder.findRequiredView(source, R.id.tv_step6, "field 'tvStep6'");
    target.step6Text = finder.castView(view, R.id.tv_step6, "field 'tvStep6'");
    view = finder.findRequiredView(source, R.id.tv_step_today, "field 'tvWeekToday'");
    target.stepTodayText = finder.castView(view, R.id.tv_step_today, "field 'tvWeekToday'");
    view = finder.findRequiredView(source, R.id.tv_sport_week1, "field 'txt_week1'");
    target.weekText1 = finder.castView(view, R.id.tv_sport_week1, "field 'txt_week1'");
    view = finder.findRequiredView(source, R.id.tv_sport_week2, "field 'txt_week2'");
    target.weekText2 = finder.castView(view, R.id.tv_sport_week2, "field 'txt_week2'");
    view = finder.findRequiredView(source, R.id.tv_sport_week3, "field 'txt_week3'");
    target.weekText3 = finder.castView(view, R.id.tv_sport_week3, "field 'txt_week3'");
    view = finder.findRequiredView(source, R.id.tv_sport_week4, "field 'txt_week4'");
    target.weekText4 = finder.castView(view, R.id.tv_sport_week4, "field 'txt_week4'");
    view = finder.findRequiredView(source, R.id.tv_sport_week5, "field 'txt_week5'");
    target.weekText5 = finder.castView(view, R.id.tv_sport_week5, "field 'txt_week5'");
    view = finder.findRequiredView(source, R.id.tv_sport_week6, "field 'txt_week6'");
    target.weekText6 = finder.castView(view, R.id.tv_sport_week6, "field 'txt_week6'");
    view = finder.findRequiredView(source, R.id.tv_sport_week_today, "field 'txt_week_today'");
    target.weekTextToday = finder.castView(view, R.id.tv_sport_week_today, "field 'txt_week_today'");
    // The bar columns are bound from day7 down to day1. Each lookup is independent, so the order
    // has no effect, and dayText7 is the bar for today.
    view = finder.findRequiredView(source, R.id.tv_sport_day7, "field 'tvSportDay7'");
    target.dayText7 = finder.castView(view, R.id.tv_sport_day7, "field 'tvSportDay7'");
    view = finder.findRequiredView(source, R.id.tv_sport_day6, "field 'tvSportDay6'");
    target.dayText6 = finder.castView(view, R.id.tv_sport_day6, "field 'tvSportDay6'");
    view = finder.findRequiredView(source, R.id.tv_sport_day5, "field 'tvSportDay5'");
    target.dayText5 = finder.castView(view, R.id.tv_sport_day5, "field 'tvSportDay5'");
    view = finder.findRequiredView(source, R.id.tv_sport_day4, "field 'tvSportDay4'");
    target.dayText4 = finder.castView(view, R.id.tv_sport_day4, "field 'tvSportDay4'");
    view = finder.findRequiredView(source, R.id.tv_sport_day3, "field 'tvSportDay3'");
    target.dayText3 = finder.castView(view, R.id.tv_sport_day3, "field 'tvSportDay3'");
    view = finder.findRequiredView(source, R.id.tv_sport_day2, "field 'tvSportDay2'");
    target.dayText2 = finder.castView(view, R.id.tv_sport_day2, "field 'tvSportDay2'");
    view = finder.findRequiredView(source, R.id.tv_sport_day1, "field 'tvSportDay1'");
    target.dayText1 = finder.castView(view, R.id.tv_sport_day1, "field 'tvSportDay1'");
    // The views from here on are bound only for their clicks and are stored in no field. unbind
    // therefore has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_sport_back_new, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sport_setting_new, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The seven week rows, ending with rl_sport_today, are plain click areas. In onClick each one
    // selects a chart index from 0 to 6 and highlights its week label.
    view = finder.findRequiredView(source, R.id.rl_sport_week1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sport_week2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sport_week3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sport_week4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sport_week5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sport_week6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sport_today, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The seven day columns share onClick cases with the week rows of the same position. A tap on
    // a column or on its row selects the same day.
    view = finder.findRequiredView(source, R.id.tv_sport_click_day1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_click_day2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_click_day3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_click_day4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_click_day5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_click_day6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_click_day7, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind nulls every field assigned in bind. The click listeners stay attached to their views
   * and are not removed here, and the activity must not touch these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.sportTitleText = null;
    target.curWeekText = null;
    target.shareImage = null;
    target.stepsNumberText = null;
    target.targetText = null;
    target.updateTimeText = null;
    target.caloriesText = null;
    target.praiseImage = null;
    target.praiseText = null;
    target.progressBar = null;
    target.step1Text = null;
    target.step2Text = null;
    target.step3Text = null;
    target.step4Text = null;
    target.step5Text = null;
    target.step6Text = null;
    target.stepTodayText = null;
    target.weekText1 = null;
    target.weekText2 = null;
    target.weekText3 = null;
    target.weekText4 = null;
    target.weekText5 = null;
    target.weekText6 = null;
    target.weekTextToday = null;
    target.dayText7 = null;
    target.dayText6 = null;
    target.dayText5 = null;
    target.dayText4 = null;
    target.dayText3 = null;
    target.dayText2 = null;
    target.dayText1 = null;
  }
}
