/*
 * Connects the four views of the country-or-region screen to the activity's fields. bind finds
 * each view by id in the given source and casts it to the field's type; unbind clears the same
 * four fields so the activity no longer holds the views.
 */
package com.brirevan.watch.view.account.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class ChooseCountryOrRegionActivity$$ViewBinder<T extends com.brirevan.watch.view.account.login.activity.ChooseCountryOrRegionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView means each of these ids must exist in the source layout. The quoted text
    // names the field, so a missing view can be traced to it.
    view = finder.findRequiredView(source, R.id.country_lvcountry, "field 'sortListView'");
    target.sortListView = finder.castView(view, R.id.country_lvcountry, "field 'sortListView'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidrbar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.titleBar_sort_main_top, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.titleBar_sort_main_top, "field 'titleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.sortListView = null;
    target.sideBar = null;
    target.dialog = null;
    target.titleBarView = null;
  }
}
