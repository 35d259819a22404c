/*
 * ButterKnife binder for HolidayGuardListActivity. bind looks up each view by id in the given
 * source and stores it in the activity's matching @Bind field. It then sends clicks on the title
 * bar's left icon to the activity's onClick. unbind clears the four view fields so the activity no
 * longer holds those views.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class HolidayGuardListActivity$$ViewBinder<T extends HolidayGuardListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found, and names the quoted field in the message.
    // castView then assigns the view to the field's type.
    view = finder.findRequiredView(source, R.id.txt_hg_detail_theme, "field 'hgTheme'");
    target.hgTheme = finder.castView(view, R.id.txt_hg_detail_theme, "field 'hgTheme'");
    view = finder.findRequiredView(source, R.id.txt_hg_detail_time, "field 'hgTime'");
    target.hgTime = finder.castView(view, R.id.txt_hg_detail_time, "field 'hgTime'");
    view = finder.findRequiredView(source, R.id.hg_detail_record_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.hg_detail_record_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.titleBar_guard_list_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_guard_list_top, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.hgTheme = null;
    target.hgTime = null;
    target.listView = null;
    target.titleBarView = null;
  }
}
