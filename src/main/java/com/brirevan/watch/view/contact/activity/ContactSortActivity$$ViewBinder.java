/*
 * Implements the ButterKnife view binder for ContactSortActivity. bind looks up five required
 * views in the source and casts each onto the matching field of the target, then routes clicks on
 * the title bar's left and right text views to the target's onClick through debouncing listeners.
 * unbind later nulls those five fields again.
 */
package com.brirevan.watch.view.contact.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ContactSortActivity$$ViewBinder<T extends ContactSortActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field, the last argument, when the id is
   * absent, so a layout missing any of these views fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_rv, "field 'contactRv'");
    target.contactRv = finder.castView(view, R.id.contact_rv, "field 'contactRv'");
    view = finder.findRequiredView(source, R.id.tv_sort_contact_tip, "field 'tvSortContactTip'");
    target.tvSortContactTip = finder.castView(view, R.id.tv_sort_contact_tip, "field 'tvSortContactTip'");
    view = finder.findRequiredView(source, R.id.iv_sort_contact_tip, "field 'ivSortContactTip'");
    target.ivSortContactTip = finder.castView(view, R.id.iv_sort_contact_tip, "field 'ivSortContactTip'");
    view = finder.findRequiredView(source, R.id.btn_no_more_remind, "field 'noRemindBtn'");
    target.noRemindBtn = finder.castView(view, R.id.btn_no_more_remind, "field 'noRemindBtn'");
    view = finder.findRequiredView(source, R.id.titleBar_sort_contact_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_sort_contact_top, "field 'titleBarView'");
    // Both title bar views share one onClick, and the target tells them apart by view id;
    // DebouncingOnClickListener ignores a second click arriving right after the first.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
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
  }

  /**
   * Only the five view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.contactRv = null;
    target.tvSortContactTip = null;
    target.ivSortContactTip = null;
    target.noRemindBtn = null;
    target.titleBarView = null;
  }
}
