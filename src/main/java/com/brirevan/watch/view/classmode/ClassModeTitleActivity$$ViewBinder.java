/*
 * Binds the activity's views once its layout is set. It finds and casts the edit text and the
 * title bar into the target's fields and routes the title bar's left button to the target's
 * onClick through a debouncing listener. Any required view missing from the layout makes bind
 * fail. Unbind clears only the two fields; the click listener stays on its view.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.BaseEditText;

// Generated code from Butter Knife. Do not modify!
public class ClassModeTitleActivity$$ViewBinder<T extends ClassModeTitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_class_mode_title, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_class_mode_title, "field 'editText'");
    view = finder.findRequiredView(source, R.id.class_mode_title_content, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.class_mode_title_content, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.titleBarView = null;
  }
}
