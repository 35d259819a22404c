/*
 * Binds the three views that HomepageMapFragment annotates, looking each one up by id in the
 * inflated source as a required view. The map layout and the lost-manage view are cast to their
 * field types before assignment, while the entry view is stored as a plain View.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.component.LostManageView;

public class HomepageMapFragment$$ViewBinder<T extends HomepageMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_homepage_map, "field 'rlMap'");
    target.mapLayout = finder.castView(view, R.id.rl_homepage_map, "field 'rlMap'");
    view = finder.findRequiredView(source, R.id.hlmv_homepage_map, "field 'lostManageView'");
    target.lostManageView = finder.castView(view, R.id.hlmv_homepage_map, "field 'lostManageView'");
    view = finder.findRequiredView(source, R.id.view_entry_location, "field 'entryLocationView'");
    target.entryLocationView = view;
  }

  /**
   * Clears the same three fields that bind set, so after onDestroyView the fragment no longer
   * holds those views.
   */
  @Override public void unbind(T target) {
    target.mapLayout = null;
    target.lostManageView = null;
    target.entryLocationView = null;
  }
}
