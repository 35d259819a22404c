/*
 * Binds the school-guard time screen's views to its activity. For each of eleven layout ids, bind
 * looks up the required view, casts it and stores it in the matching field of the target. It then
 * attaches debounced click listeners to eight more ids, and all of them call the target's single
 * onClick. unbind sets the eleven fields back to null. bind must run before the activity touches
 * any of these fields.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class SchoolGuardTimeSetActivity$$ViewBinder<T extends SchoolGuardTimeSetActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string, such as "field 'homeTimeText'", appears only in the error ButterKnife
   * raises when a required view is not found in source. A layout without one of these ids fails
   * here instead of later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sg_home_time, "field 'homeTimeText'");
    target.homeTimeText = finder.castView(view, R.id.tv_sg_home_time, "field 'homeTimeText'");
    view = finder.findRequiredView(source, R.id.tv_sg_repeat, "field 'repeatText'");
    target.repeatText = finder.castView(view, R.id.tv_sg_repeat, "field 'repeatText'");
    view = finder.findRequiredView(source, R.id.tv_sg_morning_begin, "field 'morningBeginText'");
    target.morningBeginText = finder.castView(view, R.id.tv_sg_morning_begin, "field 'morningBeginText'");
    view = finder.findRequiredView(source, R.id.tv_sg_morning_end, "field 'morningEndText'");
    target.morningEndText = finder.castView(view, R.id.tv_sg_morning_end, "field 'morningEndText'");
    view = finder.findRequiredView(source, R.id.tv_sg_afternoon_begin, "field 'afterBeginText'");
    target.afterBeginText = finder.castView(view, R.id.tv_sg_afternoon_begin, "field 'afterBeginText'");
    view = finder.findRequiredView(source, R.id.tv_sg_afternoon_end, "field 'afterEndText'");
    target.afterEndText = finder.castView(view, R.id.tv_sg_afternoon_end, "field 'afterEndText'");
    view = finder.findRequiredView(source, R.id.tv_sg_morning_notice, "field 'tvMorningNotice'");
    target.tvMorningNotice = finder.castView(view, R.id.tv_sg_morning_notice, "field 'tvMorningNotice'");
    view = finder.findRequiredView(source, R.id.tv_sg_afternoon_notice, "field 'tvAfternoonNotice'");
    target.tvAfternoonNotice = finder.castView(view, R.id.tv_sg_afternoon_notice, "field 'tvAfternoonNotice'");
    view = finder.findRequiredView(source, R.id.sg_legal_holiday_switch, "field 'legalHolidaySwitch'");
    target.legalHolidaySwitch = finder.castView(view, R.id.sg_legal_holiday_switch, "field 'legalHolidaySwitch'");
    view = finder.findRequiredView(source, R.id.rl_sg_legal_holiday, "field 'rlLegalHoliday'");
    target.rlLegalHoliday = finder.castView(view, R.id.rl_sg_legal_holiday, "field 'rlLegalHoliday'");
    view = finder.findRequiredView(source, R.id.rl_divier_line, "field 'rlDivierLine'");
    target.rlDivierLine = finder.castView(view, R.id.rl_divier_line, "field 'rlDivierLine'");
    // The title bar's left and right views, the four class-time rows, the home-time row and the
    // repeat row all go to the same target.onClick, which tells them apart by view id.
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_morning_begin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_morning_end, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_afternoon_begin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_afternoon_end, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_home_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sg_repeat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eleven bound fields are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.homeTimeText = null;
    target.repeatText = null;
    target.morningBeginText = null;
    target.morningEndText = null;
    target.afterBeginText = null;
    target.afterEndText = null;
    target.tvMorningNotice = null;
    target.tvAfternoonNotice = null;
    target.legalHolidaySwitch = null;
    target.rlLegalHoliday = null;
    target.rlDivierLine = null;
  }
}
