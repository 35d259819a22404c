/*
 * ButterKnife binder for ContactDefaultPortraitActivity. It fills the background, portrait and
 * name fields and sends clicks on both the right and left title-bar views to the same
 * target.onClick(View), which tells them apart by view id. unbind clears the three fields.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ContactDefaultPortraitActivity$$ViewBinder<T extends ContactDefaultPortraitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field names appear only in the error raised when a view is missing. The values
    // are assigned to bgPortraitView, portraitView and nameView.
    view = finder.findRequiredView(source, R.id.contact_default_portrait_bg, "field 'contactDefaultPortraitBg'");
    target.bgPortraitView = finder.castView(view, R.id.contact_default_portrait_bg, "field 'contactDefaultPortraitBg'");
    view = finder.findRequiredView(source, R.id.contact_default_portrait, "field 'contactDefaultPortrait'");
    target.portraitView = finder.castView(view, R.id.contact_default_portrait, "field 'contactDefaultPortrait'");
    view = finder.findRequiredView(source, R.id.contact_default_name, "field 'contactName'");
    target.nameView = finder.castView(view, R.id.contact_default_name, "field 'contactName'");
    // The view variable is reused: each listener is attached before the variable moves on to the
    // next view.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onClick can choose between the save or return path and
        // the close path by its id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.bgPortraitView = null;
    target.portraitView = null;
    target.nameView = null;
  }
}
