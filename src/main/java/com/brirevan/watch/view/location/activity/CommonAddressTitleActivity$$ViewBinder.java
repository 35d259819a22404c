/*
 * Binds the label-edit screen. The text field and the title bar are looked up by id and cast into
 * the target's fields, and the title bar's left text view gets a debouncing listener that forwards
 * to the target's onClick. unbind nulls the two fields.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class CommonAddressTitleActivity$$ViewBinder<T extends com.brirevan.watch.view.location.activity.CommonAddressTitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_common_address_title, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_common_address_title, "field 'editText'");
    view = finder.findRequiredView(source, R.id.class_mode_title_content, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.class_mode_title_content, "field 'titleBarView'");
    // Only the left view is wired here; the title bar's right button gets its listener in the
    // activity itself.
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
    target.editText = null;
    target.titleBarView = null;
  }
}
