/*
 * Finds the relation grid and the title bar by id in the given source, stores them in the target
 * activity's fields, and routes taps on the title bar's left icon and right text to the activity's
 * onClick through debouncing listeners. findRequiredView fails when a view is missing, so the
 * layout must hold all four ids, and unbind clears only the two stored fields.
 */
package com.brirevan.watch.view.account.bind;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class BindRelationSelectActivity$$ViewBinder<T extends BindRelationSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_relation_select_gv, "field 'bindRelationSelectGv'");
    target.gridView = finder.castView(view, R.id.bind_relation_select_gv, "field 'bindRelationSelectGv'");
    view = finder.findRequiredView(source, R.id.titleBar_bindRelation_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_bindRelation_top, "field 'titleBarView'");
    // The two click listeners are not kept in fields, so unbind leaves them attached to their
    // views.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.titleBarView = null;
  }
}
