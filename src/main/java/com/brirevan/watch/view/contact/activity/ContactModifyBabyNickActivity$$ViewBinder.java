/*
 * Binds the nickname-editing screen's views for Butter Knife. bind looks up each required view in
 * source, casts it, and stores it in the target's fields, then routes clicks on the clear icon and
 * the title bar's left text to target.onClick through debouncing listeners. unbind clears the
 * three view fields.
 */
package com.brirevan.watch.view.contact.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class ContactModifyBabyNickActivity$$ViewBinder<T extends ContactModifyBabyNickActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, so the layout must contain every
    // bound id.
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.tbv_modify_name_title, "field 'titleBar'"), R.id.tbv_modify_name_title, "field 'titleBar'");
    // One lookup serves both the field and the click handler, so the same view is cast and also
    // given a listener.
    view = finder.findRequiredView(source, R.id.iv_edit_clear, "field 'ivEditClear' and method 'onClick'");
    target.ivEditClear = finder.castView(view, R.id.iv_edit_clear, "field 'ivEditClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etInputName = finder.castView(finder.findRequiredView(source, R.id.et_input_name, "field 'etInputName'"), R.id.et_input_name, "field 'etInputName'");
    // The left title text is only wired for clicks and has no field on the target.
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled here; the click listeners set in bind stay on their views.
    target.titleBar = null;
    target.ivEditClear = null;
    target.etInputName = null;
  }
}
