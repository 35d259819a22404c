/*
 * Binds and releases the three views of GuardAddressSelectActivity. bind looks up each required
 * view in source by id and casts it into the matching target field, and unbind sets the same
 * fields back to null.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.SearchEditText;

public class GuardAddressSelectActivity$$ViewBinder<T extends GuardAddressSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description passed to findRequiredView and castView lets a missing or wrongly
    // typed view be reported by field name.
    view = finder.findRequiredView(source, R.id.around_poi_list, "field 'aroundListView'");
    target.aroundListView = (ListView) finder.castView(view, R.id.around_poi_list, "field 'aroundListView'");
    view = finder.findRequiredView(source, R.id.et_search_address, "field 'etSearchAddress'");
    target.etSearchAddress = (SearchEditText) finder.castView(view, R.id.et_search_address, "field 'etSearchAddress'");
    view = finder.findRequiredView(source, R.id.titleBar_schoolGuardAdress_top, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.titleBar_schoolGuardAdress_top, "field 'titleBarView'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy, after which these fields must
   * not be used.
   */
  @Override
  public void unbind(T target) {
    target.aroundListView = null;
    target.etSearchAddress = null;
    target.titleBarView = null;
  }
}
