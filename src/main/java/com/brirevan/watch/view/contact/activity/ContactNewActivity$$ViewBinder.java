/*
 * Binds the contacts screen's views for Butter Knife: the contact list, the title bar, a
 * pull-to-refresh layout, a sync tip bar and a "no more remind" view. bind looks up each required
 * view in source and stores it in the target's fields. It then routes clicks on the title bar's
 * left icon, its right text and the add button to target.onClick through debouncing listeners.
 * unbind clears the five stored fields.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ContactNewActivity$$ViewBinder<T extends ContactNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is filled from id contact_lv, so the list view in the layout uses that id.
    target.contactRv = finder.castView(finder.findRequiredView(source, R.id.contact_lv, "field 'contactRv'"), R.id.contact_lv, "field 'contactRv'");
    target.titleBarView = finder.castView(finder.findRequiredView(source, R.id.titleBar_contact_top, "field 'titleBarView'"), R.id.titleBar_contact_top, "field 'titleBarView'");
    target.pullRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.pr_layout, "field 'pullRefreshLayout'"), R.id.pr_layout, "field 'pullRefreshLayout'");
    target.contactSyncTipRl = finder.castView(finder.findRequiredView(source, R.id.contact_sync_tip_on_top, "field 'contactSyncTipRl'"), R.id.contact_sync_tip_on_top, "field 'contactSyncTipRl'");
    // Stored without castView, so the field receives the plain View.
    target.noMoreRemindView = finder.findRequiredView(source, R.id.btn_no_more_remind, "field 'noMoreRemindView'");
    // All three clickable views share target.onClick, which must tell them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_add_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the three click listeners set in bind stay on their views.
    target.contactRv = null;
    target.titleBarView = null;
    target.pullRefreshLayout = null;
    target.contactSyncTipRl = null;
    target.noMoreRemindView = null;
  }
}
