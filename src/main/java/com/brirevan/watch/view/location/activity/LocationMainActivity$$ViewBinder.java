/*
 * Connects each view field and click handler of LocationMainActivity to its view in the inflated
 * layout. bind looks up each id through the ButterKnife Finder and casts it to the field's
 * declared type. Clickable views get a DebouncingOnClickListener that forwards the clicked view to
 * the single dispatcher dealOnClickEvent. unbind clears the same fields so the activity stops
 * referring to the views. The two view fields set in bind are nulled last in unbind, and bind must
 * run before any of the activity's code reads these fields.
 */
package com.brirevan.watch.view.location.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;

/**
 * The generic bound lets bind write straight into the activity's package-private fields and call
 * dealOnClickEvent without a cast.
 */
public class LocationMainActivity$$ViewBinder<T extends LocationMainActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from the layout, so every view listed here must
     * exist in activity_location_main. The description string names the field or method that needs
     * the view, for that failure message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This view is stored without castView because guardLineEntryView is declared as a plain
        // View.
        View guardLineEntryIv = finder.findRequiredView(
                source, R.id.iv_guard_line_entry, "field 'guardLineEntryView' and method 'dealOnClickEvent'");
        target.guardLineEntryView = guardLineEntryIv;
        // Each listener captures target and sends the clicked view to dealOnClickEvent, which
        // switches on the view id. So every clickable view here shares one handler, and each new
        // clickable id also needs a case in that switch.
        guardLineEntryIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealOnClickEvent(p0);
            }
        });

        View btnMapType = finder.findRequiredView(
                source, R.id.btn_map_type, "field 'mapModeBtn' and method 'dealOnClickEvent'");
        // castView converts the found View to the field's type, here ImageButton. A layout element
        // of another type fails at this point rather than later in the activity.
        target.mapModeBtn = finder.castView(btnMapType, R.id.btn_map_type, "field 'mapModeBtn'");
        btnMapType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealOnClickEvent(p0);
            }
        });

        View btnFindChild = finder.findRequiredView(
                source, R.id.btn_find_child, "field 'findChildBtn' and method 'dealOnClickEvent'");
        target.findChildBtn = finder.castView(btnFindChild, R.id.btn_find_child,
                "field 'findChildBtn'");
        btnFindChild.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealOnClickEvent(p0);
            }
        });

        View zoomInIBtn = finder.findRequiredView(
                source, R.id.bt_guard_line_zoom_in, "field 'zoomInIBtn' and method 'dealOnClickEvent'");
        target.zoomInIBtn = finder.castView(zoomInIBtn, R.id.bt_guard_line_zoom_in,
                "field 'zoomInIBtn'");
        zoomInIBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealOnClickEvent(p0);
            }
        });

        View zoomOutIBtn = finder.findRequiredView(
                source, R.id.bt_guard_line_zoom_out, "field 'zoomOutIBtn' and method 'dealOnClickEvent'");
        target.zoomOutIBtn = finder.castView(zoomOutIBtn, R.id.bt_guard_line_zoom_out,
                "field 'zoomOutIBtn'");
        zoomOutIBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealOnClickEvent(p0);
            }
        });

        // From here on, views are bound as fields only and get no click listener.
        View titleTv = finder.findRequiredView(
                source, R.id.tv_location_title_text, "field 'titleTv'");
        target.titleTv = finder.castView(titleTv, R.id.tv_location_title_text, "field 'titleTv'");

        View mapLayout = finder.findRequiredView(
                source, R.id.mv_map, "field 'mapLayout'");
        target.mapLayout = finder.castView(mapLayout, R.id.mv_map, "field 'mapLayout'");

        View loadingPb = finder.findRequiredView(
                source, R.id.pb_loading, "field 'loadingPb'");
        target.loadingPb = finder.castView(loadingPb, R.id.pb_loading, "field 'loadingPb'");

        View locationEllipseTextView = finder.findRequiredView(
                source, R.id.ltv_ellipse_animation, "field 'locationEllipseTextView'");
        target.locationEllipseTextView = finder.castView(locationEllipseTextView,
                R.id.ltv_ellipse_animation, "field 'locationEllipseTextView'");

        View outWatchLayout = finder.findRequiredView(source, R.id.rl_out_watch, "field 'outWatchLayout'");
        target.outWatchLayout = finder.castView(outWatchLayout, R.id.rl_out_watch, "field 'outWatchLayout'");

        View locationInfoLayout = finder.findRequiredView(
                source, R.id.lav_location_info_layout, "field 'addressInfoLav'");
        target.addressInfoLav = finder.castView(locationInfoLayout, R.id.lav_location_info_layout,
                "field 'addressInfoLav'");

        View watchAppStateView = finder.findRequiredView(
                source, R.id.oav_watch_app_state, "field 'watchAppStateView'");
        target.watchAppStateView = finder.castView(watchAppStateView, R.id.oav_watch_app_state,
                "field 'watchAppStateView'");

        View llz = finder.findRequiredView(
                source, R.id.lls_location_main_zoom, "field 'zoomLayout'");
        target.zoomLayout = finder.castView(llz, R.id.lls_location_main_zoom, "field 'zoomLayout'");

        View faclayout = finder.findRequiredView(
                source, R.id.lls_find_child, "field 'findChildLayout'");
        target.findChildLayout = finder.castView(faclayout, R.id.lls_find_child, "field 'findChildLayout'");

        View llsLayout = finder.findRequiredView(
                source, R.id.lls_location_main_map_type, "field 'locationLinearShadowLayout'");
        target.locationLinearShadowLayout = finder.castView(llsLayout, R.id.lls_location_main_map_type,
                "field 'locationLinearShadowLayout'");

        View llLayout = finder.findRequiredView(
                source, R.id.ll_location_main_map_type, "field 'mapModeLayout'");
        target.mapModeLayout = finder.castView(llLayout, R.id.ll_location_main_map_type,
                "field 'mapModeLayout'");

        View tv = finder.findRequiredView(
                source, R.id.tv_map_mode, "field 'mapModeTv'");
        target.mapModeTv = finder.castView(tv, R.id.tv_map_mode, "field 'mapModeTv'");

        View tvF = finder.findRequiredView(
                source, R.id.tv_find_child, "field 'findChildTv'");
        target.findChildTv = finder.castView(tvF, R.id.tv_find_child, "field 'findChildTv'");

        View tv_floor = finder.findRequiredView(
                source, R.id.ll_floor_info, "field 'floorDetailLayout'");
        target.floorDetailLayout = finder.castView(tv_floor, R.id.ll_floor_info, "field 'floorDetailLayout'");

        View updatePositionTV = finder.findRequiredView(
                source, R.id.tv_update_location, "field 'updatePositionTv'");
        target.updatePositionTv = finder.castView(updatePositionTV, R.id.tv_update_location,
                "field 'updatePositionTv'");


        // These two test text views are hidden or shown by the activity's test-mode logic. They
        // still have to be present in the layout because the lookup is required.
        View resultTestTextView = finder.findRequiredView(
                source, R.id.tv_test_result, "field 'resultTestTextView'");
        target.resultTestTextView = finder.castView(resultTestTextView, R.id.tv_test_result,
                "field 'resultTestTextView'");

        View tryLocationTypeText = finder.findRequiredView(
                source, R.id.tv_test_locate_type, "field 'typeTestTextView'");
        target.typeTestTextView = finder.castView(tryLocationTypeText, R.id.tv_test_locate_type,
                "field 'typeTestTextView'");

        // The back and update-location buttons are wired for clicks only. They have no field, so
        // unbind has nothing to clear for them.
        View ivNavBack = finder.findRequiredView(
                source, R.id.iv_navigation_back, "method 'dealOnClickEvent'");
        ivNavBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealOnClickEvent(p0);
            }
        });

        View ibUpdateLocation = finder.findRequiredView(
                source, R.id.imb_update_location, "method 'dealOnClickEvent'");
        ibUpdateLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealOnClickEvent(p0);
            }
        });
    }

    /**
     * Clears exactly the fields assigned in bind. The click listeners stay attached to the views,
     * because the views themselves are not touched here.
     */
    @Override
    public void unbind(T target) {
        target.guardLineEntryView = null;

        target.mapModeBtn = null;
        target.findChildBtn = null;
        target.zoomInIBtn = null;
        target.zoomOutIBtn = null;
        target.titleTv = null;
        target.mapLayout = null;
        target.loadingPb = null;
        target.locationEllipseTextView = null;
        target.outWatchLayout = null;
        target.addressInfoLav = null;
        target.watchAppStateView = null;
        target.zoomLayout = null;
        target.findChildLayout = null;
        target.locationLinearShadowLayout = null;
        target.mapModeLayout = null;
        target.mapModeTv = null;
        target.findChildTv = null;
        target.floorDetailLayout = null;

        target.updatePositionTv = null;
        target.resultTestTextView = null;
        target.typeTestTextView = null;
    }
}
