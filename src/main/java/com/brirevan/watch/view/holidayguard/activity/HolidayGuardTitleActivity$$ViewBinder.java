/*
 * Connects the title-editing screen's layout to its activity by filling the edit box and title bar
 * fields and sending taps on the title bar's left control to the activity's onClick; unbind later
 * clears both fields.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class HolidayGuardTitleActivity$$ViewBinder<T extends HolidayGuardTitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    //com.brirevan.watch:id/et_holiday_guard_title
    view = finder.findRequiredView(source, R.id.et_holiday_guard_title, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_holiday_guard_title, "field 'editText'");
    //com.brirevan.watch:id/holiday_guard_title_content
    view = finder.findRequiredView(source, R.id.holiday_guard_title_content, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.holiday_guard_title_content, "field 'titleBarView'");
    //com.brirevan.watch:id/tv_titleBarView_left
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap cannot
    // finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listener stays attached to its view.
    target.editText = null;
    target.titleBarView = null;
  }
}
