/*
 * Connects the weekly sport Activity's fields to the views of its inflated layout and routes eight
 * clickable rows to its single onClick handler. bind looks up each id in source through the
 * Finder, casts the result to the field's type and stores it on target. It then attaches one
 * debouncing click listener per row. unbind nulls the same view fields again. Because every lookup
 * is required, bind only works once the target's layout has been set, and any missing id stops the
 * whole binding.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.dailysport.view.DailySportWeekView;

/**
 * Typed on the Activity, so bind and unbind can assign its package-visible view fields directly
 * without reflection.
 */
public class DailySportWeekActivity$$ViewBinder<T extends com.brirevan.watch.view.dailysport.activity.DailySportWeekActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order, reusing the one view local for each. If one id fails, the
   * fields after it are not assigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from source. The quoted text
    // only labels that error message, so its spelling does not have to match the field name.
    view = (View) finder.findRequiredView(source, R.id.daily_sport_weeklist, "field 'sportList'");
    // castView fails when the found view is not the declared type. A layout change that swaps the
    // widget class for this id therefore surfaces here at bind time, not later at first use.
    target.sportList = (com.brirevan.watch.view.dailysport.view.DailySportWeekView)finder.castView(view, R.id.daily_sport_weeklist, "field 'sportList'");
    view = (View) finder.findRequiredView(source, R.id.tv_cur_week, "field 'tvCurWeek'");
    target.tvCurWeek = (TextView)finder.castView(view, R.id.tv_cur_week, "field 'tvCurWeek'");
    view = (View) finder.findRequiredView(source, R.id.tv_step1, "field 'tvStep1'");
    target.tvStep1 = (TextView)finder.castView(view, R.id.tv_step1, "field 'tvStep1'");
    view = (View) finder.findRequiredView(source, R.id.tv_step2, "field 'tvStep2'");
    target.tvStep2 = (TextView)finder.castView(view, R.id.tv_step2, "field 'tvStep2'");
    view = (View) finder.findRequiredView(source, R.id.tv_step3, "field 'tvStep3'");
    target.tvStep3 = (TextView)finder.castView(view, R.id.tv_step3, "field 'tvStep3'");
    view = (View) finder.findRequiredView(source, R.id.tv_step4, "field 'tvStep4'");
    target.tvStep4 = (TextView)finder.castView(view, R.id.tv_step4, "field 'tvStep4'");
    view = (View) finder.findRequiredView(source, R.id.tv_step5, "field 'tvStep5'");
    target.tvStep5 = (TextView)finder.castView(view, R.id.tv_step5, "field 'tvStep5'");
    view = (View) finder.findRequiredView(source, R.id.tv_step6, "field 'tvStep6'");
    target.tvStep6 = (TextView)finder.castView(view, R.id.tv_step6, "field 'tvStep6'");
    view = (View) finder.findRequiredView(source, R.id.tv_step_today, "field 'tvWeekToday'");
    target.tvWeekToday = (TextView)finder.castView(view, R.id.tv_step_today, "field 'tvWeekToday'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_week1, "field 'txt_week1'");
    target.txtWeek1 = (TextView)finder.castView(view, R.id.tv_sport_week1, "field 'txt_week1'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_week2, "field 'txt_week2'");
    target.txtWeek2 = (TextView)finder.castView(view, R.id.tv_sport_week2, "field 'txt_week2'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_week3, "field 'txt_week3'");
    target.txtWeek3 = (TextView)finder.castView(view, R.id.tv_sport_week3, "field 'txt_week3'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_week4, "field 'txt_week4'");
    target.txtWeek4 = (TextView)finder.castView(view, R.id.tv_sport_week4, "field 'txt_week4'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_week5, "field 'txt_week5'");
    target.txtWeek5 = (TextView)finder.castView(view, R.id.tv_sport_week5, "field 'txt_week5'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_week6, "field 'txt_week6'");
    target.txtWeek6 = (TextView)finder.castView(view, R.id.tv_sport_week6, "field 'txt_week6'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_week_today, "field 'txt_week_today'");
    target.txtWeekToday = (TextView)finder.castView(view, R.id.tv_sport_week_today, "field 'txt_week_today'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_calories, "field 'tvCalories'");
    target.tvCalories = (TextView)finder.castView(view, R.id.tv_sport_calories, "field 'tvCalories'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_step, "field 'tvStep'");
    target.tvStep = (TextView)finder.castView(view, R.id.tv_sport_step, "field 'tvStep'");
    view = (View) finder.findRequiredView(source, R.id.tv_step_date, "field 'tvStepDate'");
    target.tvStepDate = (TextView)finder.castView(view, R.id.tv_step_date, "field 'tvStepDate'");
    // The empty-state container and its image are bound like the text views. The Activity toggles
    // the container's visibility and loads a bitmap into the image.
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week_not_data, "field 'rlSportDataNull'");
    target.rlSportDataNull = (RelativeLayout)finder.castView(view, R.id.rl_sport_week_not_data, "field 'rlSportDataNull'");
    view = (View) finder.findRequiredView(source, R.id.img_sport_week_not_data, "field 'imgSportDataNull'");
    target.imgSportDataNull = (ImageView)finder.castView(view, R.id.img_sport_week_not_data, "field 'imgSportDataNull'");
    // The seven bar views are bound from day 7 down to day 1. Their order does not matter, because
    // each lookup is independent.
    view = (View) finder.findRequiredView(source, R.id.tv_sport_day7, "field 'tvSportDay7'");
    target.tvSportDay7 = (TextView)finder.castView(view, R.id.tv_sport_day7, "field 'tvSportDay7'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_day6, "field 'tvSportDay6'");
    target.tvSportDay6 = (TextView)finder.castView(view, R.id.tv_sport_day6, "field 'tvSportDay6'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_day5, "field 'tvSportDay5'");
    target.tvSportDay5 = (TextView)finder.castView(view, R.id.tv_sport_day5, "field 'tvSportDay5'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_day4, "field 'tvSportDay4'");
    target.tvSportDay4 = (TextView)finder.castView(view, R.id.tv_sport_day4, "field 'tvSportDay4'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_day3, "field 'tvSportDay3'");
    target.tvSportDay3 = (TextView)finder.castView(view, R.id.tv_sport_day3, "field 'tvSportDay3'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_day2, "field 'tvSportDay2'");
    target.tvSportDay2 = (TextView)finder.castView(view, R.id.tv_sport_day2, "field 'tvSportDay2'");
    view = (View) finder.findRequiredView(source, R.id.tv_sport_day1, "field 'tvSportDay1'");
    target.tvSportDay1 = (TextView)finder.castView(view, R.id.tv_sport_day1, "field 'tvSportDay1'");
    // The back row and the seven day rows below are looked up only to receive listeners. None of
    // them is stored on target, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week_back, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has
      // been processed, so doClick forwards at most one tap per burst. Each row passes the clicked
      // view, and the Activity tells the rows apart by its id.
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week1, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week2, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week3, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week4, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week5, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sport_week6, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_sport_today, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears only the stored view fields so the Activity no longer holds them. The click listeners
   * stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.sportList = null;
    target.tvCurWeek = null;
    target.tvStep1 = null;
    target.tvStep2 = null;
    target.tvStep3 = null;
    target.tvStep4 = null;
    target.tvStep5 = null;
    target.tvStep6 = null;
    target.tvWeekToday = null;
    target.txtWeek1 = null;
    target.txtWeek2 = null;
    target.txtWeek3 = null;
    target.txtWeek4 = null;
    target.txtWeek5 = null;
    target.txtWeek6 = null;
    target.txtWeekToday = null;
    target.tvCalories = null;
    target.tvStep = null;
    target.tvStepDate = null;
    target.rlSportDataNull = null;
    target.imgSportDataNull = null;
    target.tvSportDay7 = null;
    target.tvSportDay6 = null;
    target.tvSportDay5 = null;
    target.tvSportDay4 = null;
    target.tvSportDay3 = null;
    target.tvSportDay2 = null;
    target.tvSportDay1 = null;
  }
}
