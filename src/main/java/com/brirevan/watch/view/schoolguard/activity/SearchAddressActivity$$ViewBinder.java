/*
 * Connects SearchAddressActivity to its layout through ButterKnife. bind looks up each required
 * view by resource id in the given source, casts it to the type of the matching package-visible
 * field on the activity, and assigns it. It also hooks seven views to the activity's single
 * onClick method. Thirteen fields are filled, and unbind sets the same thirteen back to null.
 * Every lookup is required, so bind must run after the content view is set; the activity calls
 * ButterKnife.bind(this) right after setContentView.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type parameter lets one binder serve SearchAddressActivity or any subclass of it. The binder
 * writes to target fields directly, so those fields cannot be private.
 */
public class SearchAddressActivity$$ViewBinder<T extends SearchAddressActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is found first and then cast. The quoted string names the field and, where
     * present, the click method. ButterKnife puts that string in the error it raises when the id
     * is absent or the view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A missing view aborts the whole binding, so every id used below must exist in the
        // inflated layout.
        View view1 = (View) finder.findRequiredView(source, R.id.address_search_layout, "field 'searchLayout'");
        target.searchLayout = (RelativeLayout) finder.castView(view1, R.id.address_search_layout, "field 'searchLayout'");
        View view2 = (View) finder.findRequiredView(source, R.id.search_result_layout, "field 'resultLayout'");
        target.resultLayout = (RelativeLayout) finder.castView(view2, R.id.search_result_layout, "field 'resultLayout'");
        View view3 = (View) finder.findRequiredView(source, R.id.search_result_map_layout, "field 'mapLayout'");
        target.mapLayout = (RelativeLayout) finder.castView(view3, R.id.search_result_map_layout, "field 'mapLayout'");
        // This view is both stored in a field and wired for clicks, which is why its description
        // names both.
        View view4 = (View) finder.findRequiredView(source, R.id.search_result_model_btn, "field 'showPoiModelBtn' and method 'onClick'");
        target.showPoiModelBtn = (TextView) finder.castView(view4, R.id.search_result_model_btn, "field 'showPoiModelBtn'");
        // DebouncingOnClickListener ignores a further click that arrives before the previous one
        // has been handled, so a quick double tap reaches onClick once. onClick then tells the
        // buttons apart by view id.
        view4.setOnClickListener(new DebouncingOnClickListener() {
                                     @Override
                                     public void doClick(View v) {
                                         target.onClick(v);
                                     }
                                 }
        );
        View view5 = (View) finder.findRequiredView(source, R.id.show_search_content_tv, "field 'TitleText'");
        target.TitleText = (TextView) finder.castView(view5, R.id.show_search_content_tv, "field 'TitleText'");
        View view6 = (View) finder.findRequiredView(source, R.id.search_result_show_address_tv, "field 'addressText'");
        target.addressText = (TextView) finder.castView(view6, R.id.search_result_show_address_tv, "field 'addressText'");
        View view7 = (View) finder.findRequiredView(source, R.id.search_result_zoomout_ib, "field 'zoomOut' and method 'onClick'");
        target.zoomOut = (ImageButton) finder.castView(view7, R.id.search_result_zoomout_ib, "field 'zoomOut'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
                                     @Override
                                     public void doClick(View v) {
                                         target.onClick(v);
                                     }
                                 }
        );
        View view8 = (View) finder.findRequiredView(source, R.id.search_result_zoomin_ib, "field 'zoomIn' and method 'onClick'");
        target.zoomIn = (ImageButton) finder.castView(view8, R.id.search_result_zoomin_ib, "field 'zoomIn'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
                                     @Override
                                     public void doClick(View v) {
                                         target.onClick(v);
                                     }
                                 }
        );
        View view9 = (View) finder.findRequiredView(source, R.id.serch_result_poi_list, "field 'listView'");
        target.listView = (ListView) finder.castView(view9, R.id.serch_result_poi_list, "field 'listView'");
        View view10 = (View) finder.findRequiredView(source, R.id.search_result_mapview, "field 'mapView'");
        target.mapView = (RelativeLayout) finder.castView(view10, R.id.search_result_mapview, "field 'mapView'");
        View view11 = (View) finder.findRequiredView(source, R.id.address_search_input_et, "field 'searchEdit'");
        target.searchEdit = (EditText) finder.castView(view11, R.id.address_search_input_et, "field 'searchEdit'");
        View view12 = (View) finder.findRequiredView(source, R.id.history_search_list, "field 'aroundListView'");
        target.aroundListView = (ListView) finder.castView(view12, R.id.history_search_list, "field 'aroundListView'");
        View view13 = (View) finder.findRequiredView(source, R.id.history_search_empty_tip, "field 'tipView'");
        target.tipView = (TextView) finder.castView(view13, R.id.history_search_empty_tip, "field 'tipView'");
        // The back, search-page back, confirm and search-icon views are looked up only to attach a
        // click listener. They are not kept in any field, so unbind has nothing to clear for them.
        View view14 = (View) finder.findRequiredView(source, R.id.search_result_back_btn, "method 'onClick'");

        view14.setOnClickListener(new DebouncingOnClickListener() {
                                      @Override
                                      public void doClick(View v) {
                                          target.onClick(v);
                                      }
                                  }
        );
        View view15 = (View) finder.findRequiredView(source, R.id.address_search_back_iv, "method 'onClick'");
        view15.setOnClickListener(new DebouncingOnClickListener() {
                                      @Override
                                      public void doClick(View v) {
                                          target.onClick(v);
                                      }
                                  }
        );
        View view16 = (View) finder.findRequiredView(source, R.id.search_result_sure_btn, "method 'onClick'");

        view16.setOnClickListener(new DebouncingOnClickListener() {
                                      @Override
                                      public void doClick(View v) {
                                          target.onClick(v);
                                      }
                                  }
        );
        View view17 = (View) finder.findRequiredView(source, R.id.address_search_input_iv, "method 'onClick'");

        view17.setOnClickListener(new DebouncingOnClickListener() {
                                      @Override
                                      public void doClick(View v) {
                                          target.onClick(v);
                                      }
                                  }
        );
    }

    /**
     * Drops the activity's references to its views. The listeners attached in bind stay on the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.searchLayout = null;
        target.resultLayout = null;
        target.mapLayout = null;
        target.showPoiModelBtn = null;
        target.TitleText = null;
        target.addressText = null;
        target.zoomOut = null;
        target.zoomIn = null;
        target.listView = null;
        target.mapView = null;
        target.searchEdit = null;
        target.aroundListView = null;
        target.tipView = null;
    }
}
