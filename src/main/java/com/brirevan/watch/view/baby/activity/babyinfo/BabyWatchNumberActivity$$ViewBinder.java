/*
 * Connects BabyWatchNumberActivity to its layout. bind finds the number input and the title bar by
 * id and casts them into the activity's fields. It also sends clicks on the title bar's left text
 * view through a DebouncingOnClickListener to the activity's onClick. unbind clears the two
 * fields.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.BaseEditText;

public class BabyWatchNumberActivity$$ViewBinder<T extends BabyWatchNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_baby_watch_number, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_baby_watch_number, "field 'editText'");
    view = finder.findRequiredView(source, R.id.baby_baisic_top_content, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.baby_baisic_top_content, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.editText = null;
    target.titleBarView = null;
  }
}
