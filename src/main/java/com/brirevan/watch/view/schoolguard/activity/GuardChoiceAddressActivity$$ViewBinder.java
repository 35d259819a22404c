/*
 * Fills the activity's resultListView and etSearchAddress from the views with ids
 * lv_search_result_poi_list and et_search_choice_address, failing with the quoted field name when
 * either view is absent.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brirevan.watch.R;

public class GuardChoiceAddressActivity$$ViewBinder<T extends com.brirevan.watch.view.schoolguard.activity.GuardChoiceAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.resultListView = finder.castView((View) finder.findRequiredView(source, R.id.lv_search_result_poi_list, "field 'resultListView'"), R.id.lv_search_result_poi_list, "field 'resultListView'");
    target.etSearchAddress = finder.castView((View) finder.findRequiredView(source, R.id.et_search_choice_address, "field 'etSearchAddress'"), R.id.et_search_choice_address, "field 'etSearchAddress'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the view references once the activity is unbound.
    target.resultListView = null;
    target.etSearchAddress = null;
  }
}
