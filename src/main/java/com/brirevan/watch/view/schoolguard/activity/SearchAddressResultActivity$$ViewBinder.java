/*
 * Connects the search result activity's fields to views in its inflated layout and routes their
 * clicks. bind finds each view by id, casts it to the field's type and stores it on the target. It
 * also gives five views a debouncing click listener that forwards to the target's single onClick.
 * unbind clears the eight view fields again. bind must run before the activity touches any of
 * these fields, which ButterKnife.bind does from the activity's onCreate.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.brirevan.watch.R;

public class SearchAddressResultActivity$$ViewBinder<T extends com.brirevan.watch.view.schoolguard.activity.SearchAddressResultActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each required lookup fails with an error naming the quoted field or method if the layout lacks
   * that id. Each cast fails if the view is not of the field's type. The view local is reused for
   * every view that needs both a field and a click listener.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mapLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_result_map_layout, "field 'mapLayout'"), R.id.search_result_map_layout, "field 'mapLayout'");
    // The same view is kept in view so it can be cast into the field and also given the click
    // listener below.
    view = (View) finder.findRequiredView(source, R.id.search_result_model_btn, "field 'showPoiModelBtn' and method 'onClick'");
    target.showPoiModelBtn = (TextView) finder.castView(view, R.id.search_result_model_btn, "field 'showPoiModelBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. Every listener calls
    // the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.titleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.show_search_content_tv, "field 'TitleText'"), R.id.show_search_content_tv, "field 'TitleText'");
    target.addressText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_result_show_address_tv, "field 'addressText'"), R.id.search_result_show_address_tv, "field 'addressText'");
    view = (View) finder.findRequiredView(source, R.id.search_result_zoomout_ib, "field 'zoomOut' and method 'onClick'");
    target.zoomOutButton = (ImageButton) finder.castView(view, R.id.search_result_zoomout_ib, "field 'zoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_result_zoomin_ib, "field 'zoomIn' and method 'onClick'");
    target.zoomInButton = (ImageButton) finder.castView(view, R.id.search_result_zoomin_ib, "field 'zoomIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.poiListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.serch_result_poi_list, "field 'listView'"), R.id.serch_result_poi_list, "field 'listView'");
    target.mapView = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.search_result_mapview, "field 'mapView'"), R.id.search_result_mapview, "field 'mapView'");
    // The back and confirm buttons only get click listeners, so no field is assigned for them.
    view = (View) finder.findRequiredView(source, R.id.search_result_back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_result_sure_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the eight view fields are nulled. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mapLayout = null;
    target.showPoiModelBtn = null;
    target.titleText = null;
    target.addressText = null;
    target.zoomOutButton = null;
    target.zoomInButton = null;
    target.poiListView = null;
    target.mapView = null;
  }
}
