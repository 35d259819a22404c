/*
 * Connects the fragment's views after inflation. Each view is looked up by id as a required view,
 * three of them are cast and stored in the fragment's fields, and four get a debounced click
 * listener that forwards the click to onViewClicked. unbind only nulls the three stored fields.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

public class MoreFunctionForI3Fragment$$ViewBinder<T extends com.brirevan.watch.view.homepage.fragment.MoreFunctionForI3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception, not a null, when the id is absent from the
    // inflated tree; the quoted text is what that error message names.
    view = finder.findRequiredView(source, R.id.bt_function_arrange, "field 'arrangeTv' and method 'onClickEvent'");
    target.arrangeTv = finder.castView(view, R.id.bt_function_arrange, "field 'arrangeTv'");
    // DebouncingOnClickListener drops clicks that arrive before its reset runs, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_function_complete, "field 'completeTv' and method 'onClickEvent'");
    target.completeTv = finder.castView(view, R.id.bt_function_complete, "field 'completeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_fun_list, "field 'funListView'");
    target.funListView = finder.castView(view, R.id.lv_fun_list, "field 'funListView'");
    // This button and the back button are only given listeners, not stored, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.bt_market_download, "method 'onClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigate_back_btn, "method 'onClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.arrangeTv = null;
    target.completeTv = null;
    target.funListView = null;
  }
}
