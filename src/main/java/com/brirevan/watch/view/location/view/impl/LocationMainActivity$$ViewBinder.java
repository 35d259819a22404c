/*
 * Binds LocationMainActivity's views and click handlers for a given source. bind looks up each
 * view by resource id, casts it into the matching field of the target, and attaches a debouncing
 * click listener to each clickable view. Every listener forwards to the single method
 * target.dealOnClickEvent, which then dispatches on the view id. unbind clears only the stored
 * view fields. bind must run after the activity's layout is set, because every lookup is a
 * required one.
 */
package com.brirevan.watch.view.location.view.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The type bound T lets the generated field writes reach the package-private fields of
 * LocationMainActivity, since this class sits in the same package.
 */
public class LocationMainActivity$$ViewBinder<T extends LocationMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception whose message includes this description when
        // the id is not in the layout, so a missing view is caught at bind time rather than as a
        // later null field.
        view = finder.findRequiredView(source, R.id.btn_map_type, "field 'mapModeBtn' and method 'dealOnClickEvent'");
        // castView checks that the view's type matches the field type and fails with the given
        // description when it does not.
        target.mapModeBtn = finder.castView(view, R.id.btn_map_type, "field 'mapModeBtn'");
        // DebouncingOnClickListener drops rapid repeated clicks. Only the first click in a burst
        // reaches dealOnClickEvent, so one double tap cannot, for example, send two update
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so that the anonymous listener can capture it. Every listener
                // passes the clicked view, and dealOnClickEvent switches on that view's id.
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_find_child, "field 'findChildBtn' and method 'dealOnClickEvent'");
        target.findChildBtn = finder.castView(view, R.id.btn_find_child, "field 'findChildBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        // From here, each view is stored in its field with no listener. The double id argument
        // repeats the lookup id so that a cast failure reports which view was wrong.
        target.titleBarView = finder.castView((View) finder.findRequiredView(source, R.id.tbv_location_main_top, "field 'titleBarView'"), R.id.tbv_location_main_top, "field 'titleBarView'");
        target.mapLayout = finder.castView((View) finder.findRequiredView(source, R.id.mv_map, "field 'mapLayout'"), R.id.mv_map, "field 'mapLayout'");
        target.loadingPb = finder.castView((View) finder.findRequiredView(source, R.id.pb_loading, "field 'loadingPb'"), R.id.pb_loading, "field 'loadingPb'");
        target.outWatchLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_out_watch, "field 'outWatchLayout'"), R.id.rl_out_watch, "field 'outWatchLayout'");
        target.addressInfoLav = finder.castView((View) finder.findRequiredView(source, R.id.lav_location_info_layout, "field 'addressInfoLav'"), R.id.lav_location_info_layout, "field 'addressInfoLav'");
        target.watchAppStateView = finder.castView((View) finder.findRequiredView(source, R.id.oav_watch_app_state, "field 'watchAppStateView'"), R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.zoomLayout = finder.castView((View) finder.findRequiredView(source, R.id.lls_location_main_zoom, "field 'zoomLayout'"), R.id.lls_location_main_zoom, "field 'zoomLayout'");
        target.findChildLayout = finder.castView((View) finder.findRequiredView(source, R.id.lls_find_child, "field 'findChildLayout'"), R.id.lls_find_child, "field 'findChildLayout'");
        target.locationLinearShadowLayout = finder.castView((View) finder.findRequiredView(source, R.id.lls_location_main_map_type, "field 'locationLinearShadowLayout'"), R.id.lls_location_main_map_type, "field 'locationLinearShadowLayout'");
        target.floorDetailLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_floor_info, "field 'floorDetailLayout'"), R.id.ll_floor_info, "field 'floorDetailLayout'");
        target.resultTestTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_test_result, "field 'resultTestTextView'"), R.id.tv_test_result, "field 'resultTestTextView'");
        target.txtmsgTest = finder.castView((View) finder.findRequiredView(source, R.id.tv_test_msg_result, "field 'txtmsgTest'"), R.id.tv_test_msg_result, "field 'txtmsgTest'");
        target.typeTestTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_test_locate_type, "field 'typeTestTextView'"), R.id.tv_test_locate_type, "field 'typeTestTextView'");
        target.whyFloorErrorView = finder.castView((View) finder.findRequiredView(source, R.id.ftv_why_floor_error, "field 'whyFloorErrorView'"), R.id.ftv_why_floor_error, "field 'whyFloorErrorView'");
        target.rootView = finder.castView((View) finder.findRequiredView(source, R.id.rl_location_main, "field 'rootView'"), R.id.rl_location_main, "field 'rootView'");
        target.locRectification = finder.castView((View) finder.findRequiredView(source, R.id.lls_locate_rectification, "field 'locRectification'"), R.id.lls_locate_rectification, "field 'locRectification'");
        target.msgLocationLayout = finder.castView((View) finder.findRequiredView(source, R.id.lls_message_locate, "field 'msgLocationLayout'"), R.id.lls_message_locate, "field 'msgLocationLayout'");
        target.commonAddress = finder.castView((View) finder.findRequiredView(source, R.id.lls_common_address, "field 'commonAddress'"), R.id.lls_common_address, "field 'commonAddress'");
        // From here, the views are only made clickable and are not stored in fields, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_guard_line_zoom_in, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_guard_line_zoom_out, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.imb_update_location, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_close, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_do_not_tip_again, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_what_to_do, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_locate_rectification, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_message_locate, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_common_address, "method 'dealOnClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dealOnClickEvent(v);
            }
        });

    }

    /**
     * unbind sets to null every field that bind assigned. The click listeners stay attached to
     * their views, and only the activity's references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.mapModeBtn = null;
        target.findChildBtn = null;
        target.titleBarView = null;
        target.mapLayout = null;
        target.loadingPb = null;
        target.outWatchLayout = null;
        target.addressInfoLav = null;
        target.watchAppStateView = null;
        target.zoomLayout = null;
        target.findChildLayout = null;
        target.locationLinearShadowLayout = null;
        target.floorDetailLayout = null;
        target.resultTestTextView = null;
        target.txtmsgTest = null;
        target.typeTestTextView = null;
        target.whyFloorErrorView = null;
        target.rootView = null;
        target.locRectification = null;
        target.msgLocationLayout = null;
        target.commonAddress = null;
    }
}
